/*
 * Robolectric base for the app tests. GameServer starts once per test class. Each test begins with
 * the recorded Unity messages, Firebase events and app events cleared and the test store not
 * paying. launch builds the game screen through its full start-up and then settles the host, and
 * the unity and firebaseEvents helpers read the shared records.
 */
package com.pelveria.game;

import android.content.Intent;

import com.android.billingclient.api.BillingClient;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.pelveria.game.core.two.UnityPlayerActivity;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import host.GameServer;
import host.HostRunner;

/** Starts the game's server stand-in before the app, launches the game screen as the host does. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected ActivityController<UnityPlayerActivity> controller;

    @BeforeClass
    public static void startServer() {
        GameServer.start();
    }

    @Before
    public void clearRecords() {
        UnityPlayer.messages.clear();
        FirebaseAnalytics.events.clear();
        AppEventsLogger.events.clear();
        // Purchases fail unless a test turns paying back on after this reset.
        BillingClient.setPayForTests(false);
    }

    protected UnityPlayerActivity launch(Intent intent) {
        // setup() runs create, start and resume. The controller stays in the field so tests can
        // later pause, destroy or send new intents to the same screen.
        controller = Robolectric.buildActivity(UnityPlayerActivity.class, intent).setup();
        settle();
        return controller.get();
    }

    protected UnityPlayerActivity launch() {
        return launch(new Intent(Intent.ACTION_MAIN));
    }

    protected static void settle() {
        HostRunner.settle();
    }

    /** The texts Unity received for this method, oldest first. */
    protected static List<String> unity(String method) {
        List<String> out = new ArrayList<>();
        synchronized (UnityPlayer.messages) {
            // Holds the list's lock while copying. Each record keeps the method at index 1 and the
            // text at index 2.
            for (String[] m : UnityPlayer.messages) if (m[1].equals(method)) out.add(m[2]);
        }
        return out;
    }

    /** Names of the Firebase events logged so far. */
    protected static List<String> firebaseEvents() {
        List<String> out = new ArrayList<>();
        synchronized (FirebaseAnalytics.events) {
            for (Object[] e : FirebaseAnalytics.events) out.add((String) e[0]);
        }
        return out;
    }
}

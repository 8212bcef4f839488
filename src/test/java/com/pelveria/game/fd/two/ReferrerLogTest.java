/*
 * Checks, against the hits GameServer records for each request, that an install-referrer broadcast
 * is kept in default preferences while the server URL points at a closed port, and that it is
 * posted once SyncService runs. It also checks that the first launched activity logs a login once
 * and that sync work logs online. Each test takes hit counts first and asserts only the change, so
 * hits left by other tests do not count. stats counts the analytics records that match a type or
 * category, an action and an optional label.
 */
package com.pelveria.game.fd.two;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.pelveria.game.AppTestBase;
import com.pelveria.game.core.two.LoginTrackingActivity;
import com.pelveria.game.core.two.UnityPlayerActivity;
import com.pelveria.game.fd.two.receiver.RfReceiver;
import com.pelveria.game.fd.two.service.SyncService;
import com.pelveria.game.fd.two.util.Utility;
import com.yz.base.ptoes.MgBSS;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;

import host.GameServer;

/** Install referrer, login and online logs. */
public class ReferrerLogTest extends AppTestBase {
    static final String REFERRER = "utm_source=x&utm_term=puzzle";

    /** Analytics records of this type/category, action and (when given) label that reached the server. */
    static int stats(String kind, String action, String label) {
        // Counts hits on stats/event whose type or category equals kind and whose action equals
        // action, and, unless label is null, whose label equals label. For example, kind basic,
        // action reach and a null label count every reach record whatever its label.
        int n = 0;
        for (GameServer.Hit hit : GameServer.hits("stats/event")) {
            if ((kind.equals(hit.fields.get("type")) || kind.equals(hit.fields.get("category")))
                    && action.equals(hit.fields.get("action")) && (label == null || label.equals(hit.fields.get("label")))) n++;
        }
        return n;
    }

    private static void startSyncService(Context app) {
        app.startService(new Intent(app, SyncService.class));
        settle();
    }

    @Test
    public void referrerKeptWhileServerDownThenSentAndKeywordReachesGame() {
        launch();
        Context app = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        int sent = GameServer.hits("log/referrer").size();
        // Reset so that state left in this static flag by earlier tests in the same process does
        // not carry over to this broadcast.
        RfReceiver.referrerHandled = false;
        String server = System.getProperty("server.url");
        // Port 1 on the loopback address refuses connections, so the referrer upload fails and the
        // referrer must stay in preferences.
        System.setProperty("server.url", "http://127.0.0.1:1/");
        try {
            app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", REFERRER));
            settle();
        } finally {
            if (server == null) System.clearProperty("server.url");
            else System.setProperty("server.url", server);
        }
        assertEquals(sent, GameServer.hits("log/referrer").size());
        assertEquals("kept for a retry", REFERRER, prefs.getString("INSTALL_REFERRER", null));
        // The Firebase event and the Unity keyword are required to happen even though the upload
        // failed.
        assertEquals(1, Collections.frequency(firebaseEvents(), "ss_rf"));
        assertEquals("puzzle", UnityPlayerActivity.getUserKeyword());
        assertTrue(unity("OnReferKeyword").contains("puzzle"));

        // Starting SyncService must retry the kept referrer: afterwards there is exactly one more
        // hit carrying it, and the preference is removed.
        startSyncService(app);
        List<GameServer.Hit> hits = GameServer.hits("log/referrer");
        assertEquals(sent + 1, hits.size());
        assertEquals(REFERRER, hits.get(sent).fields.get("referrer"));
        assertNull("dropped once sent", prefs.getString("INSTALL_REFERRER", null));

        MgBSS.b(app);
        settle();
        assertEquals("ss_rf once", 1, Collections.frequency(firebaseEvents(), "ss_rf"));
    }

    @Test
    public void firstActivityLogsLoginOnceAndSyncServicesLogOnline() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Baselines are taken before settling, so only the work set up at start counts; online may
        // rise by more than one, but reach must rise by exactly one.
        int online = GameServer.hits("log/online").size(), reach = stats("basic", "reach", null);
        settle(); // the sync job that the app scheduled at start
        assertTrue(GameServer.hits("log/online").size() > online);
        assertEquals(reach + 1, stats("basic", "reach", null));

        // isSentLogin is a private static flag; setting it to false by reflection makes the next
        // launch send a login even if an earlier test already did.
        Field sent = LoginTrackingActivity.class.getDeclaredField("isSentLogin");
        sent.setAccessible(true);
        sent.set(null, false);
        int logins = GameServer.hits("log/login").size(), login = stats("basic", "login", null);
        // Two launches but exactly one new login hit and one login record: the second launch must
        // send nothing.
        launch();
        launch();
        assertEquals(logins + 1, GameServer.hits("log/login").size());
        assertEquals(login + 1, stats("basic", "login", null));
        // The login must have stored a positive user id, which the online log below has to carry.
        assertTrue(Utility.getUseId(app) > 0);

        online = GameServer.hits("log/online").size();
        reach = stats("basic", "reach", null);
        startSyncService(app);
        List<GameServer.Hit> hits = GameServer.hits("log/online");
        assertTrue(hits.size() > online);
        // The newest online hit must carry the stored id as a string; for example, user id 42 must
        // appear as "42".
        assertEquals(String.valueOf(Utility.getUseId(app)), hits.get(hits.size() - 1).fields.get("userId"));
        assertEquals(reach + 1, stats("basic", "reach", null));
    }
}

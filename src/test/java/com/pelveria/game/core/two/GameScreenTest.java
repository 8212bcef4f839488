/*
 * Drives the game screen under Robolectric: application start wiring, splash progress and timeout,
 * the rating dialog flow, and deep links. The main looper is advanced by hand, so timed work runs
 * only through idle or settle. GameServer's hit log is shared across tests, so tests count hits
 * before acting and inspect only the newer ones, or match them by time.
 */
package com.pelveria.game.core.two;

import android.app.*;
import android.app.job.*;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.View;
import android.widget.*;

import com.pelveria.game.AppTestBase;
import com.pelveria.game.fd.two.energy.EnergyNotifier;
import com.pelveria.game.fd.two.event.NotifyEvent;
import com.pelveria.game.fd.two.service.SyncServiceJbS;
import com.pelveria.game.fd.two.util.*;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

import de.greenrobot.event.EventBus;
import host.GameServer;
import sdk.core.client.ClientManager;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class GameScreenTest extends AppTestBase {
    /**
     * Advances the main looper's clock by ms and runs everything that falls due, so delayed posts
     * such as the splash timeout fire without real waiting.
     */
    static void idle(long ms) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Each call takes the next started activity off Robolectric's queue and unwraps a chooser to
     * the intent inside it. At least one activity must have been started, or i is null.
     */
    static Intent nextActivity() {
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Intent.ACTION_CHOOSER.equals(i.getAction()) ? i.getParcelableExtra(Intent.EXTRA_INTENT) : i;
    }

    @Test
    public void appStartSetsUpClientAnalyticsSyncJobAndEventBus() {
        Application app = RuntimeEnvironment.getApplication();
        assertSame(app, ClientManager.getContext());
        // The sync job must already be pending under id 8888 right after application start, before
        // any activity is launched.
        JobInfo job = ((JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getPendingJob(8888);
        assertEquals(SyncServiceJbS.class.getName(), job.getService().getClassName());
        long installed = Utility.getInstallTime();
        assertTrue(installed > 0);
        // Lets the client's background config load finish before its switch and its reported event
        // are checked.
        settle();
        // the SDK client loaded its server config and reported it through the analytics recorder
        assertTrue(Utility.isFuncSwitchOn("rate_us"));
        boolean reported = false;
        for (GameServer.Hit h : GameServer.hits("stats/event"))
            reported |= "sdk_config".equals(h.fields.get("category")) && Long.parseLong(h.fields.get("time")) >= installed;
        assertTrue(reported);

        assertTrue(EventBus.getDefault().isRegistered(app));
        EventBus.getDefault().post(new c.b.g.b.d_2());
        assertTrue(unity("OnReUpdate").contains(""));
        // a reminder due (out of hearts, game not in front): shown and its show time recorded
        UnityPlayerActivity.mIsRunning = false;
        PrefsHelper.putInt2(app, "max_level", 3);
        PrefsHelper.putInt2(app, "heart", 0);
        EventBus.getDefault().post(new NotifyEvent(new EnergyNotifier(app)));
        // Exactly one notification is expected.
        assertEquals(1, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size());
        assertTrue(PrefsHelper.getLong2(app, "ntf1019_last_show_time") > 0);
        assertTrue(app.getSharedPreferences("sdk_notifier", 0).getBoolean("EnergyNtf_shown", false));
    }

    @Test
    public void splashRunsToFullOnHideAndLaunchIsCounted() {
        // Counted before launch, so the subList below scans only hits made by this launch.
        int hits = GameServer.hits("stats/event").size();
        UnityPlayerActivity a = launch();
        View splash = a.findViewById(R.id.splash);
        ProgressBar bar = a.findViewById(R.id.progress_loading);
        TextView text = a.findViewById(R.id.progress_text);
        assertSame(a.mUnityPlayer, ((FrameLayout) a.findViewById(R.id.unity_player_layout)).getChildAt(0));
        // Right after launch the bar is partway, from 40 to below 89, and the text mirrors the
        // bar's value with a percent sign.
        assertTrue(bar.getProgress() >= 40 && bar.getProgress() < 89);
        assertEquals(bar.getProgress() + "%", text.getText().toString());
        assertEquals(View.VISIBLE, splash.getVisibility());
        UnityPlayerActivity.hideAndroidSplash();
        // A second of looper time is enough for the bar to reach 100 and for the splash to be
        // gone.
        idle(1000);
        assertEquals(100, bar.getProgress());
        assertEquals("100%", text.getText().toString());
        assertEquals(View.GONE, splash.getVisibility());

        // After this first launch, first_login is false and appevent_active is 1.
        assertFalse(PrefsHelper.getBoolean2(a, "first_login", true));
        assertEquals(1, PrefsHelper.getInt2(a, "appevent_active", 0));
        boolean launchEvent = false;
        for (GameServer.Hit h : GameServer.hits("stats/event").subList(hits, GameServer.hits("stats/event").size()))
            launchEvent |= "launch".equals(h.fields.get("category")) && "true".equals(h.fields.get("realtime"));
        assertTrue(launchEvent);
    }

    @Test
    public void splashLeavesByItselfAfter15s() {
        // The start time is taken before launch, so the idle below lands at 14 s after launch even
        // though launch's settle already moved the clock.
        long start = SystemClock.uptimeMillis();
        UnityPlayerActivity a = launch();
        idle(start + 14000 - SystemClock.uptimeMillis());
        assertEquals(View.VISIBLE, a.findViewById(R.id.splash).getVisibility());
        // At about 16 s the splash is gone and shows 100%, so the timeout falls between 14 and 16
        // s.
        idle(2000);
        assertEquals(View.GONE, a.findViewById(R.id.splash).getVisibility());
        assertEquals("100%", ((TextView) a.findViewById(R.id.progress_text)).getText().toString());
    }

    /**
     * The listener is invoked directly with fromUser true, as a touch would report it, after the
     * bar is set to the same value.
     */
    static RatingBar rate(Dialog d, float stars) {
        RatingBar bar = d.findViewById(R.id.raingbar);
        bar.setRating(stars);
        bar.getOnRatingBarChangeListener().onRatingChanged(bar, stars, true);
        return bar;
    }

    @Test
    public void ratingLeadsToStoreOrFeedbackMail() {
        UnityPlayerActivity a = launch();
        // rate_us is on in the SDK config from the server: the 1st and 2nd trigger show the dialog
        assertFalse(Utility.ratingUsOnTrigger());
        Dialog last = null;
        for (int i = 1; i <= 3; i++) {
            Utility.recordRatingTriggerEventTimes();
            assertEquals(i < 3, Utility.ratingUsOnTrigger());
            assertEquals(i < 3, ShadowDialog.getLatestDialog() != last);
            last = ShadowDialog.getLatestDialog();
        }

        // rateUs shows the rating dialog directly, past the three triggers above.
        UnityPlayerActivity.rateUs();
        Dialog rating = ShadowDialog.getLatestDialog();
        assertTrue(rating.isShowing());
        // Five stars closes the rating dialog and opens a thanks dialog, whose ok button opens the
        // store page for this package.
        rate(rating, 5);
        Dialog thanks = ShadowDialog.getLatestDialog();
        assertNotSame(rating, thanks);
        assertTrue(thanks.isShowing());
        assertFalse(rating.isShowing());
        thanks.findViewById(R.id.dialog_ok).performClick();
        assertEquals("market://details?id=" + a.getPackageName(), nextActivity().getDataString());

        UnityPlayerActivity.rateUs();
        rating = ShadowDialog.getLatestDialog();
        // Three stars keeps the dialog open and reveals operation_layout. Its ok button then
        // starts a mailto send and dismisses the dialog.
        rate(rating, 3);
        assertEquals(View.VISIBLE, rating.findViewById(R.id.operation_layout).getVisibility());
        rating.findViewById(R.id.dialog_ok).performClick();
        Intent mail = nextActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertTrue(mail.getDataString().startsWith("mailto:"));
        assertFalse(rating.isShowing());
    }

    @Test
    public void deepLinkOpensLevel() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("fastone://level/12"));
        launch(link);
        // The level is opened through a post, so a short idle is needed before OpenLevel is seen.
        idle(10);
        assertEquals(Collections.singletonList("12"), unity("OpenLevel"));
        assertEquals("fastone://level/12", UnityPlayerActivity.getLaunchURLString());
        // Sending the same link again as a new intent opens level 12 a second time, while
        // HandleOpenURL appears once across both deliveries.
        controller.newIntent(link);
        assertEquals(Arrays.asList("12", "12"), unity("OpenLevel"));
        assertEquals(Collections.singletonList("fastone://level/12"), unity("HandleOpenURL"));
    }
}

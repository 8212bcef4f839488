/*
 * Checks how ad calls made through UnityAdBridge come back to Unity as messages, and how analytics
 * codes are routed into the event lists kept on AppEventsLogger and FirebaseAnalytics. It also
 * checks how remote config values move from fallbacks to defaults to fetched values. Tests share
 * static state in those lists, in UnityPlayer.messages and in FirebaseRemoteConfig.serverValues.
 * Any test that changes server values or the revenue field therefore restores them in finally and
 * refetches. Several assertions compare whole lists, so those tests clear earlier records first.
 */
package com.pelveria.game.fd.two;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;

import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.pelveria.game.AppTestBase;
import com.pelveria.game.core.two.MyApplication;
import com.pelveria.game.core.two.UnityPlayerActivity;
import com.pelveria.game.fd.two.adbridge.UnityAdBridge;
import com.pelveria.game.fd.two.analytics.AggregateAnalytics;
import com.pelveria.game.fd.two.analytics.AnalyticsHelper;
import com.pelveria.game.fd.two.config.RemoteConfigHelper;
import com.pelveria.game.fd.two.util.PrefsHelper;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import host.GameServer;

public class AdsAnalyticsTest extends AppTestBase {

    /**
     * Returns a snapshot of only the event names, element 0 of each recorded entry. The copy is
     * made while holding the shared list's lock, so the test can compare it after more events
     * arrive.
     */
    private static List<String> fbEvents() {
        List<String> out = new ArrayList<>();
        synchronized (AppEventsLogger.events) {
            for (Object[] e : AppEventsLogger.events) out.add((String) e[0]);
        }
        return out;
    }

    /**
     * Launches and then runs clearRecords, so the exact-list checks in the tests that use this do
     * not also see records made during startup.
     */
    private UnityPlayerActivity launchClean() {
        UnityPlayerActivity activity = launch();
        clearRecords();
        return activity;
    }

    private static List<String> one(String s) {
        return Collections.singletonList(s);
    }

    /**
     * Takes the newest entry stored under the id in the map b, calls its listener's a with 1, then
     * settles so that any resulting Unity message is recorded. A load for the id must have run
     * first; otherwise the lookup finds nothing and this throws.
     */
    private static void failLoad(int id) {
        List<c.b.a.e.a.b_2> cached = c.b.a.e.a_2.a().b.get(id);
        cached.get(cached.size() - 1).e.listener.a(1);
        settle();
    }

    @Test
    public void adsReachUnityThroughTheBridge() {
        launchClean();
        UnityAdBridge.loadAd(10);
        UnityAdBridge.loadAd(6);
        settle();
        // Unity hears of each load with the ad id as a string, in the order the loads were made.
        assertEquals(List.of("10", "6"), unity("OnAdLoaded"));
        assertTrue(UnityAdBridge.isAdLoaded(10) && UnityAdBridge.isAdLoadedWhenShow(6));
        assertTrue(UnityAdBridge.isLoadAdOnVideoClose(10));
        // Whether an ad is reloaded when its video closes depends on the id: 10 is, 2 is not.
        assertFalse(UnityAdBridge.isLoadAdOnVideoClose(2));

        UnityAdBridge.showAd(10);
        UnityAdBridge.showAd(6);
        settle();
        // Showing both ids sends reward and close messages for 10 only, yet afterwards both ids
        // count as not loaded.
        assertEquals(one("10"), unity("OnAdRewarded"));
        assertEquals(one("10"), unity("OnAdClosed"));
        assertFalse(UnityAdBridge.isAdLoaded(10) || UnityAdBridge.isAdLoaded(6));

        c.b.a.e.a_2.a().click(10);
        c.b.a.e.a_2.a().click(6);
        settle();
        assertEquals(List.of("10", "6"), unity("OnAdClicked"));
        // Clicks reach Unity for both ids but log a single Firebase click event, so only one of
        // the two ids is counted there.
        assertEquals(one("Play_adtime_ad_click"), firebaseEvents());

        UnityAdBridge.pauseRecord();
        UnityAdBridge.resumeRecord();
        UnityAdBridge.stopRecord();
        UnityAdBridge.logMsg("ads-test-log");
        // Each record call sends exactly one message, with an empty payload, to its matching Unity
        // method.
        assertEquals(one(""), unity("PauseRecord"));
        assertEquals(one(""), unity("ResumeRecord"));
        assertEquals(one(""), unity("StopRecord"));
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("zf_bug");
        // logMsg writes under the zf_bug log tag, so the newest entry under that tag is the one
        // checked.
        assertEquals("ads-test-log", logs.get(logs.size() - 1).msg);
        assertEquals("[]", UnityAdBridge.getTransferFlowAds());
    }

    @Test
    public void noNetworkNoAd() {
        UnityPlayerActivity activity = launch();
        UnityAdBridge.loadAd(12);
        settle();
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The network drops only after ad 12 has loaded, and the messages are cleared right after,
        // so the empty check below covers only the offline calls.
        shadowOf(cm).setActiveNetworkInfo(null);
        UnityPlayer.messages.clear();
        // Offline, ad 12 is reported as not loaded even though a(12) on the same object stays
        // non-null at the end.
        assertFalse(UnityAdBridge.isAdLoaded(12));
        UnityAdBridge.showAd(12);
        UnityAdBridge.loadAd(13);
        settle();
        assertTrue(UnityPlayer.messages.isEmpty());
        // The offline load of 13 leaves no entry for 13 in b.
        assertNull(c.b.a.e.a_2.a().b.get(13));
        assertNotNull(c.b.a.e.a_2.a().a(12));
    }

    @Test
    public void failedLoadReportsCachedAdOfAllowedTypeAsLoaded() {
        launch();
        UnityAdBridge.loadAd(31);
        UnityAdBridge.loadAd(5);
        settle();
        UnityPlayer.messages.clear();
        // With both loads stored, failLoad on 31 is reported to Unity as loaded, while the same
        // step on 5 becomes OnAdFailure.
        failLoad(31);
        failLoad(5);
        assertEquals(one("31"), unity("OnAdLoaded"));
        assertEquals(one("5"), unity("OnAdFailure"));

        UnityAdBridge.showAd(31);
        settle();
        // Once 31 has been shown, the same step on 31 yields OnAdFailure, added after the earlier
        // one for 5.
        failLoad(31);
        assertEquals(List.of("5", "31"), unity("OnAdFailure"));
    }

    @Test
    public void adRevenueAddsUpToLtvEventsAtRemoteThresholds() {
        // Both LTV thresholds are set to 3 and the revenue field to 2 before launch. The finally
        // block puts back 0.01, clears the server values and refetches, so later tests see the
        // defaults.
        FirebaseRemoteConfig.serverValues.put("evt_fb_ltv", "3");
        FirebaseRemoteConfig.serverValues.put("evt_aw_ltv", "3");
        c.b.a.e.a_2.revenue = 2;
        try {
            launch();
            for (int shown = 1; shown <= 2; shown++) {
                assertFalse(firebaseEvents().contains("user_ltv_3") || fbEvents().contains("fb_mobile_complete_registration"));
                UnityAdBridge.loadAd(9);
                settle();
                UnityAdBridge.showAd(9);
                settle();
                // With revenue 2, each show adds 200 to ad_cumulative_value, giving 200 after the
                // first show and 400 after the second. The two events are absent after the first
                // show and present after the second, so a threshold of 3 falls between those
                // totals.
                assertEquals(200 * shown, PrefsHelper.getInt2(MyApplication.instance, "ad_cumulative_value", 0));
            }
            assertTrue(firebaseEvents().contains("user_ltv_3"));
            assertTrue(fbEvents().contains("fb_mobile_complete_registration"));
        } finally {
            c.b.a.e.a_2.revenue = 0.01;
            FirebaseRemoteConfig.serverValues.clear();
            RemoteConfigHelper.fetchConfig();
            settle();
        }
    }

    @Test
    public void eventCodesRouteByRange() {
        launchClean();
        PrefsHelper.putLong2(MyApplication.instance, "install_time", System.currentTimeMillis() - 30 * 3600_000L);
        AggregateAnalytics.logEvent("2001", null);
        AggregateAnalytics.logEvent("2002", null);
        AggregateAnalytics.logAdImpression(7);
        AggregateAnalytics.logAdImpression(3);
        AggregateAnalytics.logAdImpression(4);
        // Zero, negative, non-numeric and the other codes in this list add nothing to either list.
        // Both lists hold only the four entries produced by the calls above.
        for (String code : new String[]{"0", "-3", "x", "1000", "4001", "40000", "40002"})
            AggregateAnalytics.logEvent(code, "{\"a\":1}");
        // The five calls before the loop give four events on each side, alternating reward and
        // hint names, so one of those calls sends nothing.
        assertEquals(List.of("reward_video_imp", "hint_video_imp", "reward_video_imp", "hint_video_imp"), firebaseEvents());
        assertEquals(List.of("fb_mobile_content_view", "fb_mobile_search", "fb_mobile_content_view", "fb_mobile_search"), fbEvents());

        // Code 3001 becomes the fifth entry on both sides, and the keys of its JSON become Bundle
        // values. Coins reads back as the string "50" on the Facebook side, and item as "hint" on
        // the Firebase side.
        AggregateAnalytics.logEvent("3001", "{\"coins\":50,\"item\":\"hint\"}");
        Bundle fb = (Bundle) AppEventsLogger.events.get(4)[1];
        Bundle firebase = (Bundle) FirebaseAnalytics.events.get(4)[1];
        assertEquals("fb_mobile_spent_credits", AppEventsLogger.events.get(4)[0]);
        assertEquals("spent_coin", FirebaseAnalytics.events.get(4)[0]);
        assertEquals("50", fb.getString("coins"));
        assertEquals("hint", firebase.getString("item"));

        // UnityPlayerActivity.logEvent passes its name to the Facebook list as the sixth entry.
        UnityPlayerActivity.logEvent("game_custom_event");
        assertEquals("game_custom_event", fbEvents().get(5));
    }

    @Test
    public void levelFinishEventIsSentOnce() {
        launchClean();
        // Logging 1001 twice still sends the level event only once to each side.
        AggregateAnalytics.logEvent("1001", null);
        AggregateAnalytics.logEvent("1001", null);
        assertEquals(one("level_finish_20"), firebaseEvents());
        assertEquals(one("fb_mobile_tutorial_completion"), fbEvents());
    }

    @Test
    public void retentionOnlyOnTheSecondDay() {
        launchClean();
        long hour = 3600_000L, now = System.currentTimeMillis();
        PrefsHelper.putLong2(MyApplication.instance, "install_time", now - 30 * hour);
        // Code 40001 sends no retention event right after recordInstallTime, and none with the
        // install time moved 49 hours back.
        AggregateAnalytics.recordInstallTime();
        AggregateAnalytics.logEvent("40001", null);
        PrefsHelper.putLong2(MyApplication.instance, "install_time", now - 49 * hour);
        AggregateAnalytics.logEvent("40001", null);
        assertFalse(firebaseEvents().contains("retention"));

        PrefsHelper.putLong2(MyApplication.instance, "install_time", now - 30 * hour);
        AggregateAnalytics.logEvent("40001", null);
        // With the install time rewritten to 30 hours back, the event fires, and only once for the
        // two calls.
        AggregateAnalytics.logEvent("40001", null);
        assertEquals(one("retention"), firebaseEvents());
    }

    @Test
    public void makersRecorderReachesTheServer() {
        launch();
        // Server hits are counted first, so only hits made by this test whose category starts with
        // ads_test are compared.
        int before = GameServer.hits("stats/event").size();
        AnalyticsHelper.sendEvents("ads_test", "act", "lab");
        AnalyticsHelper.sendRealTimeEvents("ads_test_rt", "act2", "lab2");
        settle();
        List<String> seen = new ArrayList<>();
        List<GameServer.Hit> hits = GameServer.hits("stats/event");
        for (GameServer.Hit hit : hits.subList(before, hits.size())) {
            String category = hit.fields.get("category");
            if (category != null && category.startsWith("ads_test"))
                seen.add(category + " " + hit.fields.get("action") + " " + hit.fields.get("label") + " " + hit.fields.get("realtime"));
        }
        // The realtime field tells the two send paths apart: sendEvents records false and
        // sendRealTimeEvents records true.
        assertEquals(List.of("ads_test act lab false", "ads_test_rt act2 lab2 true"), seen);
    }

    @Test
    public void remoteConfigFallbackThenDefaultsThenFetched() throws Exception {
        // Clearing the static config field through reflection makes the calls before launch run
        // with no config instance. Each getter then falls back: 1, 1, false, the given 5 and
        // false.
        Field config = RemoteConfigHelper.class.getDeclaredField("mFirebaseRemoteConfig");
        config.setAccessible(true);
        config.set(null, null);
        FirebaseRemoteConfig.serverValues.clear();
        assertEquals(1, UnityPlayerActivity.getDoubleTestMode());
        assertEquals(1, UnityPlayerActivity.getRetentionTestMode());
        assertFalse(UnityPlayerActivity.isUserBehaviorLogEnable());
        assertEquals(5, RemoteConfigHelper.getValueByKey("evt_fb_ltv", 5));
        assertFalse(RemoteConfigHelper.isKeyEnable("evt_fb_ltv_on"));
        try {
            launch();
            // After launch, defaults give evt_fb_ltv 700 and enable evt_fb_ltv_on while the server
            // values are still empty.
            assertEquals(700, RemoteConfigHelper.getValueByKey("evt_fb_ltv", 5));
            assertTrue(RemoteConfigHelper.isKeyEnable("evt_fb_ltv_on"));
            assertEquals(1, UnityPlayerActivity.getDoubleTestMode());

            FirebaseRemoteConfig.serverValues.put("double_test_mode", "2");
            FirebaseRemoteConfig.serverValues.put("retention_test_mode", "3");
            FirebaseRemoteConfig.serverValues.put("user_behavior_log_enable", "true");
            FirebaseRemoteConfig.serverValues.put("evt_fb_ltv", "50");
            // Changed server values are not seen until fetchConfig runs and settle lets it finish.
            assertEquals(1, UnityPlayerActivity.getDoubleTestMode());
            RemoteConfigHelper.fetchConfig();
            settle();
            assertEquals(2, UnityPlayerActivity.getDoubleTestMode());
            assertEquals(3, UnityPlayerActivity.getRetentionTestMode());
            assertTrue(UnityPlayerActivity.isUserBehaviorLogEnable());
            assertEquals(50, RemoteConfigHelper.getValueByKey("evt_fb_ltv", 5));
            // evt_aw_ltv was not set on the server, so it keeps its default of 700.
            assertEquals(700, RemoteConfigHelper.getValueByKey("evt_aw_ltv", 5));
        } finally {
            FirebaseRemoteConfig.serverValues.clear();
            RemoteConfigHelper.fetchConfig();
            settle();
        }
    }
}

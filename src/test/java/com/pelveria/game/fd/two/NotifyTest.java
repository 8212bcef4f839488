/*
 * Covers reminder notifications posted when the screen turns on while the game is in the
 * background, and how the reminder type is chosen from progress recorded through
 * UnityPlayerActivity. Also covers handling of a Firebase push that carries like counts. State is
 * shared through preferences and static fields on UnityPlayerActivity. The push test changes the
 * default time zone and restores it in finally.
 */
package com.pelveria.game.fd.two;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;
import com.pelveria.game.AppTestBase;
import com.pelveria.game.core.two.MyApplication;
import com.pelveria.game.core.two.UnityPlayerActivity;
import com.pelveria.game.fd.two.notification.NotifyRecordStore;
import com.pelveria.game.fd.two.notification.UserNotificationManager;
import com.pelveria.game.fd.two.service.MyFirebaseMessagingService;
import com.pelveria.game.fd.two.util.PrefsHelper;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.TimeZone;

/** Reminder notifications and push messages. */
public class NotifyTest extends AppTestBase {
    /**
     * The push payload. Its lastLikeLevel of 7 is the level the push test expects to see applied.
     */
    static final String LIKES = "{\"replyCnt\":1,\"lastReplyLevel\":2,\"likeCnt\":3,\"lastLikeLevel\":7}";
    Context app;

    @Before
    public void app() {
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Cancels everything first, so the count returned covers only what this one screen-on
     * broadcast posted once settled.
     */
    private int screenOn(NotificationManager shown) {
        shown.cancelAll();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        settle();
        return shadowOf(shown).size();
    }

    @Test
    public void screenOnInBackgroundPostsReminderAtMostEvery30MinAndTapOpensGame() {
        launch();
        NotificationManager shown = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        UnityPlayerActivity.setIsNotificationOn(1);
        UnityPlayerActivity.recordMaxLevelCount(20);
        UnityPlayerActivity.recordHearts(0);
        // Pausing and stopping puts the game in the background, with notifications on, 20 levels
        // recorded and hearts at 0.
        controller.pause().stop();

        assertEquals(1, screenOn(shown));
        Intent tap = shadowOf(shadowOf(shown).getAllNotifications().get(0).contentIntent).getSavedIntent();
        assertEquals(UnityPlayerActivity.class.getName(), tap.getComponent().getClassName());
        // The tap opens the activity with category 1019, the type that hearts at 0 select here,
        // and the show is logged as unlimited energy.
        assertEquals(1019, tap.getIntExtra(UnityPlayerActivity.EXTRA_NOTIFICATION_CATEGORY, 0));
        assertTrue(firebaseEvents().contains("Notify_show_unlimited_energy"));

        assertEquals("within 30 min", 0, screenOn(shown));
        // Moving the last show time 31 minutes back clears the 30 minute gap, so the zero count
        // that follows is caused by the switch alone.
        PrefsHelper.putLong2(app, "last_notify_show_time", System.currentTimeMillis() - 31 * 60 * 1000);
        UnityPlayerActivity.setIsNotificationOn(0);
        assertEquals("turned off", 0, screenOn(shown));
        UnityPlayerActivity.setIsNotificationOn(1);

        UnityPlayerActivity.mIsNtfId = 0;
        // The click counter is read before the tap, so the check below expects exactly one more.
        int clicks = ReferrerLogTest.stats("fd2_ntf", "unlimited_energy", "click");
        controller.newIntent(tap).restart().resume();
        settle();
        assertTrue(UnityPlayerActivity.isFromUnlimitedEnergyNotify());
        assertFalse(UnityPlayerActivity.isFromClueNotify() || UnityPlayerActivity.isFromHintNotify()
                || UnityPlayerActivity.isFromNewChapterNotify());
        assertTrue(firebaseEvents().containsAll(java.util.Arrays.asList("notify_click", "Notify_click_unlimited_energy")));
        assertEquals(clicks + 1, ReferrerLogTest.stats("fd2_ntf", "unlimited_energy", "click"));
        // With the game in front no reminder is posted. Sending it back to the background allows
        // one again, since the last show time still lies 31 minutes back.
        assertEquals("game in front", 0, screenOn(shown));
        controller.pause().stop();
        assertEquals("in background again", 1, screenOn(shown));
    }

    @Test
    public void notifyTypeFollowsRecordedProgress() {
        launch();
        UnityPlayerActivity.recordMaxLevelCount(20);
        // Choices traced here: 20 recorded levels give 1021, and hearts at 0 give 1019 unless
        // remove-ads is bought. A chapter title with max passed and current level both at 10 gives
        // 1018, and a current level of 12 gives 1017.
        assertEquals(1021, UserNotificationManager.getNotifyType(app));
        UnityPlayerActivity.recordHearts(0);
        assertEquals(1019, UserNotificationManager.getNotifyType(app));
        MyApplication.instance.getPlayerPrefs().edit().putBoolean("iap_remove_ads_purchased", true).commit();
        assertEquals("no ads bought: no energy reminder", 1021, UserNotificationManager.getNotifyType(app));
        UnityPlayerActivity.recordMaxPassedLevel(10);
        UnityPlayerActivity.recordCurrnetPlayLevel(10);
        UnityPlayerActivity.recordNextChapterTitle("Forest");
        assertEquals(1018, UserNotificationManager.getNotifyType(app));
        UnityPlayerActivity.recordCurrnetPlayLevel(12);
        assertEquals(1017, UserNotificationManager.getNotifyType(app));
        UnityPlayerActivity.recordMaxPassedLevel(12);
        UnityPlayerActivity.recordLeftClueCount(2);
        // Max passed 12 with two clues left gives 1020. After recordShowTime for 1020 the type
        // falls back to 1021, and once max passed reaches 20 it returns 0.
        assertEquals(1020, UserNotificationManager.getNotifyType(app));
        NotifyRecordStore.recordShowTime(app, 1020);
        assertEquals("once a day", 1021, UserNotificationManager.getNotifyType(app));
        UnityPlayerActivity.recordMaxPassedLevel(20);
        assertEquals("all passed", 0, UserNotificationManager.getNotifyType(app));
    }

    private void push() {
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        // The payload goes under a message key as JSON whose object field holds LIKES as a quoted
        // string, not as a nested object.
        service.onMessageReceived(new RemoteMessage(Collections.singletonMap("message", "{\"object\":" + org.json.JSONObject.quote(LIKES) + "}")));
        settle();
    }

    /** The device's time zone set so that it is now `hour` o'clock there. */
    private static void localHour(int hour) {
        // The offset is (hour - UTC hour + 24) % 24. For example, at 1 UTC a target of 12 gives
        // GMT+11:00 and a target of 3 gives GMT+02:00.
        int utc = java.time.ZonedDateTime.now(java.time.ZoneOffset.UTC).getHour();
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT+%02d:00", (hour - utc + 24) % 24)));
    }

    @Test
    public void pushAppliesLikeLevelInDayHoursOrKeepsItForKnownUser() {
        TimeZone zone = TimeZone.getDefault();
        try {
            localHour(12);
            UnityPlayerActivity.mVideoLikeRecommendLevel = 0;
            push();
            // At noon, nothing is applied without a user_id, nor when a like notice was shown just
            // now. With the id set and the last show time cleared, the level becomes 7 and the
            // stored content stays empty.
            assertEquals("unknown user", 0, UnityPlayerActivity.mVideoLikeRecommendLevel);
            PrefsHelper.putInt2(app, "user_id", 5);
            PrefsHelper.putLong2(app, "last_show_video_comment_notify_time", System.currentTimeMillis());
            push();
            assertEquals("shown lately", 0, UnityPlayerActivity.mVideoLikeRecommendLevel);
            PrefsHelper.putLong2(app, "last_show_video_comment_notify_time", 0);
            push();
            assertEquals(7, UnityPlayerActivity.mVideoLikeRecommendLevel);
            assertEquals("", PrefsHelper.getString2(app, "video_comment_notify_content"));

            localHour(3);
            UnityPlayerActivity.mVideoLikeRecommendLevel = 0;
            push();
            // At 3 o'clock the level is left at 0, and the whole payload is stored under
            // video_comment_notify_content instead.
            assertEquals(0, UnityPlayerActivity.mVideoLikeRecommendLevel);
            assertEquals("kept for later", LIKES, PrefsHelper.getString2(app, "video_comment_notify_content"));
        } finally {
            TimeZone.setDefault(zone);
        }
    }
}

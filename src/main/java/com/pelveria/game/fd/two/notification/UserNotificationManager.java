/*
 * Decides which notification to show and when, from progress values stored through PrefsHelper.
 * getNotifyType checks the candidate types in a fixed order (1019, 1018, 1017, 1020) and returns
 * the first whose conditions hold and which NotifyRecordStore allows today. It returns 0 once
 * every level is passed and 1021 as the fallback. The other helpers gate timing: a 30-minute gap
 * since the last show, an on/off switch, a count that restarts, and a per-key probability that
 * shrinks by 30% down to 0.1.
 */
package com.pelveria.game.fd.two.notification;

import android.content.Context;
import android.text.TextUtils;

import com.pelveria.game.core.two.MyApplication;
import com.pelveria.game.fd.two.util.PrefsHelper;
import com.pelveria.game.fd.two.util.Utility;

public class UserNotificationManager {
    
    public static void init() {
        MyApplication.instance.getPlayerPrefs();
    }

    public static int getNotifyType(Context context) {
        int maxPassedLevel = PrefsHelper.getInt2(context, "max_passed_level", 0);
        int maxLevel = PrefsHelper.getInt2(context, "max_level", 0);

        // Example: with max_passed_level 40 and max_level 40, or both unset and defaulting to 0,
        // this returns 0 before any other check.
        if (maxPassedLevel >= maxLevel) { // 已通过全部关卡
            return 0;
        }

        int curPlayLevel = PrefsHelper.getInt2(context, "cur_play_level", 0);
        boolean iapRemoveAdsPurchased = MyApplication.instance.getPlayerPrefs().getBoolean("iap_remove_ads_purchased", false);
        // heart defaults to 5, so a user with no stored value does not qualify for 1019.
        int heartNum = PrefsHelper.getInt2(context, "heart", 5);
        // 如果今天没显示过[体力缺失]，且体力已为0，且当前关卡数<=历史最大关卡，且未购买去广告
        if(NotifyRecordStore.canShowToday(context, 1019) && heartNum == 0
                && curPlayLevel <= maxLevel && !iapRemoveAdsPurchased) {
            return 1019;
        }

        // 如果今天没显示过[通关]，且当前是大关卡最后一关
        String nextChapterTitle = PrefsHelper.getString2(context, "next_chapter_title");
        // Example: cur_play_level 20 equal to max_passed_level 20 is a multiple of 10, so with a
        // next chapter title stored this returns 1018.
        if(NotifyRecordStore.canShowToday(context, 1018)
                && curPlayLevel == maxPassedLevel && (curPlayLevel % 10 == 0) && !TextUtils.isEmpty(nextChapterTitle)) {
            return 1018;
        }

        // 如果今天没显示过[继续]，且有存档关卡，且存档关卡<历史最大关卡
        int curPlayingLevel = PrefsHelper.getInt2(context, "cur_play_level", 0);
        // Example: passed 12, current 13 and max 40 satisfy every test and give 1017.
        if(NotifyRecordStore.canShowToday(context, 1017)
                && curPlayLevel > maxPassedLevel && curPlayLevel < maxLevel && curPlayingLevel > 0) {
            return 1017;
        }

        // 如果今天没显示过[新: 长图游戏]
        int leftClueCount = PrefsHelper.getInt2(context, "left_clue_count", 0);
        // left_clue_count defaults to 0 here, so 1020 needs a stored positive count.
        if(NotifyRecordStore.canShowToday(context, 1020)
                && leftClueCount > 0 && curPlayLevel <= maxLevel) {
            return 1020;
        }

        // 默认返回：原生游戏
        return 1021;
    }

    public static boolean isToNotifyLimitPerDay(Context context) {
        return false;
    }

    public static boolean isIntervalSatisfied(Context context) {
        // 30 * 60 * 1000 = 1,800,000 ms; the gap must exceed this strictly.
        final int INTERVAL = 30 * 60 * 1000;
        long lastTime = PrefsHelper.getLong2(context, "last_notify_show_time");
        long curTime = System.currentTimeMillis();

        if(curTime - lastTime > INTERVAL) {
            return true;
        }

        return false;
    }

    public static boolean isNotificationOn(Context context) {
        return PrefsHelper.getBoolean2(context, "is_notification_on", true);
    }

    public static void recordNotifyCount(Context context) {
        long curTime = System.currentTimeMillis();
        int notifyCount = PrefsHelper.getInt2(context, "notify_count", 0);
        long lastTime = PrefsHelper.getLong2(context, "last_notify_show_time");
        // The count resets to 0 on a new day or after reaching 2, so the stored value runs 1, 2,
        // 1, 2 within a day. The day test uses the time that ClueNotificationHelper.show stores.
        if(!Utility.isSameDay(curTime, lastTime) || notifyCount >= 2) {
            notifyCount = 0;
        }

        notifyCount++;
        PrefsHelper.putInt2(context, "notify_count", notifyCount);
    }

    public static void reduceProbability(Context context, String key) {
        // A missing key starts at 1.
        float p = PrefsHelper.getFloat2(context, key, 1f);
        // Example: 1 becomes 0.7, then 0.49, then 0.343; the seventh call gives about 0.082, which
        // is raised to 0.1.
        p *= 0.7f;
        if(p < 0.1f)
            p = 0.1f;
        PrefsHelper.putFloat2(context, key, p);
    }

    public static void restoreProbability(Context context, String key) {
        // Resets the key to the full probability of 1.
        PrefsHelper.putFloat2(context, key, 1f);
    }
}

/*
 * Keeps per-type notification records in shared preferences. saveShowState writes a showing flag,
 * and when showing a timestamp, to the cash preferences file. recordShowTime and canShowToday
 * store a last-show time through PrefsHelper and refuse a type already shown earlier the same day,
 * as Utility.isSameDay judges it. Type 1021 is exempt from both.
 */
package com.pelveria.game.fd.two.notification;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelveria.game.fd.two.util.PrefsHelper;
import com.pelveria.game.fd.two.util.Utility;

public class NotifyRecordStore {

    public static void saveShowState(Context context, int notifyType, boolean isShowing) {
        SharedPreferences prefs = context.getSharedPreferences("cash", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("is_showing_notification_" + notifyType, isShowing);

        // The time is refreshed only when showing, so clearing the flag keeps the last show time.
        if(isShowing)
            editor.putLong("show_notification_time_" + notifyType, System.currentTimeMillis());
        editor.apply();
    }

    public static void recordShowTime(Context context, int type) {
        // 原生游戏不需要记录
        if(type == 1021)
            return;

        PrefsHelper.putLong2(context, lastShowTimeKey(type), System.currentTimeMillis());
    }

    public static boolean canShowToday(Context context, int type) {
        // 原生游戏不需要记录
        if(type == 1021)
            return true;

        long lastShowTime = PrefsHelper.getLong2(context, lastShowTimeKey(type));
        // Passes only when the stored time falls on a different day from now.
        return !Utility.isSameDay(lastShowTime, System.currentTimeMillis());
    }

    private static String lastShowTimeKey(int type) {
        // For example, type 1019 uses the key ntf1019_last_show_time.
        return "ntf" + type + "_last_show_time";
    }
}

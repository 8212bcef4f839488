/*
 * Static readers and writers for each value type in the app's default SharedPreferences. Writers
 * use apply(), so the in-memory value changes at once and the disk write happens in the
 * background. Readers take the default the caller passes, except for strings and longs.
 */
package com.pelveria.game.fd.two.util;

import android.content.Context;
import android.preference.PreferenceManager;

import com.pelveria.game.fd.two.analytics.AnalyticsHelper;

public class PrefsHelper {
    /**
     * Only a key name for callers to use; nothing in this class reads or writes it.
     */
    public static String levelVersionTimeKey = "lvl_version_time";

    public static boolean getBoolean2(Context context, String key, boolean defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, defaultValue);
    }

    public static void putBoolean2(Context context, String key, boolean value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, value).apply();
    }

    public static void putString2(Context context, String key, String value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).apply();
    }

    /**
     * Returns the stored string, or an empty string when the key is absent. If the read throws,
     * for example because the key holds an int, it reads the key as an int (with -1 as the
     * fallback when that also fails). It then reports the key and that number as an "sp_bug"
     * analytics event and returns null. Callers therefore have to handle both null and empty
     * results.
     */
    public static String getString2(Context context, String key) {
        try {
            return PreferenceManager.getDefaultSharedPreferences(context).getString(key, "");
        } catch (Exception e) {
            int intVal = -1;
            try {
                intVal = PreferenceManager.getDefaultSharedPreferences(context).getInt(key, -1);
            } catch (Exception eInt) {
            }
            AnalyticsHelper.getInstance(context).sendEvent("sp_bug", key, String.valueOf(intVal));
        }
        // Reached only when the string read threw; the return inside the try covers every other
        // case.
        return null;
    }

    public static void putLong2(Context context, String key, long value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putLong(key, value).apply();
    }

    /**
     * An absent key reads as 0, so a missing value and a stored 0 look the same.
     */
    public static long getLong2(Context context, String key) {
        return PreferenceManager.getDefaultSharedPreferences(context).getLong(key, 0);
    }

    public static void putInt2(Context context, String key, int value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(key, value).apply();
    }

    public static int getInt2(Context context, String key, int defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(key, defaultValue);
    }

    public static void putFloat2(Context context, String key, float value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putFloat(key, value).apply();
    }

    public static float getFloat2(Context context, String key, float defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getFloat(key, defaultValue);
    }
}

// Stand-in for the maker's SDK preferences: first/last seen times, install id and version, generic longs.
package sdk.core.util.device;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class SdkPreferences {
    private static SdkPreferences instance;
    private final SharedPreferences prefs;

    /** The first call of a process records this launch (and, on the first run, the install). */
    private SdkPreferences(Context context) {
        prefs = context.getSharedPreferences("sdk_prefs", Context.MODE_PRIVATE);
        long now = System.currentTimeMillis();
        SharedPreferences.Editor editor = prefs.edit().putLong("last_seen", now);
        if (!prefs.contains("first_seen"))
            editor.putLong("first_seen", now).putString("install_id", UUID.randomUUID().toString())
                    .putString("install_version", DeviceUtils.getVersionName(context));
        editor.apply();
    }

    public static synchronized SdkPreferences getInstance(Context context) {
        if (instance == null) instance = new SdkPreferences(context.getApplicationContext());
        return instance;
    }

    public long getFirstSeenTime() {
        return prefs.getLong("first_seen", 0L);
    }

    public long getLastSeenTime() {
        return prefs.getLong("last_seen", 0L);
    }

    public String getInstallVersion() {
        return prefs.getString("install_version", "");
    }

    public String getInstallId() {
        return prefs.getString("install_id", "");
    }

    public long getLong(String key, long defaultValue) {
        return prefs.getLong(key, defaultValue);
    }

    public void putLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }
}

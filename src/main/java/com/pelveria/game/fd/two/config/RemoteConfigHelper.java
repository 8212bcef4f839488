/*
 * Wraps one shared FirebaseRemoteConfig held in a static field. init creates it with developer
 * mode off and defaults from an XML resource, and fetchConfig starts an asynchronous fetch whose
 * completion FetchCompleteListener handles. The getters read typed values from it. Every getter
 * checks the field for null and returns a fixed fallback when init has not run. Values read before
 * a fetch is activated come from the XML defaults or from earlier activated values.
 */
package com.pelveria.game.fd.two.config;

import android.util.Log;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.pelveria.game.core.two.R;

public class RemoteConfigHelper {
    /**
     * Package-visible so FetchCompleteListener can activate fetched values on it; it is null until
     * init runs.
     */
    static FirebaseRemoteConfig mFirebaseRemoteConfig = null;

    public static void init()
    {
        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();

        final FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder().setDeveloperModeEnabled(false).build();
        mFirebaseRemoteConfig.setConfigSettings(configSettings);
        mFirebaseRemoteConfig.setDefaults(R.xml.remote_config_defaults);
    }

    public static void fetchConfig()
    {
        // Creates the instance on demand so callers need not call init first; the second check
        // guards the fetch below.
        if(mFirebaseRemoteConfig == null)
            init();

        if(mFirebaseRemoteConfig == null)
            return;

        // The cache lifetime, in seconds, is itself a config value taken from the defaults or the
        // last activated fetch. A fetch within that time reuses cached data instead of asking the
        // server.
        long cacheExpiration = mFirebaseRemoteConfig.getLong("cache_expiration");

        // In developer mode the lifetime is zero, so each call goes to the server.
        if (mFirebaseRemoteConfig.getInfo().getConfigSettings().isDeveloperModeEnabled()) {
            cacheExpiration = 0;
        }

        // Returns at once; the listener runs when the task ends, whether or not it succeeded.
        mFirebaseRemoteConfig.fetch(cacheExpiration).addOnCompleteListener(new FetchCompleteListener());
    }

    /**
     * Falls back to 1 before init. The long is narrowed to int, so values outside the int range
     * wrap.
     */
    public static int getDoubleTestMode() {
        if (mFirebaseRemoteConfig != null)
        {
            long doubleTestMode = mFirebaseRemoteConfig.getLong("double_test_mode");
            return (int) doubleTestMode;
        }
        return 1;
    }

    public static int getRetentionTestMode(){
        if (mFirebaseRemoteConfig != null)
        {
            long retentionTestMode = mFirebaseRemoteConfig.getLong("retention_test_mode");
            return (int) retentionTestMode;
        }
        return 1;
    }

    // 获取用户行为日志开关
    public static boolean isUserBehaviorLogEnable(){
        if (mFirebaseRemoteConfig != null)
        {
            return mFirebaseRemoteConfig.getBoolean("user_behavior_log_enable");
        }
        return false;
    }

    /**
     * Reads any boolean key and returns false before init. Firebase also returns false for a key
     * absent from both fetched values and defaults.
     */
    public static boolean isKeyEnable(String key){
        if (mFirebaseRemoteConfig != null)
        {
            return mFirebaseRemoteConfig.getBoolean(key);
        }
        return false;
    }
    // 获取key的数值
    public static int getValueByKey(String key, int defaultVal) {
        // defaultVal is used only before init. After init, a key missing from both fetched values
        // and defaults yields Firebase's long default of 0, not defaultVal.
        if (mFirebaseRemoteConfig != null)
        {
            long value = mFirebaseRemoteConfig.getLong(key);
            return (int) value;
        }
        return defaultVal;
    }

    // 获取key的数值
    public static int getValueByKey(String key) {
        // Same as the two-argument form with a fallback of 0.
        if (mFirebaseRemoteConfig != null)
        {
            long value = mFirebaseRemoteConfig.getLong(key);
            return (int) value;
        }
        return 0;
    }

    /**
     * Runs after every fetch via the listener. It dereferences the field without a null check,
     * relying on fetchConfig having created it before the fetch started.
     */
    static void updateLevelConfig() {
        mFirebaseRemoteConfig.getLong("double_test_mode");
        mFirebaseRemoteConfig.getLong("retention_test_mode");

        boolean isLTVLogEnbale = mFirebaseRemoteConfig.getBoolean("evt_fb_ltv_on");
        int fbLTVValue = (int) mFirebaseRemoteConfig.getLong("evt_fb_ltv");
        int adwordsLTVValue = (int) mFirebaseRemoteConfig.getLong("evt_aw_ltv");
        Log.e("zf_bug","Android UpdateLevelConfig isLTVLogEnbale:"+isLTVLogEnbale +" fbLTVValue:"+fbLTVValue +" adwordsLTVValue:"+adwordsLTVValue);
    }
}

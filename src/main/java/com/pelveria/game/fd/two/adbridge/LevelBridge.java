/*
 * Static level-data access for Unity. getLevelData returns the JSON cached on disk under
 * LEVEL_CACHE_KEY as text, or an empty string when nothing is cached. requestLevelData starts a
 * LevelDataTask to fetch the configuration in the background.
 */
package com.pelveria.game.fd.two.adbridge;

import android.content.Context;

import com.pelveria.game.core.two.MyApplication;
import com.pelveria.game.core.two.UnityPlayerActivity;
import com.pelveria.game.fd.two.util.DiskCache;

import org.json.JSONObject;

public class LevelBridge {

    public static String getLevelData(String url) {
        JSONObject jsonObject = DiskCache.getInstance(UnityPlayerActivity.sPlayerActivity).getJSONObject("LEVEL_CACHE_KEY");
        if (null != jsonObject) return jsonObject.toString();
        return "";
    }

    public static void requestLevelData(String string) {
        LevelDataTask task = new LevelDataTask();
        task.executeTask();
    }

    public static void destroy() {
    }

    /**
     * Gives LevelDataTask the application context rather than the activity, so the background
     * request does not hold on to a screen.
     */
    static Context getContext(){
        return MyApplication.instance.getApplicationContext();
    }
}

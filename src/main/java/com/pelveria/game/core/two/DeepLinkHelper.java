/*
 * Routes intents whose data URI has the host "level" to the Unity object "DeepLink(Clone)". The
 * level sent is the URI path without its first character, so a path of "/12" sends "12". Other
 * hosts, or a null or empty path, send nothing.
 */
package com.pelveria.game.core.two;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import com.unity3d.player.UnityPlayer;

public class DeepLinkHelper {
    public static void handleIntent(Intent intent, boolean fromPluginOnCreate) {
        Uri data = intent.getData();
        if (data != null && !TextUtils.isEmpty(data.getHost())){
            if ("level".equals(data.getHost())) {
                openLevelFromUri(data, fromPluginOnCreate);
            }
        }
    }

    public static void openLevelFromUri(Uri uri, boolean fromPluginOnCreate) {
        String path = uri.getPath();
        if (!TextUtils.isEmpty(path)) {
            String level = path.substring(1);
            // A call from the plugin's onCreate sends at once. Otherwise OpenLevelRunnable is
            // posted 5 ms later on a Handler bound to the calling thread's looper.
            if (fromPluginOnCreate) {
                UnityPlayer.UnitySendMessage("DeepLink(Clone)", "OpenLevel", level);
            } else {
                new Handler().postDelayed(new OpenLevelRunnable(level), 5L);
            }
        }
    }
}

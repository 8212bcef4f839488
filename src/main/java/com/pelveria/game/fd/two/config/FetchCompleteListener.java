/*
 * Handles the end of a remote config fetch by activating the fetched values on success, then on
 * either outcome calls RemoteConfigHelper.updateLevelConfig, which reads and logs the LTV values.
 */
package com.pelveria.game.fd.two.config;

import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

final class FetchCompleteListener implements OnCompleteListener<Void> {
    @Override
    public void onComplete(Task<Void> task) {
        if (task.isSuccessful()) {
            Log.e("zf_bug", "fetchConfig success");
            RemoteConfigHelper.mFirebaseRemoteConfig.activateFetched();
        } else {
            Log.e("zf_bug", "fetchConfig failed");
        }
        // 这里fetch成功失败都要进行config的更新
        RemoteConfigHelper.updateLevelConfig();
    }
}

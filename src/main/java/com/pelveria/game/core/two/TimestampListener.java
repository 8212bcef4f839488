/*
 * Stores the server time in seconds in UnityPlayerActivity.serverTimestampInSec. It then sends the
 * same value as a decimal string to OnTimestampSynced on "AdBridge(Clone)".
 */
package com.pelveria.game.core.two;

import com.pelveria.game.fd.two.task.LoadCountTask;
import com.unity3d.player.UnityPlayer;

final class TimestampListener implements LoadCountTask.ResultCallback {
    @Override
    public void onResult(long timestampInSec) {
        UnityPlayerActivity.serverTimestampInSec = timestampInSec;
        UnityPlayer.UnitySendMessage("AdBridge(Clone)", "OnTimestampSynced", String.valueOf(timestampInSec));
    }
}

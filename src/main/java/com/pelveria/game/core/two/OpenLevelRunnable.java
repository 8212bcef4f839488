/*
 * When run, sends the stored level to OpenLevel on the Unity object "DeepLink(Clone)".
 * DeepLinkHelper posts it with a 5 ms delay.
 */
package com.pelveria.game.core.two;

import com.unity3d.player.UnityPlayer;

final class OpenLevelRunnable implements Runnable {
    final String level;

    OpenLevelRunnable(String level) {
        this.level = level;
    }

    @Override
    public void run() {
        UnityPlayer.UnitySendMessage("DeepLink(Clone)", "OpenLevel", this.level);
    }
}

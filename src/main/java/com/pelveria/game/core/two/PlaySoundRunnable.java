/*
 * When run, calls the activity's playSound. Unlike HideSplashRunnable, it lets exceptions
 * propagate.
 */
package com.pelveria.game.core.two;

class PlaySoundRunnable implements Runnable {
    final UnityPlayerActivity activity;

    PlaySoundRunnable(UnityPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.playSound();
    }
}

/*
 * When run, calls the activity's onHideSplash and silently swallows any Exception it throws,
 * without logging it.
 */
package com.pelveria.game.core.two;

class HideSplashRunnable implements Runnable {
    final UnityPlayerActivity activity;

    HideSplashRunnable(UnityPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            activity.onHideSplash();
        } catch (Exception e) {
        }
    }
}

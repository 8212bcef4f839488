/*
 * When run, animates the activity's progress bar from its current value up to 140 over 800 ms,
 * passing each frame to a SplashAnimatorListener built around this runnable.
 */
package com.pelveria.game.core.two;

import android.animation.ValueAnimator;

class ProgressAnimator
        implements Runnable {
    final UnityPlayerActivity activity;

    ProgressAnimator(final UnityPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ValueAnimator animator = ValueAnimator.ofInt(this.activity.progressbar.getProgress(), 140);
        animator.setDuration(800L);
        animator.addUpdateListener(new SplashAnimatorListener(this));
        animator.start();
    }
}

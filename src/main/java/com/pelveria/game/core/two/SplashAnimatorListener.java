/*
 * Drives the splash progress bar and text through ProgressAnimator's activity, capping the display
 * at 100%. At a value of 140 or more it stops the sound, hides spView and sets it to null. Because
 * of the null check, that step runs once.
 */
package com.pelveria.game.core.two;

import android.animation.ValueAnimator;
import android.view.View;

class SplashAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    final ProgressAnimator activityHolder;

    SplashAnimatorListener(ProgressAnimator activityHolder) {
        this.activityHolder = activityHolder;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        int value = (int) animation.getAnimatedValue();
        // For example, 55 shows "55%", while 120 shows "100%" with the bar full.
        if (value <= 100) {
            activityHolder.activity.progressbar.setProgress(value);
            activityHolder.activity.progressTxt.setText(value + "%");
        }
        else {
            activityHolder.activity.progressbar.setProgress(100);
            activityHolder.activity.progressTxt.setText("100%");
        }
        // The animation runs past 100 so the splash stays at 100% briefly before it is removed.
        if (value >= 140 && activityHolder.activity.spView != null) {
            activityHolder.activity.stopSound();
            activityHolder.activity.spView.setVisibility(View.GONE);
            // Setting spView to null stops later frames at 140 or above from calling stopSound
            // again.
            activityHolder.activity.spView = null;
        }

    }
}

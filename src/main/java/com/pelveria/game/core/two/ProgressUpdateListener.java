/*
 * Copies each animated value to the activity's progress bar and to its text with a percent sign,
 * so 42 shows as "42%". The value must be an Integer, or the cast throws ClassCastException.
 */
package com.pelveria.game.core.two;

import android.animation.ValueAnimator;

class ProgressUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final UnityPlayerActivity activity;

    ProgressUpdateListener(UnityPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        activity.progressbar.setProgress(((Integer) animation.getAnimatedValue()));
        activity.progressTxt.setText(((Integer) animation.getAnimatedValue()) + "%");
    }
}

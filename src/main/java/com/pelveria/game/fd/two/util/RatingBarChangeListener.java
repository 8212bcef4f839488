/*
 * Reacts to the user changing stars in the rating dialog. It reveals the submit area for low
 * scores, turns the submit button on or off, and jumps to the store-review prompt at five stars.
 * Any user change also stops future automatic rating prompts.
 */
package com.pelveria.game.fd.two.util;

import android.content.Context;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

final class RatingBarChangeListener implements RatingBar.OnRatingBarChangeListener {
    final Context context;
    final View operationLayout;
    final TextView submitButton;

    RatingBarChangeListener(View operationLayout, TextView submitButton, Context context) {
        this.operationLayout = operationLayout;
        this.submitButton = submitButton;
        this.context = context;
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        // Rating changes made by code rather than by the user are ignored completely.
        if (fromUser) {
            // The operation layout is only ever made visible here, never hidden again, so dropping
            // back to five stars leaves it shown.
            if (rating < 5.0F) {
                this.operationLayout.setVisibility(View.VISIBLE);
            }

            // Zero disables submit and each whole star from 1 to 5 enables it. A value such as 2.5
            // matches no branch and leaves the button as it was.
            if (rating == 0.0F) {
                this.submitButton.setEnabled(false);
            } else if (rating == 1.0F) {
                this.submitButton.setEnabled(true);
            } else if (rating == 2.0F) {
                this.submitButton.setEnabled(true);
            } else if (rating == 3.0F) {
                this.submitButton.setEnabled(true);
            } else if (rating == 4.0F) {
                this.submitButton.setEnabled(true);
            } else if (rating == 5.0F) {
                this.submitButton.setEnabled(true);
                // The review prompt is opened before the rating dialog is dismissed, and its
                // dialog replaces RatingPrompt.ratingSubmitDialog.
                RatingPrompt.showRatingSubmitDialog(this.context);
                RatingPrompt.ratingDialog.dismiss();
            }

            // Storing 101, which is at least 3, makes recordTriggerEvent stop counting, so
            // show_rating_on_trigger is never set again.
            this.context.getSharedPreferences("rate", Context.MODE_PRIVATE).edit().putInt("trigger_event_times", 101).apply();
        }
    }
}

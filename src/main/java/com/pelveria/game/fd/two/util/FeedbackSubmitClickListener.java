/*
 * Click handler for the rating dialog's submit button. It closes the dialog, then routes by the
 * star count: a low score goes to an email and five stars goes to the store-review prompt.
 */
package com.pelveria.game.fd.two.util;

import android.content.Context;
import android.view.View;
import android.widget.RatingBar;

import com.pelveria.game.core.two.R;

final class FeedbackSubmitClickListener implements View.OnClickListener {
    final RatingBar ratingBar;
    final Context context;

    FeedbackSubmitClickListener(RatingBar ratingBar, Context context) {
        this.ratingBar = ratingBar;
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        // Relies on RatingPrompt.ratingDialog having been assigned by showRatingDialog before this
        // button can be clicked.
        RatingPrompt.ratingDialog.dismiss();
        // A rating of 3.0 goes to the email whose subject adds brand, model, OS release and app
        // version; only exactly 5.0 opens the review prompt.
        if (ratingBar.getRating() < 5.0F) {
            Utility.sendEmailToOffical(context, context.getString(R.string.feedback_email_subject, sdk.core.device.info.AppInfo.getAppName(context)) + "(" + android.os.Build.BRAND + " " + android.os.Build.MODEL + "_" + android.os.Build.VERSION.RELEASE + "_" + Utility.getAppVersionName(this.context) + ")");
        } else {
            RatingPrompt.showRatingSubmitDialog(this.context);
        }

    }
}

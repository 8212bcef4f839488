/*
 * OK-button handler for the store-review prompt. It tries to open the app's Play Store page, then
 * closes the prompt.
 */
package com.pelveria.game.fd.two.util;

import android.content.Context;
import android.view.View;

final class RatingSubmitClickListener implements View.OnClickListener {
    final Context context;

    RatingSubmitClickListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        RatingPrompt.openMarket(this.context);
        // The prompt is dismissed even when openMarket failed or returned early for a null
        // context.
        RatingPrompt.ratingSubmitDialog.dismiss();
    }
}

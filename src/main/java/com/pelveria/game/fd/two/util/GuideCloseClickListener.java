/*
 * Close-icon handler for the store-review prompt, which closes RatingPrompt.ratingSubmitDialog
 * after showRatingSubmitDialog has created it.
 */
package com.pelveria.game.fd.two.util;

import android.view.View;

final class GuideCloseClickListener implements View.OnClickListener {
    GuideCloseClickListener() {
    }

    @Override
    public void onClick(View view) {
        RatingPrompt.ratingSubmitDialog.dismiss();
    }
}

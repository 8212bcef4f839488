/*
 * Cancel-button handler for the star-rating dialog, which closes RatingPrompt.ratingDialog after
 * showRatingDialog has created it.
 */
package com.pelveria.game.fd.two.util;

import android.view.View;

final class RatingCancelClickListener implements View.OnClickListener {
    RatingCancelClickListener() {
    }

    @Override
    public void onClick(View view) {
        RatingPrompt.ratingDialog.dismiss();
    }
}

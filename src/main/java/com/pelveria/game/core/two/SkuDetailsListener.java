package com.pelveria.game.core.two;

import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.List;

class SkuDetailsListener implements SkuDetailsResponseListener {
    final UnityPlayerActivity activity;

    SkuDetailsListener(UnityPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSkuDetailsResponse(int responseCode, List<SkuDetails> skuDetailsList) {
        // The SKU Details has been updated.
        // Update your inventory with the new sku details.
        if (responseCode == 0) {
            activity.addSkuDetails(skuDetailsList);
        }
    }
}

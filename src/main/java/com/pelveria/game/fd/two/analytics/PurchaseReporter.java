package com.pelveria.game.fd.two.analytics;

import android.os.Bundle;

/**
 * Reports a verified purchase: the pay/success counterpart of the pay/failure event, and a
 * Firebase purchase event with the sku.
 */
public class PurchaseReporter {

    public static void reportPurchase(String sku) {
        AnalyticsHelper.sendRealTimeEvents("pay", "success", sku);
        Bundle bundle = new Bundle();
        bundle.putString("sku", sku);
        FirebaseAnalyticsHelper.sendEvent("purchase", bundle);
    }
}

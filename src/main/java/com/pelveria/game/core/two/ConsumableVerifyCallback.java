/*
 * Handles the server's verdict for the no_ads and no_ads_unlimited_lives purchases that
 * PaymentController.verifyAndConsume sends. It never asks for the token to be consumed. A valid
 * result, or an error that is let through, grants the purchase directly through applyPurchase. A
 * cheating result, or a rejected error, reports failure to Unity. Valid and cheating verdicts set
 * the owner's shared cheating flag, which the error path reads.
 */
package com.pelveria.game.core.two;

import android.text.TextUtils;

import com.pelveria.game.fd.two.analytics.AnalyticsHelper;
import com.pelveria.game.fd.two.analytics.PurchaseReporter;

class ConsumableVerifyCallback implements PaymentController.VerifyListener {
    final PaymentController owner;
    final String sku;
    final String orderInfo;

    ConsumableVerifyCallback(PaymentController owner, String sku, String orderInfo) {
        this.owner = owner;
        this.sku = sku;
        this.orderInfo = orderInfo;
    }

    @Override
    public void onVerifyValid(String token, int consumptionState) {
        owner.applyPurchase(sku);
        AnalyticsHelper.sendRealTimeEvents("verification", "valid", sku + "@" + token + "@" + orderInfo + "@" + consumptionState);
        PurchaseReporter.reportPurchase(sku);
        owner.cheating = false;
    }

    @Override
    public void onVerifyCheating(String token, int consumptionState) {
        owner.notifyFailure();
        owner.cheating = true;
        AnalyticsHelper.sendRealTimeEvents("verification", "cheating", sku + "@" + token + "@" + orderInfo + "@" + consumptionState);
    }

    @Override
    public void onVerifyError(String token) {
        // For example, a null orderInfo with cheating false grants the purchase. An order id such
        // as one not starting with "GPA" fails it.
        if (owner.cheating || (!TextUtils.isEmpty(orderInfo) && !orderInfo.startsWith("GPA"))) {
            owner.notifyFailure();
            AnalyticsHelper.sendRealTimeEvents("verification", "timeout_as_fail", sku + "@" + token + "@" + orderInfo);
        }
        else {
            owner.applyPurchase(sku);
            PurchaseReporter.reportPurchase(sku);
            AnalyticsHelper.sendRealTimeEvents("verification", "timeout_as_succ", sku + "@" + token + "@" + orderInfo);
        }
    }
}

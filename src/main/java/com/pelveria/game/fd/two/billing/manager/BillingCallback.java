package com.pelveria.game.fd.two.billing.manager;

/**
 * The screen that owns the billing manager: it is told when billing is ready and when a purchase
 * went through.
 */
public interface BillingCallback {
    BillingManager getBillingManager();

    void notifyBillingManagerReady();

    void onPurchaseSuccess(String sku);
}

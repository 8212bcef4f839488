/*
 * When run, this asks the static player activity to purchase the stored product id as an "inapp"
 * item.
 */
package com.pelveria.game.core.two;

final class InAppPurchaseRunnable
        implements Runnable
{

    final String productId;

    InAppPurchaseRunnable(String productId)
    {
        this.productId = productId;
    }

    @Override
    public void run()
    {
        UnityPlayerActivity.sPlayerActivity.purchase(productId, "inapp");
    }
}

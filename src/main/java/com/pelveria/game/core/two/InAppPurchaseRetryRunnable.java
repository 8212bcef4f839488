/*
 * Runnable that, when run, starts an "inapp" purchase of its stored product id through the static
 * player activity.
 */
package com.pelveria.game.core.two;

final class InAppPurchaseRetryRunnable
        implements Runnable
{

    final String productId;

    InAppPurchaseRetryRunnable(String productId)
    {
        this.productId = productId;
    }

    @Override
    public void run()
    {
        UnityPlayerActivity.sPlayerActivity.purchase(productId, "inapp");
    }
}

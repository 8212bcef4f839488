/*
 * Wraps AdManager.showAd for one ad id so UnityAdBridge can post it to the UI thread.
 */
package com.pelveria.game.fd.two.adbridge;

final class ShowAdRunnable
        implements Runnable
{

    final int adId;

    ShowAdRunnable(int adId)
    {
        this.adId = adId;
    }

    @Override
    public void run()
    {
        AdManager.showAd(adId);
    }
}

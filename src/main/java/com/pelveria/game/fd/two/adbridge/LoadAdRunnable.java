/*
 * Wraps AdManager.loadAd for one ad id so UnityAdBridge can post it to the UI thread.
 */
package com.pelveria.game.fd.two.adbridge;

final class LoadAdRunnable
        implements Runnable
{

    final int adId;

    LoadAdRunnable(int adId)
    {
        this.adId = adId;
    }

    @Override
    public void run()
    {
        AdManager.loadAd(adId);
    }
}

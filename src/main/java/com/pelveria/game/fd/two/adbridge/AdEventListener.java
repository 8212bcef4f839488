/*
 * Callback attached by AdManager.loadAd to the loader for one ad id. It forwards reward, click,
 * load, failure and close events for that id to Unity through UnityAdBridge and records clicks in
 * analytics. When loading ends, it removes the id from AdManager.loadingAds so a later loadAd call
 * can start a new request.
 */
package com.pelveria.game.fd.two.adbridge;

import com.pelveria.game.fd.two.ads.AdTypeFilter;
import com.pelveria.game.fd.two.analytics.FirebaseAnalyticsHelper;

import org.json.JSONObject;

final class AdEventListener
        implements c.b.a.e.c.b_2
{

    final int adId;

    AdEventListener(int adId)
    {
        this.adId = adId;
    }

    @Override
    public void a()
    {
        UnityAdBridge.onAdRewarded(adId);
    }

    @Override
    public void a(c.b.a.e.d.b_2 ad)
    {
        UnityAdBridge.onAdClicked(adId);
        FirebaseAnalyticsHelper.getInstance(AdManager.getActivity());
        FirebaseAnalyticsHelper.sendAdClickEvent(adId);
    }

    @Override
    public void a(c.b.a.e.a.a_2 ad)
    {
        UnityAdBridge.onAdLoaded(adId);
        AdManager.loadingAds.remove(Integer.valueOf(adId));
    }

    @Override
    public void a(c.b.a.e.d.b_2 ad, int code, JSONObject data)
    {
    }

    @Override
    public void a(int code)
    {
        // On a load error, Unity still gets a loaded message when the ad type is allowed and
        // AdManager.getAdToShow finds a candidate among stored ads for this id or id 15; otherwise
        // it gets a failure.
        if (AdTypeFilter.getInstance(AdManager.getActivity()).isAdTypeAllowed(adId) && AdManager.getAdToShow(adId) != null)
        {
            UnityAdBridge.onAdLoaded(adId);
        } else
        {
            UnityAdBridge.onAdFailure(adId);
        }
        AdManager.loadingAds.remove(Integer.valueOf(adId));
    }

    @Override
    public void a(int code, String message, String detail)
    {
    }

    @Override
    public void b()
    {
        UnityAdBridge.onAdClosed(adId);
    }

    @Override
    public void b(c.b.a.e.d.b_2 ad)
    {
    }

    @Override
    public void c()
    {
    }

    @Override
    public void c(c.b.a.e.d.b_2 ad)
    {
        // This path also reports the ad as loaded and clears the pending mark, the same as the
        // other loaded callback above.
        UnityAdBridge.onAdLoaded(adId);
        AdManager.loadingAds.remove(Integer.valueOf(adId));
    }
}

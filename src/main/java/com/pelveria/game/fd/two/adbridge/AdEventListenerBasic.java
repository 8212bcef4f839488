/*
 * Callback that AdManager.showAdNow attaches to a full-screen ad for one id. It relays reward,
 * click, failure and close events to Unity. It removes the id from AdManager.loadingAds when
 * loading finishes, which lets loadAd accept a new request for that id.
 */
package com.pelveria.game.fd.two.adbridge;

import com.pelveria.game.fd.two.analytics.FirebaseAnalyticsHelper;

import org.json.JSONObject;

final class AdEventListenerBasic
        implements c.b.a.e.c.b_2
{

    final int adId;

    AdEventListenerBasic(int adId)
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
        // The Unity click message always goes out, but the analytics click event is sent only
        // while an activity exists.
        if (AdManager.getActivity() != null)
        {
            FirebaseAnalyticsHelper.getInstance(AdManager.getActivity());
            FirebaseAnalyticsHelper.sendAdClickEvent(adId);
        }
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
        // Unlike AdEventListener, a load error here always reports failure, without looking for a
        // stored fallback ad.
        UnityAdBridge.onAdFailure(adId);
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
        // This callback only clears the pending mark and sends no Unity message.
        AdManager.loadingAds.remove(Integer.valueOf(adId));
    }
}

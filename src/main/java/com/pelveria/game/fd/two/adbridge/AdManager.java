/*
 * Static entry point for loading, showing and querying ads by integer id, using the current player
 * activity as context. loadAd and showAdNow add an id to loadingAds when they start a request, and
 * the listener they attach removes it once loading ends, so duplicate requests are skipped in
 * between. Ids in the full-screen set go through c.b.a.f.e_2, other ids through l. Every public
 * operation returns early, or returns false, when there is no activity or no network.
 */
package com.pelveria.game.fd.two.adbridge;

import android.app.Activity;
import android.view.ViewGroup;

import c.b.a.b.o;
import c.b.a.e.l;

import com.pelveria.game.core.two.UnityPlayerActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class AdManager
{

    /**
     * Ids with a request in progress. It is a concurrent set, and loadAd also locks on it so the
     * contains check and the later add cannot interleave with another loadAd call.
     */
    static Set<Integer> loadingAds = new CopyOnWriteArraySet<>();
    public AdManager()
    {
    }

    public static boolean isAdLoadedWhenShow(int adId)
    {
        return isAdLoaded(adId);
    }


    /**
     * Returns silently when there is no activity or the network is off.
     */
    public static void loadAd(int adId)
    {
        if (getActivity() == null)
        {
            return;
        }
        if (!sdk.core.device.info.AppInfo.isNetworkAvailable(getActivity()))
        {
            return;
        }
        synchronized (loadingAds)
        {
            // A second request for an id that is still pending returns without starting another.
            if (loadingAds.contains(Integer.valueOf(adId)))
            {
                return;
            }
            // Full-screen ids are loaded through showAdNow, which records the id itself; the call
            // happens while the lock is still held.
            if (isFullScreenType(adId))
            {
                showAdNow(adId);
            } else
            {
                l loader = new l(getActivity(), adId);
                loader.a(30000L);
                loader.a(new AdEventListener(adId));
                loader.e();
                // The id is marked pending only after e() has been called, but still inside the
                // lock, so a concurrent loadAd for the same id waits and then sees it.
                loadingAds.add(Integer.valueOf(adId));
            }
        }
    }

    public static boolean showAd(int adId)
    {
        if (getActivity() == null)
        {
            return false;
        }
        if (!sdk.core.device.info.AppInfo.isNetworkAvailable(getActivity()))
        {
            return false;
        }
        if (isFullScreenType(adId))
        {
            // The result is whatever the show call reports; for a non-full-screen id the ad is
            // shown with a null container.
            return (new c.b.a.f.e_2(getActivity(), adId)).b();
        } else
        {
            return (new l(getActivity(), adId)).a((ViewGroup) null);
        }
    }

    /**
     * Reached only from loadAd while the loadingAds lock is held; it skips the network and
     * duplicate checks because loadAd has already made them.
     */
    private static void showAdNow(int adId)
    {
        if (getActivity() == null)
        {
            return;
        } else
        {
            c.b.a.f.e_2 fullScreenAd = new c.b.a.f.e_2(getActivity(), adId);
            fullScreenAd.a(new AdEventListenerBasic(adId));
            fullScreenAd.a();
            loadingAds.add(Integer.valueOf(adId));
            return;
        }
    }

    public static c.b.a.e.a.b_2 getAdToShow(int adId)
    {
        List<c.b.a.e.a.b_2> candidates = new ArrayList<>();
        // Candidates for id adId are combined with those stored under 15, then ranked.
        List<c.b.a.e.a.b_2> list = c.b.a.e.a_2.a().b.get(adId);
        if (list != null && !list.isEmpty())
        {
            candidates.addAll(list);
        }
        list = c.b.a.e.a_2.a().b.get(15);
        if (list != null && !list.isEmpty())
        {
            candidates.addAll(list);
        }
        if (!candidates.isEmpty())
        {
            return selectBestAd(candidates);
        } else
        {
            return null;
        }
    }

    public static boolean isAdLoaded(int adId)
    {
        if (getActivity() == null)
        {
            return false;
        }
        if (!sdk.core.device.info.AppInfo.isNetworkAvailable(getActivity()))
        {
            return false;
        }
        // A full-screen id counts as loaded when o.a finds it; failing that, and for all other
        // ids, the lookup in c.b.a.e.a_2 decides.
        if (isFullScreenType(adId) && o.a(adId) != null)
        {
            return true;
        }
        return c.b.a.e.a_2.a().a(adId) != null;
    }

    static Activity getActivity()
    {
        return UnityPlayerActivity.sPlayerActivity;
    }

    private static c.b.a.e.a.b_2 selectBestAd(List<c.b.a.e.a.b_2> list)
    {
        if (list != null && !list.isEmpty())
        {
            // The list is sorted in place by the elements' natural order. The loop then returns
            // the first ad whose e value makes a_2.a().a(...) false, or null when every ad
            // matches.
            Collections.sort(list);
            Iterator<c.b.a.e.a.b_2> iterator = list.iterator();
            c.b.a.e.a.b_2 ad;
            do
            {
                if (!iterator.hasNext())
                {
                    return null;
                }
                ad = iterator.next();
            } while (c.b.a.e.a_2.a().a(ad.e));
            return ad;
        }
        return null;
    }

    public static boolean isLoadAdOnVideoClose(int adId)
    {
        // The full-screen set minus id 2: for example, 7 returns true while 2 and 5 return false.
        return adId == 7 || adId == 3 || adId == 11 || adId == 4 || adId == 9 || adId == 10;
    }

    public static boolean isFullScreenType(int adId)
    {
        return adId == 2 || adId == 3 || adId == 11 || adId == 7 || adId == 4 || adId == 9 || adId == 10;
    }
}

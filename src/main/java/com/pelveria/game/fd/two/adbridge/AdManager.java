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
     * Ids with a load in progress; loadAd ignores repeat requests until a listener removes the id.
     */
    static Set<Integer> loadingAds = new CopyOnWriteArraySet<>();
    public AdManager()
    {
    }

    public static boolean isAdLoadedWhenShow(int i)
    {
        return isAdLoaded(i);
    }


    /**
     * Returns silently when there is no activity or the network is off.
     */
    public static void loadAd(int i)
    {
        if (getActivity() == null)
        {
            return;
        }
        if (!sdk.core.device.info.AppInfo.isNetworkAvailable(getActivity()))
        {
            return;
        }
        // Check and add happen under one lock, so two loadAd calls cannot both start a load for
        // the same id.
        synchronized (loadingAds)
        {
            if (loadingAds.contains(Integer.valueOf(i)))
            {
                return;
            }
            if (isFullScreenType(i))
            {
                showAdNow(i);
            } else
            {
                l l1 = new l(getActivity(), i);
                l1.a(30000L);
                l1.a(new AdEventListener(i));
                l1.e();
                loadingAds.add(Integer.valueOf(i));
            }
        }
    }

    public static boolean showAd(int i)
    {
        if (getActivity() == null)
        {
            return false;
        }
        if (!sdk.core.device.info.AppInfo.isNetworkAvailable(getActivity()))
        {
            return false;
        }
        if (isFullScreenType(i))
        {
            return (new c.b.a.f.e_2(getActivity(), i)).b();
        } else
        {
            return (new l(getActivity(), i)).a((ViewGroup) null);
        }
    }

    private static void showAdNow(int i)
    {
        if (getActivity() == null)
        {
            return;
        } else
        {
            c.b.a.f.e_2 fullScreenAd = new c.b.a.f.e_2(getActivity(), i);
            fullScreenAd.a(new AdEventListenerBasic(i));
            fullScreenAd.a();
            loadingAds.add(Integer.valueOf(i));
            return;
        }
    }

    public static c.b.a.e.a.b_2 getAdToShow(int i)
    {
        List<c.b.a.e.a.b_2> arraylist = new ArrayList<>();
        // Candidates for id i are combined with those stored under 15, then ranked.
        List<c.b.a.e.a.b_2> list = c.b.a.e.a_2.a().b.get(i);
        if (list != null && !list.isEmpty())
        {
            arraylist.addAll(list);
        }
        list = c.b.a.e.a_2.a().b.get(15);
        if (list != null && !list.isEmpty())
        {
            arraylist.addAll(list);
        }
        if (!arraylist.isEmpty())
        {
            return selectBestAd(arraylist);
        } else
        {
            return null;
        }
    }

    public static boolean isAdLoaded(int i)
    {
        if (getActivity() == null)
        {
            return false;
        }
        if (!sdk.core.device.info.AppInfo.isNetworkAvailable(getActivity()))
        {
            return false;
        }
        if (isFullScreenType(i) && o.a(i) != null)
        {
            return true;
        }
        return c.b.a.e.a_2.a().a(i) != null;
    }

    static Activity getActivity()
    {
        return UnityPlayerActivity.sPlayerActivity;
    }

    private static c.b.a.e.a.b_2 selectBestAd(List<c.b.a.e.a.b_2> list)
    {
        if (list != null && !list.isEmpty())
        {
            // Sorts the list in place and returns the first entry for which the a(ad.e) check is
            // false; null if every entry fails.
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

    /**
     * Id 2 is full-screen but is not reloaded on video close.
     */
    public static boolean isLoadAdOnVideoClose(int i)
    {
        return i == 7 || i == 3 || i == 11 || i == 4 || i == 9 || i == 10;
    }

    public static boolean isFullScreenType(int i)
    {
        // Full-screen ids load through showAdNow with AdEventListenerBasic; others use
        // AdEventListener.
        return i == 2 || i == 3 || i == 11 || i == 7 || i == 4 || i == 9 || i == 10;
    }
}

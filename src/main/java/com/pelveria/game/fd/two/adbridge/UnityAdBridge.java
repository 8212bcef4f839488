/*
 * Static bridge between Unity and the Android ad code. Load, show and log requests from Unity are
 * wrapped in SafeRunnable and posted to the player activity's UI thread, and are dropped when no
 * activity exists. Queries call AdManager directly on the caller's thread. The event methods send
 * messages to the Unity object AdBridge(Clone), passing the ad id as decimal text or an empty
 * string.
 */
package com.pelveria.game.fd.two.adbridge;

import android.app.Activity;

import com.pelveria.game.core.two.UnityPlayerActivity;
import com.unity3d.player.UnityPlayer;

public class UnityAdBridge
{

    public UnityAdBridge()
    {
    }

    public static String getTransferFlowAds()
    {
        return c.b.a.c.b.e_2.a(c.b.c.e_2.a()).b();
    }

    public static boolean isAdLoaded(int adId)
    {
        return AdManager.isAdLoaded(adId);
    }

    public static boolean isAdLoadedWhenShow(int adId)
    {
        return AdManager.isAdLoadedWhenShow(adId);
    }

    public static boolean isLoadAdOnVideoClose(int adId)
    {
        return AdManager.isLoadAdOnVideoClose(adId);
    }

    public static void loadAd(int adId)
    {
        runSafelyOnUiThread(new LoadAdRunnable(adId));
    }

    public static void logMsg(String message)
    {
        runSafelyOnUiThread(new LogRunnable(message));
    }

    public static void onAdClicked(int adId)
    {
        // The id goes over as text, so ad 7 arrives in Unity as "7".
        UnityPlayer.UnitySendMessage("AdBridge(Clone)", "OnAdClicked", String.valueOf(adId));
    }

    public static void onAdClosed(int adId)
    {
        UnityPlayer.UnitySendMessage("AdBridge(Clone)", "OnAdClosed", String.valueOf(adId));
    }

    public static void onAdFailure(int adId)
    {
        UnityPlayer.UnitySendMessage("AdBridge(Clone)", "OnAdFailure", String.valueOf(adId));
    }

    public static void onAdLoaded(int adId)
    {
        UnityPlayer.UnitySendMessage("AdBridge(Clone)", "OnAdLoaded", String.valueOf(adId));
    }

    public static void onAdRewarded(int adId)
    {
        UnityPlayer.UnitySendMessage("AdBridge(Clone)", "OnAdRewarded", String.valueOf(adId));
    }

    public static void pauseRecord()
    {
        UnityPlayer.UnitySendMessage("AdBridge(Clone)", "PauseRecord", "");
    }

    public static void resumeRecord() {
        UnityPlayer.UnitySendMessage("AdBridge(Clone)", "ResumeRecord", "");
    }

    /**
     * Posting means the caller returns before the ad work runs, and any exception raised later is
     * caught and printed by SafeRunnable instead of reaching the UI thread's loop.
     */
    private static void runSafelyOnUiThread(Runnable runnable)
    {
        Activity activity = UnityPlayerActivity.sPlayerActivity;
        if (activity == null)
        {
            return;
        } else
        {
            activity.runOnUiThread(new SafeRunnable(runnable));
            return;
        }
    }

    public static void showAd(int adId)
    {
        runSafelyOnUiThread(new ShowAdRunnable(adId));
    }

    public static void stopRecord()
    {
        UnityPlayer.UnitySendMessage("AdBridge(Clone)", "StopRecord", "");
    }
}

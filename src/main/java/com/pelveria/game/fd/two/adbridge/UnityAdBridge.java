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

    /**
     * These queries run on the calling thread, unlike loadAd and showAd.
     */
    public static boolean isAdLoaded(int i)
    {
        return AdManager.isAdLoaded(i);
    }

    public static boolean isAdLoadedWhenShow(int i)
    {
        return AdManager.isAdLoadedWhenShow(i);
    }

    public static boolean isLoadAdOnVideoClose(int i)
    {
        return AdManager.isLoadAdOnVideoClose(i);
    }

    public static void loadAd(int i)
    {
        runSafelyOnUiThread(new LoadAdRunnable(i));
    }

    public static void logMsg(String s)
    {
        runSafelyOnUiThread(new LogRunnable(s));
    }

    public static void onAdClicked(int i)
    {
        // All callbacks target the Unity object named AdBridge(Clone); if that object is renamed,
        // the messages reach nothing.
        UnityPlayer.UnitySendMessage("AdBridge(Clone)", "OnAdClicked", String.valueOf(i));
    }

    public static void onAdClosed(int i)
    {
        UnityPlayer.UnitySendMessage("AdBridge(Clone)", "OnAdClosed", String.valueOf(i));
    }

    public static void onAdFailure(int i)
    {
        UnityPlayer.UnitySendMessage("AdBridge(Clone)", "OnAdFailure", String.valueOf(i));
    }

    public static void onAdLoaded(int i)
    {
        UnityPlayer.UnitySendMessage("AdBridge(Clone)", "OnAdLoaded", String.valueOf(i));
    }

    public static void onAdRewarded(int i)
    {
        UnityPlayer.UnitySendMessage("AdBridge(Clone)", "OnAdRewarded", String.valueOf(i));
    }

    /**
     * Record messages pass an empty string because UnitySendMessage takes a message argument.
     */
    public static void pauseRecord()
    {
        UnityPlayer.UnitySendMessage("AdBridge(Clone)", "PauseRecord", "");
    }

    public static void resumeRecord() {
        UnityPlayer.UnitySendMessage("AdBridge(Clone)", "ResumeRecord", "");
    }

    /**
     * Does nothing without an activity; otherwise posts to the UI thread, wrapped so exceptions
     * are printed, not thrown.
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

    public static void showAd(int i)
    {
        runSafelyOnUiThread(new ShowAdRunnable(i));
    }

    public static void stopRecord()
    {
        UnityPlayer.UnitySendMessage("AdBridge(Clone)", "StopRecord", "");
    }
}

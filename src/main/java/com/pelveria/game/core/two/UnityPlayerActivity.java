/*
 * Hosts the Unity player inside an Android activity and serves as the Java side of a bridge that
 * game scripts call through public static methods. All of those methods reach the live instance
 * through sPlayerActivity, which is set in onCreate and cleared in onDestroy. onCreate builds the
 * player view, starts a timed splash progress display, reads cached purchase flags, and creates
 * the billing manager, whose readiness callback then queries SKU prices and existing purchases.
 * Input, focus, configuration and lifecycle events are forwarded to the player, while notification
 * and deep-link intents are logged for analytics and passed on. Progress, settings and flags are
 * stored through preference helpers so the game can read them back later.
 */
package com.pelveria.game.core.two;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.billingclient.api.SkuDetails;
import com.pelveria.game.fd.two.adbridge.LevelBridge;
import com.pelveria.game.fd.two.adbridge.UnityAdBridge;
import com.pelveria.game.fd.two.analytics.AnalyticsHelper;
import com.pelveria.game.fd.two.analytics.FirebaseAnalyticsHelper;
import com.pelveria.game.fd.two.billing.ProductCatalog;
import com.pelveria.game.fd.two.billing.manager.BillingCallback;
import com.pelveria.game.fd.two.billing.manager.BillingManager;
import com.pelveria.game.fd.two.config.RemoteConfigHelper;
import com.pelveria.game.fd.two.task.LoadCountTask;
import com.pelveria.game.fd.two.util.PrefsHelper;
import com.pelveria.game.fd.two.util.RatingPrompt;
import com.pelveria.game.fd.two.util.Utility;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import de.greenrobot.event.EventBus;

import sdk.core.client.ClientManager;
import sdk.core.device.info.AppInfo;
import sdk.core.device.info.ClientInfo;
import sdk.core.event.model.KeywordEvent;
import sdk.core.event.model.ReferrerEvent;

/**
 * Acts as the BillingCallback for BillingManager: it supplies the manager through
 * getBillingManager, learns of readiness through notifyBillingManagerReady and adds up bought
 * packs in onPurchaseSuccess.
 */
public class UnityPlayerActivity extends LoginTrackingActivity implements BillingCallback {
    /**
     * Null before onCreate and after onDestroy; runSafelyOnUiThread, logEvent, getConfigString,
     * hideAndroidSplash and getLaunchURLString check for that, while the other static methods
     * dereference it directly.
     */
    public static UnityPlayerActivity sPlayerActivity;
    protected UnityPlayer mUnityPlayer;
    /**
     * Epoch seconds taken from the device clock when the class loads, e.g. 1,700,000,000,123 ms
     * becomes 1,700,000,000 through integer division.
     */
    public static long serverTimestampInSec = System.currentTimeMillis() / 1000L;
    private BillingManager mBillingManager;
    /**
     * Set only in notifyBillingManagerReady; until then purchase() reports a failure instead of
     * launching a purchase flow.
     */
    private boolean mBillingManagerIsReady;
    private PaymentController mBillingUpdater;
    private MediaPlayer mPlayer;
    /**
     * Created lazily by addSkuDetails and mapping SKU id to price string; it stays null until
     * details arrive, and getSkuPrice passes that on as null.
     */
    private HashMap<String, String> mSkuPrices;
    /**
     * In-memory copies of two flags in player prefs, loaded in onCreate and set to true by
     * saveRemoveAds and saveSuperiorBundlePurchased, which also persist them.
     */
    private boolean mRemoveAdsPurchased;
    private boolean mSuperiorBundlePurchased;
    public static final String EXTRA_FROM_NTF = "from_notification";
    public static final String EXTRA_NOTIFICATION_CATEGORY = "NOTIFICATION_CATEGORY";
    /**
     * Category of the notification that last opened the activity; handleIntent writes it only when
     * the from-notification extra is true, so an ordinary intent leaves the old value for the
     * isFrom...Notify checks.
     */
    public static int mIsNtfId;
    public static boolean mIsFromNtf;
    public static int mVideoLikeRecommendLevel;
    /**
     * True between onResume and onPause.
     */
    public static boolean mIsRunning;
    /**
     * Taken from the verify flag of the most recent purchaseItem or purchaseCoins call; only the
     * exact string "1" enables it, and every call overwrites it.
     */
    public static boolean sVerifyEnabled;
    /**
     * Listener from the latest verifyIap call; each new call replaces it.
     */
    PaymentController.VerifyListener mVerifyListener;

    public com.facebook.appevents.AppEventsLogger mEventLogger;

    static final int MSG_VERIFY_IAP_TIMEOUT = 1;
    private static final int REQ_VERIFY_IAP_TIMEOUT = 5000;
    /**
     * Created with the activity, so it runs on the main thread; VerifyHandlerCallback receives the
     * delayed MSG_VERIFY_IAP_TIMEOUT messages that verifyIap posts.
     */
    Handler mVerifyHandler = new Handler(new VerifyHandlerCallback(this));

    /**
     * Set before a config load is queued so that getConfigString doesn't start a second one;
     * mConfigString holds the result and getConfigString returns it as is, null until it is set.
     */
    boolean mLoadingConfig = false;
    public String mConfigString = null;

    public static boolean isNewModeTest() {
        return false;
    }

    final void playSound() {
    }

    final void stopSound() {
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_MULTIPLE) {
            return mUnityPlayer.injectEvent(event);
        } else {
            return super.dispatchKeyEvent(event);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A window feature must be requested before any content is added, so this comes ahead of
        // super.onCreate and setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        getWindow().setFormat(PixelFormat.RGBX_8888);
        // Published early because handleIntent, a few lines below, already passes sPlayerActivity
        // to the analytics helpers.
        sPlayerActivity = this;

        // Registration makes the onEventMainThread methods receive ReferrerEvent and KeywordEvent
        // posts; the check prevents a second registration, which EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        mEventLogger = com.facebook.appevents.AppEventsLogger.newLogger(this);
        // The launch intent is handled with deepLink false; onNewIntent passes true for intents
        // that arrive later.
        handleIntent(getIntent(), false);
        mUnityPlayer = new UnityPlayer(this);

        setContentView(R.layout.unity_activity);

        FrameLayout layout = findViewById(R.id.unity_player_layout);
        layout.addView(mUnityPlayer);
        // Focus on the player view lets key input reach it.
        mUnityPlayer.requestFocus();

        // The splash starts once the player view is attached and is dismissed either by the game
        // through hideAndroidSplash or by its 15-second timer.
        onShowSplash();
        mRemoveAdsPurchased = MyApplication.instance.getPlayerPrefs().getBoolean("iap_remove_ads_purchased", false);
        mSuperiorBundlePurchased = MyApplication.instance.getPlayerPrefs().getBoolean("iap_superior_bundle_purchased", false);
        mBillingUpdater = new PaymentController(this);
        // The PaymentController gets billing updates and also serves for purchase-failure
        // reporting; the manager is built with this activity as its callback, and readiness
        // arrives later in notifyBillingManagerReady.
        mBillingManager = new BillingManager(this, mBillingUpdater);
        queryUserTag(true);

        // The launch event carries the running pack total that onPurchaseSuccess keeps, e.g. "3"
        // after purchases worth 1 and 2 packs.
        AnalyticsHelper.sendRealTimeEvents("launch", String.valueOf(
                MyApplication.instance.getPlayerPrefs().getInt("iap_pack_count", 0)), "");

        // check login reward
        loadLoginReward();
        PrefsHelper.putBoolean2(this, "enable_show_ink_notify", true);
        PrefsHelper.putBoolean2(this, "enable_show_login_reward_notify", true);
        // Counts activity creations in preferences; see logAppEventActive.
        logAppEventActive();

        FirebaseAnalyticsHelper.getInstance(this);
        // Remote config is initialized before it is fetched; getDoubleTestMode and the other test
        // getters read from it.
        RemoteConfigHelper.init();
        RemoteConfigHelper.fetchConfig();
    }

    @Override
    public BillingManager getBillingManager() {
        return mBillingManager;
    }

    @Override
    public void notifyBillingManagerReady() {
        // The flag is raised before the queries so that purchases requested while they are pending
        // are no longer refused.
        mBillingManagerIsReady = true;
        querySkuDetails();
        queryPurchases();
    }

    /**
     * A null or empty list changes nothing; if a SKU appears twice, the later price wins.
     */
    final void addSkuDetails(List<SkuDetails> skuDetails) {
        if (skuDetails != null && skuDetails.size() > 0) {
            if (mSkuPrices == null) {
                mSkuPrices = new HashMap<>();
            }
            for (SkuDetails detail : skuDetails) {
                mSkuPrices.put(detail.getSku(), detail.getPrice());
            }
        }
    }

    private boolean handleGameIntent(Intent intent) {
        // Only data URIs whose scheme starts with "fastone" are forwarded to the game's
        // HandleOpenURL; the true/false result reports whether one was sent, and onNewIntent
        // doesn't use it.
        if (intent.getData() != null && intent.getData().getScheme().startsWith("fastone")) {
            UnityPlayer.UnitySendMessage("Application(Clone)", "HandleOpenURL",
                    intent.getData().toString());
            return true;
        }
        return false;
    }

    /**
     * Builds the intent that handleIntent later decodes from the two extras;
     * FLAG_ACTIVITY_NEW_TASK lets it be started from a context that isn't an activity.
     */
    public static Intent createIntentFromNtf(Context context, int ntfId) {
        Intent intent = new Intent(context, UnityPlayerActivity.class);
        intent.putExtra(EXTRA_FROM_NTF, true);
        intent.putExtra(EXTRA_NOTIFICATION_CATEGORY, ntfId);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * Each known category sends the same three events, a realtime fd2_ntf click, a Firebase
     * notify_click and a Firebase event named after the label, and only the label differs; an
     * unknown category sends nothing but is still stored. DeepLinkHelper sees every intent, with
     * or without a notification.
     */
    private void handleIntent(Intent intent, boolean deepLink) {
        mIsFromNtf = intent.getBooleanExtra(EXTRA_FROM_NTF, false);
        if (mIsFromNtf) {
            mIsNtfId = intent.getIntExtra(EXTRA_NOTIFICATION_CATEGORY, 0);
            // For example, category 1020 sends fd2_ntf/clue/click, notify_click with "clue", and
            // Notify_click_clue.
            switch (mIsNtfId) {
                case 1016:
                    AnalyticsHelper.getInstance(sPlayerActivity);
                    AnalyticsHelper.sendRealTimeEvents("fd2_ntf", "energy_full", "click");
                    FirebaseAnalyticsHelper.getInstance(sPlayerActivity);
                    FirebaseAnalyticsHelper.sendNotifyEvent("notify_click", "energy_full", null);
                    FirebaseAnalyticsHelper.getInstance(sPlayerActivity);
                    FirebaseAnalyticsHelper.sendEvent("Notify_click_energy_full", "");
                    break;
                case 1019:
                    AnalyticsHelper.getInstance(sPlayerActivity);
                    AnalyticsHelper.sendRealTimeEvents("fd2_ntf", "unlimited_energy", "click");
                    FirebaseAnalyticsHelper.getInstance(sPlayerActivity);
                    FirebaseAnalyticsHelper.sendNotifyEvent("notify_click", "unlimited_energy", null);
                    FirebaseAnalyticsHelper.getInstance(sPlayerActivity);
                    FirebaseAnalyticsHelper.sendEvent("Notify_click_unlimited_energy", "");
                    break;
                case 1020:
                    AnalyticsHelper.getInstance(sPlayerActivity);
                    AnalyticsHelper.sendRealTimeEvents("fd2_ntf", "clue", "click");
                    FirebaseAnalyticsHelper.getInstance(sPlayerActivity);
                    FirebaseAnalyticsHelper.sendNotifyEvent("notify_click", "clue", null);
                    FirebaseAnalyticsHelper.getInstance(sPlayerActivity);
                    FirebaseAnalyticsHelper.sendEvent("Notify_click_clue", "");
                    break;
                case 1017:
                    AnalyticsHelper.getInstance(sPlayerActivity);
                    AnalyticsHelper.sendRealTimeEvents("fd2_ntf", "hint_new", "click");
                    FirebaseAnalyticsHelper.getInstance(sPlayerActivity);
                    FirebaseAnalyticsHelper.sendNotifyEvent("notify_click", "hint_new", null);
                    FirebaseAnalyticsHelper.getInstance(sPlayerActivity);
                    FirebaseAnalyticsHelper.sendEvent("Notify_click_hint_new", "");
                    break;
                case 1018:
                    AnalyticsHelper.getInstance(sPlayerActivity);
                    AnalyticsHelper.sendRealTimeEvents("fd2_ntf", "new_chapter", "click");
                    FirebaseAnalyticsHelper.getInstance(sPlayerActivity);
                    FirebaseAnalyticsHelper.sendNotifyEvent("notify_click", "new_chapter", null);
                    FirebaseAnalyticsHelper.getInstance(sPlayerActivity);
                    FirebaseAnalyticsHelper.sendEvent("Notify_click_new_chapter", "");
                    break;
            }
        }

        DeepLinkHelper.handleIntent(intent, deepLink);
    }

    /**
     * Reads the launch intent; onNewIntent doesn't call setIntent, so URIs that arrive later are
     * not returned here. Returns null when the activity is gone or when the scheme doesn't start
     * with "fastone".
     */
    public static String getLaunchURLString() {
        String result = null;
        if (sPlayerActivity == null) return null;

        Intent intent = sPlayerActivity.getIntent();
        if (intent.getData() != null && intent.getData().getScheme().startsWith("fastone")) {
            result = intent.getData().toString();
        }

        return result;
    }

    /**
     * This setter and the other plain record setters overwrite the stored value unconditionally.
     */
    public static void recordLeftClueCount(int count) {
        PrefsHelper.putInt2(sPlayerActivity, "left_clue_count", count);
    }

    public static void recordNextChapterTitle(String title) {
        PrefsHelper.putString2(sPlayerActivity, "next_chapter_title", title);
    }

    public static void hideAndroidSplash() {
        if (sPlayerActivity != null) {
            sPlayerActivity.onHideSplash();
        }
    }

    public static void recordMaxLevelCount(int level) {
        PrefsHelper.putInt2(sPlayerActivity, "max_level", level);
    }

    /**
     * Only ever raises the stored value: with 12 stored, level 10 keeps 12 and level 15 stores 15.
     */
    public static void recordMaxPassedLevel(int level) {
        if (level > PrefsHelper.getInt2(sPlayerActivity, "max_passed_level", 0)) {
            PrefsHelper.putInt2(sPlayerActivity, "max_passed_level", level);
        }
    }

    /**
     * Same raise-only rule as max_passed_level, kept under cur_play_level.
     */
    public static void recordCurrnetPlayLevel(int level) {
        if (level > PrefsHelper.getInt2(sPlayerActivity, "cur_play_level", 0)) {
            PrefsHelper.putInt2(sPlayerActivity, "cur_play_level", level);
        }
    }

    public static void recordHearts(int hearts) {
        PrefsHelper.putInt2(sPlayerActivity, "heart", hearts);
    }

    public static void showToast(String info) {
        Toast.makeText(sPlayerActivity, info, Toast.LENGTH_SHORT).show();
    }

    public static void sendFeedback() {
        // The subject ends with device data in parentheses, shaped as "BRAND
        // MODEL_RELEASE_VERSIONNAME" after the localized subject that contains the app name.
        String model = Build.BRAND + " " + Build.MODEL + "_";
        model += Build.VERSION.RELEASE + "_" + Utility.getAppVersionName(sPlayerActivity);
        Utility.sendEmailToOffical(sPlayerActivity, sPlayerActivity.getString(R.string.feedback_email_subject,
                AppInfo.getAppName(sPlayerActivity)) + "(" + model + ")");
    }

    public static void rateUs() {
        RatingPrompt.showRatingDialog(sPlayerActivity, true);
    }

    public static void shareApp() {
        Intent sharingIntent = new Intent();
        sharingIntent.setAction(Intent.ACTION_SEND);
        // The text resource is filled with the app name and a store details link built from the
        // package name.
        sharingIntent.putExtra(Intent.EXTRA_TEXT, sPlayerActivity.getResources().getString(R.string.share_app_text,
                AppInfo.getAppName(ClientManager.getContext()),
                String.format("https://play.google.com/store/apps/details?id=%s", ClientManager.getContext()
                        .getPackageName())));
        sharingIntent.setType("text/plain");
        sPlayerActivity.startActivity(Intent.createChooser(sharingIntent, "Share via"));
    }

    public static void shareContent(String content) {
        Intent sharingIntent = new Intent();
        sharingIntent.setAction(Intent.ACTION_SEND);
        sharingIntent.putExtra(Intent.EXTRA_TEXT, content);
        sharingIntent.setType("text/plain");
        sPlayerActivity.startActivity(Intent.createChooser(sharingIntent, "Share via"));
    }

    public static void gotoGooglePlayPage() {
        Utility.downloadApkFromGp(ClientManager.getContext(), ClientManager.getContext().getPackageName());
    }

    public static String getVersionName() {
        // The version text is the localized label followed by a fixed number written into the
        // code.
        return sPlayerActivity.getString(R.string.version) + " 1.4.1";
    }

    public static String getAppName() {
        return AppInfo.getAppName(sPlayerActivity);
    }

    /**
     * Silently does nothing when the activity or its logger is gone.
     */
    public static void logEvent(String event) {
        if (sPlayerActivity != null && sPlayerActivity.mEventLogger != null) {
            sPlayerActivity.mEventLogger.logEvent(event);
            Log.e("kx_bug", " fb logEvent name:" + event);
        }
    }

    public static void recordWelcomeBack() {
        // Stores the time, in milliseconds, that getLoginRewardStars compares against for its
        // 10-minute check.
        PrefsHelper.putLong2(sPlayerActivity, "last_login_reward", System.currentTimeMillis());
    }

    public static void setIsNotificationOn(int notificationStatus) {
        // Only status 1 counts as on; any other value stores false.
        PrefsHelper.putBoolean2(sPlayerActivity, "is_notification_on", notificationStatus == 1);
    }

    public static boolean isNotificationOn() {
        // Defaults to true when the game has never set a status.
        return PrefsHelper.getBoolean2(sPlayerActivity, "is_notification_on", true);
    }

    public static boolean isFromClueNotify() {
        // These checks compare the last stored notification category, so they stay true until
        // another notification intent replaces it.
        return mIsNtfId == 1020;
    }

    public static boolean isFromHintNotify() {
        return mIsNtfId == 1017;
    }

    public static boolean isFromNewChapterNotify() {
        return mIsNtfId == 1018;
    }

    public static boolean isFromUnlimitedEnergyNotify() {
        return mIsNtfId == 1019;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mUnityPlayer.configurationChanged(newConfig);
    }

    @Override
    protected void onDestroy() {
        // Unregisters first so that no EventBus event reaches an instance that is being destroyed.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        mIsFromNtf = false;
        // Clearing the handle before the player quits makes runSafelyOnUiThread and the other
        // null-checking static methods stop working on this instance.
        sPlayerActivity = null;
        mUnityPlayer.quit();
        if (mBillingManager != null) {
            mBillingManager.destroy();
            // Set to null so that queryPurchases and querySkuDetails take their null guards from
            // now on.
            mBillingManager = null;
        }
        LevelBridge.destroy();

        UnityAdBridge.stopRecord();

        // super.onDestroy runs last, after the player, billing and bridges have been released.
        super.onDestroy();
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent ev) {
        // All generic motion, key and touch input goes to the player, and its return value reports
        // whether the event was handled.
        return mUnityPlayer.injectEvent(ev);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Later intents are handled as deep links and then offered to the running game as an
        // open-URL message.
        handleIntent(intent, true);
        handleGameIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mUnityPlayer.pause();
        mIsRunning = false;
        // Writes the current time in milliseconds on every pause.
        PrefsHelper.putLong2(sPlayerActivity, "last_play_time", System.currentTimeMillis());
    }

    @Override
    public void onPurchaseSuccess(String sku) {
        SharedPreferences pref = MyApplication.instance.getPlayerPrefs();
        int packCount = pref.getInt("iap_pack_count", 0);
        // Adds the catalog's pack count for the SKU to the stored total, e.g. 2 stored plus a
        // 3-pack SKU gives 5.
        packCount += ProductCatalog.getPackCount(sku);
        pref.edit().putInt("iap_pack_count", packCount).apply();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Purchases are queried again only when the connection state reads 0; a
        // NullPointerException from the manager is printed so that the resume can go on to the
        // player.
        if (mBillingManager != null && mBillingManager.getConnectionState() == 0) {
            try {
                mBillingManager.queryPurchases();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
        mUnityPlayer.resume();
        mIsRunning = true;
        // queryUserTag has an empty body, so this call has no effect.
        queryUserTag(false);

        UnityAdBridge.resumeRecord();
    }

    public static void queryUserTag(boolean afterLaunch) {
    }

    public static boolean getRemoveAdsUnlocked() {
        // Reads the in-memory flag, so it reflects saveRemoveAds at once, without waiting for the
        // preference write.
        return sPlayerActivity.mRemoveAdsPurchased;
    }

    /**
     * 成功购买超值大礼包
     */
    public static boolean isSuperiorBundleUnlocked() {
        return sPlayerActivity.mSuperiorBundlePurchased;
    }

    public static void purchaseItem(String sku, String verifyFlag) {
        // purchaseItem and purchaseCoins both set the shared static flag and then hop to the UI
        // thread; they differ only in the runnable class they queue.
        sVerifyEnabled = "1".equals(verifyFlag);
        runSafelyOnUiThread(new InAppPurchaseRetryRunnable(sku));
    }

    public static void purchaseCoins(String sku, String verifyFlag) {
        sVerifyEnabled = "1".equals(verifyFlag);
        runSafelyOnUiThread(new InAppPurchaseRunnable(sku));
    }

    public static void syncTimestamp() {
        // The listener receives the LoadCountTask result for this timestamp sync.
        new LoadCountTask(sPlayerActivity, new TimestampListener()).executeTask();
    }

    public static void verifyGiftCode(String code) {
        sPlayerActivity.verifyCode(code);
    }

    private void verifyCode(String code) {
        // The code is checked asynchronously by GiftCodeTask bound to this activity.
        new GiftCodeTask(this, code).executeTask();
    }

    public static String getUserKeyword() {
        // Returns an empty string until a KeywordEvent has stored a keyword.
        String keyword = MyApplication.instance.getPlayerPrefs().getString("SP_FIRST_LAUNCHER_KEYWORD", "");
        Log.e("dedppp", "android getUserKeyword.keyword ====== " + keyword);
        return keyword;
    }

    public static String getSkuPrice(String sku) {
        // Returns null before any SKU details arrive or for a SKU that was never reported.
        Map<String, String> skuPrice = sPlayerActivity.mSkuPrices;
        if (skuPrice == null) {
            return null;
        }

        return skuPrice.get(sku);
    }

    final void purchase(final String sku, final String extraData) {
        // Before readiness, the controller is told of the failure and a pay/failure event logs the
        // SKU; otherwise retry is enabled on the controller before the purchase flow is launched.
        if (!mBillingManagerIsReady) {
            mBillingUpdater.notifyFailure();
            AnalyticsHelper.sendRealTimeEvents("pay", "failure", sku);
            return;
        }

        mBillingUpdater.enableRetry();
        mBillingManager.launchPurchase(sku, extraData);
    }

    private void queryPurchases() {
        // The null guard covers calls after onDestroy has released the manager.
        if (mBillingManager != null)
            mBillingManager.queryPurchases();
    }

    private void querySkuDetails() {
        if (mBillingManager == null) return;

        // Queries the in-app product type for every SKU in the catalog; SkuDetailsListener
        // receives the reply.
        mBillingManager.querySkuDetails("inapp", ProductCatalog.getInAppSkus(), new SkuDetailsListener(this));
    }

    public static void setSuperBundleGuideShow() {
        PrefsHelper.putBoolean2(sPlayerActivity, "super_bundle_guide_show", true);
    }

    public static boolean isSuperBundleGuideShow() {
        return PrefsHelper.getBoolean2(sPlayerActivity, "super_bundle_guide_show", false);
    }

    private void logAppEventActive() {
        // Incremented once per onCreate, e.g. 4 becomes 5.
        int count = PrefsHelper.getInt2(this, "appevent_active", 0);
        PrefsHelper.putInt2(this, "appevent_active", count + 1);
    }

    /**
     * On the first launch this only clears first_login; on later launches it calls
     * getLoginRewardStars(true) and doesn't use the star count it returns.
     */
    private void loadLoginReward() {
        boolean isFirstLogin = PrefsHelper.getBoolean2(this, "first_login", true);
        if (!isFirstLogin) {
            getLoginRewardStars(true);
        }

        if (isFirstLogin) {
            PrefsHelper.putBoolean2(this, "first_login", false);
        }
    }

    public static int getLoginRewardStars() {
        return getLoginRewardStars(false);
    }

    /**
     * Returns 0 without network access. Otherwise stars are given only when the device clock runs
     * more than two hours ahead of server time, or server time is unknown (zero or less), and the
     * last recorded reward is more than ten minutes old; the result is then 1 or 2.
     */
    public static int getLoginRewardStars(boolean clear) {
        int retStars = 0;
        if (!AppInfo.isNetworkAvailable(sPlayerActivity)) {
            return retStars;
        }

        // server time is in seconds
        long nowServerTime = ClientInfo.getInstance(sPlayerActivity).getServerTime();
        long nowTime = System.currentTimeMillis();
        // The server time is converted to milliseconds before it is subtracted: server 1,000,000 s
        // gives 1,000,000,000 ms, and a device time of 1,007,300,000 ms gives a diff of 7,300,000,
        // which is above the 7,200,000 of two hours.
        long diff = nowTime - nowServerTime * DateUtils.SECOND_IN_MILLIS;
        if (diff > 2 * DateUtils.HOUR_IN_MILLIS || nowServerTime <= 0) {
            long lastRewardTime = PrefsHelper.getLong2(sPlayerActivity, "last_login_reward");
            diff = System.currentTimeMillis() - lastRewardTime;
            // Ten minutes is 600,000 ms; with no reward stored, lastRewardTime comes from
            // PrefsHelper's default, and a large diff then passes.
            if (diff > 10 * 60 * DateUtils.SECOND_IN_MILLIS) {
                final int delta = 2;
                // nextInt(2) yields 0 or 1, so the reward is 1 or 2 stars.
                retStars = 1 + new Random().nextInt(delta);
            }
        }

        return retStars;
    }

    /**
     * Returns the current config string at once, null until a load has set it. With sync "0" (in
     * any case), ConfigLoadRunnable is queued only if no string exists and no load is flagged;
     * with any other sync value, ConfigLoadRunnableAlt is queued whenever no load is flagged, even
     * if a string already exists.
     */
    public static String getConfigString(String f0, String f1, String f2, String f3, String f4,
                                         String f5, String f6, String f7, String f8, String f9, String sync) {
        if (sPlayerActivity == null) return null;

        if ("0".equalsIgnoreCase(sync)) {
            if (sPlayerActivity.mConfigString == null) {
                if (!sPlayerActivity.mLoadingConfig) {
                    sPlayerActivity.mLoadingConfig = true;

                    UnityPlayerActivity.runSafelyOnUiThread(new ConfigLoadRunnable(f0, f1, f2,
                            f3, f4, f5, f6, f7, f8, f9));
                }
            }

            return sPlayerActivity.mConfigString;
        }

        if (!sPlayerActivity.mLoadingConfig) {
            sPlayerActivity.mLoadingConfig = true;
            UnityPlayerActivity.runSafelyOnUiThread(new ConfigLoadRunnableAlt(f0, f1, f2,
                    f3, f4, f5, f6, f7, f8, f9));
        }

        return sPlayerActivity.mConfigString;
    }

    final void getGips(String upgrade, String level, String adDaily, String adFrom, String adInterval, String acp, String ack, String pmt, String pct, String lpl) {
        // Flags a load before the task starts, so getConfigString queues nothing new while this is
        // under way.
        mLoadingConfig = true;
        new ConfigTask(this, upgrade, level, adDaily, adFrom, adInterval, acp, ack, pmt, pct, lpl).executeTask();
    }

    public static int getDoubleTestMode() {
        return RemoteConfigHelper.getDoubleTestMode();
    }

    public static int getRetentionTestMode() {
        return RemoteConfigHelper.getRetentionTestMode();
    }

    public static boolean isUserBehaviorLogEnable() {
        return RemoteConfigHelper.isUserBehaviorLogEnable();
    }

    /**
     * @param inapPackName inapp ID
     * @param token        token
     */
    public void verifyIap(String inapPackName, String token, PaymentController.VerifyListener listener) {
        // Each call queues its own timeout message; a message from an earlier call that is still
        // pending is not removed here.
        new ConsumeTask(this, inapPackName, token, listener).executeTask();
        mVerifyListener = listener;

        // The timeout message carries the purchase token as obj and fires only when no
        // verification reply came within 5000 ms of the consume task's start.
        Message message = new Message();
        message.what = MSG_VERIFY_IAP_TIMEOUT;
        message.obj = token;
        mVerifyHandler.sendMessageDelayed(message, REQ_VERIFY_IAP_TIMEOUT);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return mUnityPlayer.injectEvent(ev);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Passes window focus on to the player in addition to the framework handling.
        mUnityPlayer.windowFocusChanged(hasFocus);
    }

    public void saveRemoveAds() {
        // The field is set first so getRemoveAdsUnlocked answers true at once; apply() writes the
        // preference in the background.
        mRemoveAdsPurchased = true;
        MyApplication.instance.getPlayerPrefs().edit().putBoolean("iap_remove_ads_purchased", true).apply();
    }

    public void saveSuperiorBundlePurchased() {
        // Same order as saveRemoveAds: the field is set first, then the preference is written with
        // apply().
        mSuperiorBundlePurchased = true;
        MyApplication.instance.getPlayerPrefs().edit().putBoolean("iap_superior_bundle_purchased", true).apply();
    }

    /**
     * Splash state: a non-null spView marks the splash as already shown, so onShowSplash runs at
     * most once per instance.
     */
    RelativeLayout spView = null;
    ProgressBar progressbar = null;
    TextView progressTxt = null;
    private int firstPoint;
    private int secondPoint;
    private Handler delayHandler = null;
    private Runnable delayRunnable = null;
    private ValueAnimator slowAnimator = null;

    public void onShowSplash() {
        if (spView != null)
            return;

        spView = this.findViewById(R.id.splash);
        progressbar = this.findViewById(R.id.progress_loading);
        progressTxt = this.findViewById(R.id.progress_text);

        // firstPoint falls between 40 and 59 and secondPoint is 20 to 29 above it. With 45 and 70,
        // the bar climbs to 45 in 2.4 s and then creeps to 70 over the next 8 s, because the slow
        // animator's start delay matches the first animator's duration.
        firstPoint = new Random().nextInt(20) + 40;
        ValueAnimator animator = ValueAnimator.ofInt(0, firstPoint).setDuration(2400);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addUpdateListener(new ProgressUpdateListener(this));// 添加监听事件

        animator.start();// 动画启动
        secondPoint = firstPoint + 20 + new Random().nextInt(10);
        slowAnimator = ValueAnimator.ofInt(firstPoint, secondPoint).setDuration(8000);
        slowAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        slowAnimator.addUpdateListener(new ProgressUpdateListenerAlt(this));// 添加监听事件
        slowAnimator.setStartDelay(2400);
        slowAnimator.start();// 动画启动

        // The sound runnable is posted 100 ms after the splash starts.
        new Handler().postDelayed(new PlaySoundRunnable(this), 100);
        //在15sec 内 自动消失
        delayHandler = new Handler();
        delayRunnable = new HideSplashRunnable(this);
        delayHandler.postDelayed(delayRunnable, 15000);
    }

    /**
     * Does nothing unless onShowSplash found all three views. It cancels the hide timer, stops the
     * slow animator, and then posts ProgressAnimator on the UI thread, since the game may call
     * hideAndroidSplash from another thread.
     */
    public void onHideSplash() {

        try {
            if (spView != null && progressTxt != null && progressbar != null) {

                if (delayHandler != null && delayRunnable != null) {
                    // Clearing the timer fields makes a second call skip this removal.
                    delayHandler.removeCallbacks(delayRunnable);
                    delayHandler = null;
                    delayRunnable = null;
                }

                if (slowAnimator != null && slowAnimator.isRunning()) {
                    // Update listeners are removed before end(), because end() jumps the animator
                    // to its final value and would otherwise push that value to the progress
                    // views.
                    slowAnimator.removeAllUpdateListeners();
                    slowAnimator.end();
                    slowAnimator.cancel();
                    slowAnimator = null;
                }

                UnityPlayer.currentActivity.runOnUiThread(new ProgressAnimator(this));

            }
        } catch (Exception e) {

        }
    }

    static protected void runSafelyOnUiThread(Runnable runnable) {
        // sPlayerActivity is cleared in onDestroy
        if (sPlayerActivity == null)
            return;

        // The task is wrapped in SafeRunnable; runOnUiThread runs it at once when called on the UI
        // thread and otherwise posts it.
        sPlayerActivity.runOnUiThread(new SafeRunnable(runnable));
    }

    /**
     * Sends the referrer to Firebase once: the recorded flag is set only after a non-empty
     * referrer has been sent, so an empty referrer leaves later events free to try again.
     */
    public void onEventMainThread(ReferrerEvent e) {
        if (e == null)
            return;

        SharedPreferences pref = MyApplication.instance.getPlayerPrefs();
        if (pref.getBoolean("key_ss_rf_recorded", false))
            return;

        String rf = ClientInfo.getInstance(getApplicationContext()).getReferrer();
        if (!TextUtils.isEmpty(rf)) {
            Bundle bundle = new Bundle();
            bundle.putString("rf", rf);
            FirebaseAnalyticsHelper.getInstance(sPlayerActivity);
            FirebaseAnalyticsHelper.sendEvent("ss_rf", bundle);

            pref.edit().putBoolean("key_ss_rf_recorded", true).apply();
        }
    }

    /**
     * A non-empty keyword is stored for getUserKeyword, reported to Firebase and to the realtime
     * analytics, and passed to the game's OnReferKeyword; a later keyword overwrites the stored
     * one.
     */
    public void onEventMainThread(KeywordEvent e) {
        Log.e("dedppp", "android eventKeywordResponse ====== " + e);
        if (e == null) {
            return;
        }

        String keyword = e.keyword;
        Log.e("dedppp", "android eventKeywordResponse.keyword ====== " + keyword);
        if (!TextUtils.isEmpty(keyword)) {
            MyApplication.instance.getPlayerPrefs().edit().putString("SP_FIRST_LAUNCHER_KEYWORD", keyword).apply();

            Bundle bundle = new Bundle();
            bundle.putString("keyword", keyword);
            FirebaseAnalyticsHelper.sendEvent("UserKeyword", bundle, "keyword", keyword);
            AnalyticsHelper.sendEvents("UserKeyword", keyword, "");

            UnityPlayer.UnitySendMessage("AdBridge(Clone)", "OnReferKeyword", keyword);
        }
    }
}

/*
 * Application entry point that installs multidex, starts crash reporting, analytics and the sync
 * service, and subscribes itself to the default EventBus. Its onEventMainThread handlers do three
 * things: decide whether to show a local notification, forward an event to Unity's
 * "AdBridge(Clone)" object, and add positive amounts into recordLtv. The static instance set in
 * onCreate is read by createHttpClient, NetworkChecker and PaymentController. They rely on
 * onCreate having run first.
 */
package com.pelveria.game.core.two;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;

import androidx.multidex.MultiDex;

import com.crashlytics.android.Crashlytics;
import com.pelveria.game.fd.two.analytics.AnalyticsHelper;
import com.pelveria.game.fd.two.analytics.FirebaseAnalyticsHelper;
import com.pelveria.game.fd.two.config.RemoteConfigHelper;
import com.pelveria.game.fd.two.notification.ClueNotificationHelper;
import com.pelveria.game.fd.two.notification.NotificationHelper;
import com.pelveria.game.fd.two.notification.NotifyRecordStore;
import com.pelveria.game.fd.two.notification.UserNotificationManager;
import com.pelveria.game.fd.two.service.SyncService;
import com.pelveria.game.fd.two.service.SyncServiceJbS;
import com.pelveria.game.fd.two.util.AnalyticsInitializer;
import com.pelveria.game.fd.two.util.PrefsHelper;
import com.pelveria.game.fd.two.util.Utility;
import com.pelveria.game.fd.two.api.interceptor.CacheInterceptorBuilder;
import com.pelveria.game.fd.two.api.interceptor.DeviceInfoInterceptor;
import com.pelveria.game.fd.two.event.NotifyEvent;
import com.unity3d.player.UnityPlayer;

import de.greenrobot.event.EventBus;
import io.fabric.sdk.android.Fabric;
import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import java.io.File;
import java.util.concurrent.TimeUnit;

public class MyApplication extends Application {
    /**
     * Assigned in onCreate and null until then.
     */
    public static MyApplication instance;

    /**
     * Starts from a CacheInterceptorBuilder with a 30-minute max age, gated by NetworkChecker. It
     * then adds the disk cache, 10 s read and 5 s connect timeouts, and the device-info
     * interceptor to the builder it returns. It dereferences instance, so a call before onCreate
     * throws NullPointerException.
     */
    public static OkHttpClient createHttpClient() {
        NetworkChecker condition = new NetworkChecker();
        CacheInterceptorBuilder builder = CacheInterceptorBuilder.create(new OkHttpClient.Builder());
        builder.setMaxAge(30, TimeUnit.MINUTES);
        builder.setCondition(condition);
        OkHttpClient.Builder httpBuilder = builder.build();
        // 10 MB response cache
        Cache mCache = new Cache(new File(instance.getCacheDir(), ".cache"), 10 * 1024 * 1024);
        httpBuilder.readTimeout(10000, TimeUnit.MILLISECONDS);
        httpBuilder.connectTimeout(5000, TimeUnit.MILLISECONDS);
        httpBuilder.addInterceptor(new DeviceInfoInterceptor(instance.getApplicationContext()));
        httpBuilder.cache(mCache);
        return httpBuilder.build();
    }

    private static final Interceptor timingInterceptor = new TimingInterceptor();

    private void initHelper() {
        new AnalyticsInitializer(this).init();
    }

    private void startSyncService() {
        // From API 26 (Android O) sync is scheduled through SyncServiceJbS. Older versions start
        // SyncService directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            SyncServiceJbS.scheduleSync(this);
        } else {
            startService(new Intent(this, SyncService.class));
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex is installed here, before onCreate, so classes from secondary dex files can
        // load by the time onCreate runs.
        MultiDex.install(this);
    }

    public SharedPreferences getPlayerPrefs() {
        // A private preferences file named after the package with a ".v2.playerprefs" suffix.
        // PaymentController keeps its iap_consumed_tokens set here.
        return getSharedPreferences(getPackageName() + ".v2.playerprefs", Context.MODE_PRIVATE);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Fabric.with(this, new Crashlytics());
        // instance is set after Crashlytics starts but before the helpers, sync service and
        // notification manager are started.
        instance = this;
        initHelper();
        startSyncService();
        AnalyticsHelper.getInstance(this);
        Utility.recordInstallTime();
        // Registering routes NotifyEvent and the other onEventMainThread methods here. EventBus
        // matches them by method name and calls them on the main thread.
        EventBus.getDefault().register(this);
        UserNotificationManager.init();
    }

    /**
     * Any failed check calls onNotShown and stops. The checks are: notifications are off, the
     * Unity activity is running, or not enough time has passed since the last notification. An
     * event or callback that is null is ignored.
     */
    public void onEventMainThread(NotifyEvent event) {
        if (event != null && event.callback != null) {
            if (!UserNotificationManager.isNotificationOn(getApplicationContext())) {
                event.callback.onNotShown();
                return;
            }
            if (UnityPlayerActivity.mIsRunning) {
                event.callback.onNotShown();
                return;
            }
            if (!UserNotificationManager.isIntervalSatisfied(getApplicationContext())) {
                event.callback.onNotShown();
                return;
            }

            int typeId = UserNotificationManager.getNotifyType(getApplicationContext());

            // A type id of zero or below shows nothing and reports onNotShown. Type 1020 goes to
            // ClueNotificationHelper and every other positive id to NotificationHelper. Either
            // way, the show time is recorded for that type before onShown.
            if (typeId > 0) {
                if (typeId == 1020) {
                    ClueNotificationHelper.show(getApplicationContext(), typeId);
                } else {
                    NotificationHelper.show(getApplicationContext(), typeId);
                }
                NotifyRecordStore.recordShowTime(getApplicationContext(), typeId);
                event.callback.onShown();
            } else {
                event.callback.onNotShown();
            }
        }
    }

    // Accumulates ad revenue (in cents) during the first week after install and
    // reports the LTV events once the remote-configured thresholds are reached.
    public void recordLtv(double amount) {
        long interval = System.currentTimeMillis() - Utility.getInstallTime();
        // 7 * 24 * 60 * 60 * 1000 is 604,800,000 ms, which fits in an int. After the first week
        // every call returns here and nothing changes.
        if (interval > 7 * 24 * 60 * 60 * 1000) {
            return;
        }
        int value = PrefsHelper.getInt2(getApplicationContext(), "ad_cumulative_value", 0);
        boolean isFbRecorded = PrefsHelper.getBoolean2(getApplicationContext(), "is_fb_ltv_recorded", false);
        boolean isAdwordsRecorded = PrefsHelper.getBoolean2(getApplicationContext(), "is_adwords_ltv_recorded", false);
        // Thresholds are whole units, defaulting to 700. They are multiplied by 100 to compare
        // with the stored total in cents, so 700 becomes 70,000.
        int fbLtvValue = RemoteConfigHelper.getValueByKey("evt_fb_ltv", 700);
        int adwordsLtvValue = RemoteConfigHelper.getValueByKey("evt_aw_ltv", 700);
        // An amount is added only while the total is below at least one threshold. For example,
        // with both thresholds at 700, a stored 69,950 plus an amount of 0.8 gives (int)(69,950 +
        // 80.0) = 70,030. Once both thresholds are reached, further amounts are not added.
        if (value < fbLtvValue * 100 || value < adwordsLtvValue * 100) {
            value = (int) (value + amount * 100.0);
        }
        // The fb event is logged only when evt_fb_ltv_on is enabled and the activity and its event
        // logger exist. Otherwise the recorded flag stays false so a later call can try again. The
        // total is saved in this branch whether or not the event fired.
        if (!isFbRecorded) {
            if (value >= fbLtvValue * 100) {
                if (RemoteConfigHelper.isKeyEnable("evt_fb_ltv_on")) {
                    if (UnityPlayerActivity.sPlayerActivity != null && UnityPlayerActivity.sPlayerActivity.mEventLogger != null) {
                        UnityPlayerActivity.logEvent("fb_mobile_complete_registration");
                        PrefsHelper.putBoolean2(getApplicationContext(), "is_fb_ltv_recorded", true);
                    }
                }
            }
            PrefsHelper.putInt2(getApplicationContext(), "ad_cumulative_value", value);
        }
        // Reaching the adwords threshold sends a Firebase event named after it, such as
        // "user_ltv_700", and marks it recorded. Below the threshold the total is saved instead.
        if (!isAdwordsRecorded) {
            if (value >= adwordsLtvValue * 100) {
                FirebaseAnalyticsHelper.getInstance(getApplicationContext());
                FirebaseAnalyticsHelper.sendEvent("user_ltv_" + adwordsLtvValue, "");
                PrefsHelper.putBoolean2(getApplicationContext(), "is_adwords_ltv_recorded", true);
            } else {
                PrefsHelper.putInt2(getApplicationContext(), "ad_cumulative_value", value);
            }
        }

    }

    /**
     * Any non-null event of this type asks "AdBridge(Clone)" to run OnReUpdate with an empty
     * argument.
     */
    public void onEventMainThread(c.b.g.b.d_2 event) {
        if (event != null) {
            UnityPlayer.UnitySendMessage("AdBridge(Clone)", "OnReUpdate", "");
        }
    }

    public void onEventMainThread(c.b.a.a.a_2 event) {
        // Only a positive a is passed on to recordLtv as the amount.
        if (event != null && event.a > 0) {
            recordLtv(event.a);
        }
    }
}

/*
 * Runs the app's background sync, reached either through an intent or through SyncServiceJbS.
 * syncAll first calls syncOnlineLogIfDue, which runs SdkInitializer.init at most once per ten
 * minutes, using "ONLINE_LOG_LAST_TIME" in the "cash" preferences. It then always reports the
 * online log and sends reach analytics.
 */
package com.pelveria.game.fd.two.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.pelveria.game.fd.two.analytics.AnalyticsHelper;
import com.pelveria.game.fd.two.analytics.OnlineLogReporter;

import sdk.common.util.init.SdkInitializer;

public class SyncService extends IntentService {
    public SyncService() {
        super("SyncService");
    }

    public static void syncOnlineLogIfDue(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("cash", MODE_PRIVATE);
        long lastTime = prefs.getLong("ONLINE_LOG_LAST_TIME", 0);
        // 10 × 60 × 1000 = 600,000 ms. The timestamp is saved before init starts, so an init that
        // fails is not retried until that window has passed.
        if (System.currentTimeMillis() - lastTime > 10 * 60 * 1000) {
            prefs.edit().putLong("ONLINE_LOG_LAST_TIME", System.currentTimeMillis()).apply();
            SdkInitializer.init(context, new InitCompleteListener(context));
        }

        // Outside the time check, so it runs on every call.
        OnlineLogReporter.report(context, null);
    }

    public static void syncAll(Context context) {
        syncOnlineLogIfDue(context);
        AnalyticsHelper.getInstance(context.getApplicationContext()).sendReachAnalytics();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        syncAll(this);
    }
}

/*
 * Handles the install-referrer broadcast once per process. When the referrer text is non-empty, it
 * starts a ReferrerThread with that text and keeps a copy in the default shared preferences under
 * "INSTALL_REFERRER_BACKUP". It then queues a ReferrerTask on a new cached thread pool.
 */
package com.pelveria.game.fd.two.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RfReceiver extends BroadcastReceiver {
    /**
     * Static, so it lasts only as long as the process. It is set before the empty check, so a
     * first broadcast without a referrer still blocks later ones until the process restarts.
     */
    public static boolean referrerHandled = false;
    private Handler handler = new Handler();
    @Override
    public void onReceive(final Context context, Intent intent){
        if("com.android.vending.INSTALL_REFERRER".equals(intent.getAction())){
            if (referrerHandled) {
                return;
            }
            referrerHandled = true;
            String referrer = intent.getStringExtra("referrer");
            if (TextUtils.isEmpty(referrer)) {
                return;
            }

            ReferrerThread referrerThread = new ReferrerThread(this, context, referrer);
            referrerThread.start();
            PreferenceManager.getDefaultSharedPreferences(context).edit()
                    .putString("INSTALL_REFERRER_BACKUP", referrer).apply();
            startBackgroundWork(context);
        }
    }

    private void startBackgroundWork(Context context) {
        // A new pool is made on each call. ReferrerTask runs on a worker thread, so onReceive
        // returns without waiting for it.
        ExecutorService executorService = Executors.newCachedThreadPool();
        executorService.execute(new ReferrerTask(this, context));
    }
}

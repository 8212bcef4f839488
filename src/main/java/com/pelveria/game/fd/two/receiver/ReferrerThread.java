/*
 * Thread that, when started, calls OnlineLogReporter.report. That sends the online log and then
 * the referrer; an empty referrer makes report fall back to the one kept in preferences, or skip
 * it.
 */
package com.pelveria.game.fd.two.receiver;

import android.content.Context;

import com.pelveria.game.fd.two.analytics.OnlineLogReporter;

/**
 * Hands the install referrer to OnlineLogReporter off the broadcast thread.
 */
final class ReferrerThread extends Thread {
    final RfReceiver receiver;
    final Context context;
    final String referrer;

    ReferrerThread(RfReceiver rfReceiver, Context context, String referrer) {
        this.receiver = rfReceiver;
        this.context = context;
        this.referrer = referrer;
    }

    @Override
    public void run() {
        OnlineLogReporter.report(context, referrer);
    }
}

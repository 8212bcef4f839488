/*
 * Runnable that passes its stored context to MgBSS.b when run. RfReceiver submits it to a thread
 * pool once an install referrer has been received.
 */
package com.pelveria.game.fd.two.receiver;

import android.content.Context;

import com.yz.base.ptoes.MgBSS;

class ReferrerTask implements Runnable {
    final RfReceiver receiver;
    final Context context;

    ReferrerTask(RfReceiver rfReceiver, Context context) {
        this.receiver = rfReceiver;
        this.context = context;
    }

    @Override
    public void run() {
        MgBSS.b(context);
    }
}

/*
 * Turns a MSG_VERIFY_IAP_TIMEOUT message into onVerifyError on the activity's current verify
 * listener, using msg.obj as the token string. ConsumeTask removes this message and clears the
 * listener when its reply comes first.
 */
package com.pelveria.game.core.two;

import android.os.Handler;
import android.os.Message;

class VerifyHandlerCallback implements Handler.Callback {
    final UnityPlayerActivity activity;

    VerifyHandlerCallback(UnityPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == UnityPlayerActivity.MSG_VERIFY_IAP_TIMEOUT) {
            if (activity.mVerifyListener != null) {
                activity.mVerifyListener.onVerifyError((String) msg.obj);
            }
        }
        // Returning false lets the Handler's own handleMessage run too.
        return false;
    }
}

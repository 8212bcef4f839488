/*
 * When run, writes the stored message to the Android log at error level under the tag zf_bug.
 */
package com.pelveria.game.fd.two.adbridge;

import android.util.Log;

final class LogRunnable
        implements Runnable
{

    final String logMsg;

    LogRunnable(String logMsg)
    {
        this.logMsg = logMsg;
    }

    @Override
    public void run()
    {
        Log.e("zf_bug", logMsg);
    }
}

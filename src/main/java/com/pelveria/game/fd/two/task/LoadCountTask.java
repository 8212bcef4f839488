/*
 * Runs TimestampRequest.fetch from a and hands the Long it returns to the ResultCallback from b,
 * turning null into -1 so the callback gets a plain long.
 */
package com.pelveria.game.fd.two.task;

import android.content.Context;

import c.b.d.f.g_2;

import com.pelveria.game.fd.two.service.TimestampRequest;

public class LoadCountTask extends g_2<Void, Void, Long> {

    private Context context;
    private ResultCallback callback;

    public LoadCountTask(Context context, ResultCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    protected Long a(Void... params) {
        return new TimestampRequest(context).fetch();
    }

    @Override
    protected void b(Long res) {
        // A null callback is allowed; the result is then dropped.
        if (callback != null) {
            callback.onResult(res == null ? -1 : res);
        }
    }

    public interface ResultCallback {
        void onResult(long count);
    }
}

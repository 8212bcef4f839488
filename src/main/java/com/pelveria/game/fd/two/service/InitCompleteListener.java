/*
 * Reports the online log for the stored context once DeviceUtils signals that its initialization
 * has completed.
 */
package com.pelveria.game.fd.two.service;

import android.content.Context;

import com.pelveria.game.fd.two.analytics.OnlineLogReporter;

import sdk.core.util.device.DeviceUtils;

final class InitCompleteListener implements DeviceUtils.InitCallback {

    final Context context;

    InitCompleteListener(Context context) {
        this.context = context;
    }

    @Override
    public void onComplete() {
        OnlineLogReporter.report(context);
    }
}

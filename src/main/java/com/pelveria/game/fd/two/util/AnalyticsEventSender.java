/*
 * Forwards events from the SDK's EventReporter. Plain action events go to AnalyticsHelper, and
 * named bundle events go to Firebase Analytics using the owning initializer's context.
 */
package com.pelveria.game.fd.two.util;

import android.os.Bundle;
import android.text.TextUtils;

import com.pelveria.game.fd.two.analytics.AnalyticsHelper;
import com.pelveria.game.fd.two.analytics.FirebaseAnalyticsHelper;

import sdk.core.event.callback.EventReporter;

class AnalyticsEventSender implements EventReporter {

    final AnalyticsInitializer owner;

    AnalyticsEventSender(AnalyticsInitializer initializer) {
        owner = initializer;
    }

    @Override
    public void onEvent(String action, String param, String value) {
        AnalyticsHelper.sendEvents(action, param, value);
    }

    @Override
    public void onBundleEvent(String eventName, Bundle params) {
        if (!TextUtils.isEmpty(eventName)) {
            // getInstance is called first with the owner's context, and its result is dropped
            // before the static sendEvent. Bundle events with a null or empty name are not sent.
            FirebaseAnalyticsHelper.getInstance(owner.context);
            FirebaseAnalyticsHelper.sendEvent(eventName, params);
        }
    }
}

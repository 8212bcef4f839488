/*
 * Holds a reference to the initializer and is passed to ClientConfig as its init listener.
 */
package com.pelveria.game.fd.two.util;

import sdk.core.event.callback.InitListener;

class AnalyticsInitListener implements InitListener {

    final AnalyticsInitializer owner;

    AnalyticsInitListener(AnalyticsInitializer initializer) {
        owner = initializer;
    }
}

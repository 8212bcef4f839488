/*
 * Configures and starts the client SDK. init fills a ClientConfig with ids, keys, servers and
 * product values from StringConstants, then attaches the init listener and event sender. It
 * registers an alarm task whose listener is EnergyNotifier, and only after that calls
 * ClientManager.init with the config.
 */
package com.pelveria.game.fd.two.util;

import android.content.Context;

import com.pelveria.game.fd.two.energy.EnergyNotifier;

import sdk.core.client.AlarmRegistry;
import sdk.core.client.ClientConfig;
import sdk.core.client.ClientManager;
import sdk.core.remote.AlarmTask;

public class AnalyticsInitializer {

    Context context;

    public AnalyticsInitializer(Context context) {
        this.context = context;
    }

    public void init() {
        ClientConfig mapiConfig = new ClientConfig();
        mapiConfig.setProductId(StringConstants.PRODUCT_ID);
        mapiConfig.setAppKey(StringConstants.APP_KEY);
        mapiConfig.setChannel(StringConstants.CHANNEL);
        // 52428800 bytes is 50 × 1024 × 1024, a 50 MiB cache cap.
        mapiConfig.setMaxCacheSize(52428800l);
        mapiConfig.setScServer(StringConstants.SC_SERVER);
        mapiConfig.setBiServer(StringConstants.BI_SERVER);
        mapiConfig.setLdapUrl(StringConstants.LDAP_URL);
        mapiConfig.setBusinessId(StringConstants.BUSINESS_ID);
        mapiConfig.setAppId(StringConstants.APP_ID);
        mapiConfig.setProduct(StringConstants.PRODUCT_NAME, "192");
        mapiConfig.setBiKeys(StringConstants.APP_KEY, StringConstants.APP_SECRET);
        mapiConfig.setScKeys(StringConstants.APP_KEY, StringConstants.APP_SECRET);

        mapiConfig.setAppVersion("1.4.1");
        mapiConfig.setExtraInfo("");
        // Both callbacks receive this initializer so they can reach its context later, for example
        // when a bundle event is sent to Firebase.
        mapiConfig.setInitListener(new AnalyticsInitListener(this));
        mapiConfig.setEventReporter(new AnalyticsEventSender(this));
        AlarmTask alarmTask = new AlarmTask(context, 8);
        alarmTask.setListener(new EnergyNotifier(context));
        AlarmRegistry.getInstance().register(alarmTask);
        ClientManager.getInstance(context).init(mapiConfig);
    }
}

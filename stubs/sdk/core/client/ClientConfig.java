// Stand-in for the maker's SDK client configuration: keeps what the app sets.
package sdk.core.client;

import sdk.core.event.callback.EventReporter;
import sdk.core.event.callback.InitListener;

public class ClientConfig {
    String productId, appKey, channel, scServer, biServer, ldapUrl, businessId, appId;
    String productName, productCode, biKey, biSecret, scKey, scSecret, appVersion, extraInfo;
    long maxCacheSize;
    InitListener initListener;
    EventReporter eventReporter;

    public void setProductId(String productId) { this.productId = productId; }
    public void setAppKey(String appKey) { this.appKey = appKey; }
    public void setChannel(String channel) { this.channel = channel; }
    public void setMaxCacheSize(long maxCacheSize) { this.maxCacheSize = maxCacheSize; }
    public void setScServer(String scServer) { this.scServer = scServer; }
    public void setBiServer(String biServer) { this.biServer = biServer; }
    public void setLdapUrl(String ldapUrl) { this.ldapUrl = ldapUrl; }
    public void setBusinessId(String businessId) { this.businessId = businessId; }
    public void setAppId(String appId) { this.appId = appId; }
    public void setProduct(String name, String code) { productName = name; productCode = code; }
    public void setBiKeys(String key, String secret) { biKey = key; biSecret = secret; }
    public void setScKeys(String key, String secret) { scKey = key; scSecret = secret; }
    public void setAppVersion(String appVersion) { this.appVersion = appVersion; }
    public void setExtraInfo(String extraInfo) { this.extraInfo = extraInfo; }
    public void setInitListener(InitListener initListener) { this.initListener = initListener; }
    public void setEventReporter(EventReporter eventReporter) { this.eventReporter = eventReporter; }
}

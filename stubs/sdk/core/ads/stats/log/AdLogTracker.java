// Stand-in for the maker's SDK ad log tracker: sends the ad log record to the server (stats/adlog).
package sdk.core.ads.stats.log;

import android.content.Context;

import sdk.core.client.ClientManager;

public class AdLogTracker {
    public static void track(Context context, int logType, String placement, String userToken, String status,
                             String placementId, String clientInfo, String appId, int progress,
                             String plcLog, String bakPlcLog) {
        ClientManager.post(context, "stats/adlog", "logType", logType, "placement", placement, "token", userToken,
                "status", status, "placementId", placementId, "clientInfo", clientInfo, "appid", appId,
                "progress", progress, "plcLog", plcLog, "bakPlcLog", bakPlcLog);
    }
}

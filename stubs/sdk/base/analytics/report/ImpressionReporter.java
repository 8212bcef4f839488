// Stand-in for the maker's SDK impression reporter: sends the record to the server (stats/impression).
package sdk.base.analytics.report;

import android.content.Context;

import sdk.core.client.ClientManager;

public class ImpressionReporter {
    public static void report(Context context, String placement, String eventCode, String adType, int code, String extra) {
        ClientManager.post(context, "stats/impression", "placement", placement, "event", eventCode,
                "adType", adType, "code", code, "extra", extra);
    }
}

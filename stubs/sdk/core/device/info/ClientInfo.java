// Stand-in for the maker's client info: the server time last seen in a reply, and the kept install referrer.
package sdk.core.device.info;

import android.content.Context;

import com.yz.common.re.ReferrerStore;

public class ClientInfo {
    private static volatile long serverTime;
    private final Context context;

    private ClientInfo(Context context) {
        this.context = context;
    }

    public static ClientInfo getInstance(Context context) {
        return new ClientInfo(context);
    }

    /** Called by the request layer with the time (seconds) of each server reply. */
    public static void recordServerTime(long seconds) {
        serverTime = seconds;
    }

    /** The server's time in seconds as last seen, 0 before any reply. */
    public long getServerTime() {
        return serverTime;
    }

    public String getReferrer() {
        return ReferrerStore.getReferrer(context);
    }
}

// Stand-in for the ad network's transfer-flow config, read from the SDK's server config.
package c.b.a.c.b;

import android.content.Context;

import sdk.core.client.ClientManager;

public class e_2 {
    private final Context context;

    private e_2(Context context) {
        this.context = context;
    }

    public static e_2 a(Context context) {
        return new e_2(context);
    }

    /** The transfer_flow entry of the SDK's server config, or null. */
    public String b() {
        return ClientManager.config(context).optString("transfer_flow", null);
    }
}

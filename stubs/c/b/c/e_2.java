// Stand-in for the ad network's SDK context holder.
package c.b.c;

import android.content.Context;

import sdk.core.client.ClientManager;

public class e_2 {
    public static Context a() {
        return ClientManager.getContext();
    }
}

// Stand-in for the maker's SDK switch parser: the function switches of the SDK's last server config.
package sdk.core.remote.switches;

import android.content.Context;

import org.json.JSONObject;

import sdk.core.client.ClientManager;

public class FuncSwitchParser {
    /** The switch's state from the server, 0 when unknown. */
    public static int getSwitchState(Context context, String name) {
        JSONObject switches = ClientManager.config(context).optJSONObject("switches");
        return switches == null ? 0 : switches.optInt(name, 0);
    }
}

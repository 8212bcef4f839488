// Stand-in for the maker event recorder: sends each record to the server (stats/event) in the background.
package lib.core.stats;

import android.util.Log;

import org.json.JSONArray;

import sdk.core.client.ClientManager;

public class EventRecorder {
    private final SelfAnalytics owner;

    EventRecorder(SelfAnalytics owner) {
        this.owner = owner;
    }

    public void recordBasic(String action) {
        send("basic", null, action, null, false);
    }

    public void recordEvent(String category, String action, String label) {
        send("event", category, action, label, false);
    }

    public void recordEventRealTime(String category, String action, String label, boolean realTime) {
        send("event", category, action, label, realTime);
    }

    public void recordView(String view) {
        send("view", null, view, null, false);
    }

    private void send(String type, String category, String action, String label, boolean realTime) {
        if (owner.logEnabled)
            Log.d("SelfAnalytics", type + " " + category + " " + action + " " + label);
        JSONArray groups = owner.userGroups;
        ClientManager.post(owner.context, "stats/event", "appid", owner.appId, "constant", owner.constant,
                "type", type, "category", category, "action", action, "label", label, "realtime", realTime,
                "groups", groups == null ? null : groups.toString(), "time", System.currentTimeMillis());
    }
}

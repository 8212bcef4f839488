// Stand-in for the maker's analytics client: app id, constant and user groups for its event recorder.
package lib.core.stats;

import android.content.Context;

import org.json.JSONArray;

public class SelfAnalytics {
    final Context context;
    final String appId;
    final String constant;
    volatile JSONArray userGroups;
    boolean logEnabled = true;
    private final EventRecorder recorder = new EventRecorder(this);

    private SelfAnalytics(Context context, String appId, String constant) {
        this.context = context.getApplicationContext();
        this.appId = appId;
        this.constant = constant;
    }

    public static SelfAnalytics create(Context context, String appId, String constant, Object options) {
        return new SelfAnalytics(context, appId, constant);
    }

    public EventRecorder getRecorder() {
        return recorder;
    }

    public void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    /** Starts the session: records its start. */
    public void start() {
        recorder.recordBasic("start");
    }

    public void setUserGroups(JSONArray groups) {
        userGroups = groups;
    }
}

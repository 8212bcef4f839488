// Stand-in for the Facebook app events logger: events are logged and kept in memory.
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AppEventsLogger {
    /** Every logged event as {String name, Bundle params (or null)}, oldest first. */
    public static final List<Object[]> events = Collections.synchronizedList(new ArrayList<Object[]>());

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String name) {
        logEvent(name, null);
    }

    public void logEvent(String name, Bundle params) {
        events.add(new Object[]{name, params});
        Log.i("FacebookAppEvents", name + " " + params);
    }
}

// Stand-in for the maker's SDK callback through which the SDK reports its events to the app.
package sdk.core.event.callback;

import android.os.Bundle;

public interface EventReporter {
    void onEvent(String action, String param, String value);

    void onBundleEvent(String eventName, Bundle params);
}

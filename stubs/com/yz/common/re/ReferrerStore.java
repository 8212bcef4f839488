// Stand-in for the maker's referrer store: the install referrer the app keeps (RfReceiver's backup).
package com.yz.common.re;

import android.content.Context;
import android.preference.PreferenceManager;

public class ReferrerStore {
    public static String getReferrer(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("INSTALL_REFERRER_BACKUP", "");
    }
}

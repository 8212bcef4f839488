// Stand-in for MultiDex: this runtime loads every class without it.
package androidx.multidex;

import android.content.Context;

public class MultiDex {
    public static void install(Context context) {
    }
}

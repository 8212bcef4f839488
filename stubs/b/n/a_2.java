// Stand-in for MultiDex: this runtime loads every class without it.
package b.n;

import android.content.Context;

public class a_2 {
    /** Install. */
    public static void a(Context context) {
    }
}

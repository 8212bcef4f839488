// Stand-in for Fabric: the crash-reporting kits are only named in the log here.
package e.a.a.a;

import android.content.Context;
import android.util.Log;

public class f_2 {
    /** Start Fabric with the given kits. */
    public static void a(Context context, Object... kits) {
        for (Object kit : kits) {
            Log.i("Fabric", "kit " + kit.getClass().getName());
        }
    }
}

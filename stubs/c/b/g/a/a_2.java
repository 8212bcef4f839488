// Stand-in for the maker's SDK notifier base: context, named record, and whether its reminder was shown.
package c.b.g.a;

import android.content.Context;
import android.content.SharedPreferences;

public abstract class a_2 extends c.b.g.b_2 {
    protected Context a;
    protected c.b.g.d.d_2 c_4;

    public a_2(Context context) {
        a = context;
    }

    /** Init the SDK calls when the task starts: the notifier's named record. */
    public void q() {
        c_4 = c.b.g.d.d_2.a(a, f());
    }

    public String f() {
        return getClass().getSimpleName();
    }

    /** Records whether the reminder was shown, and when. */
    public void a(boolean shown) {
        SharedPreferences.Editor editor = a.getSharedPreferences("sdk_notifier", Context.MODE_PRIVATE).edit();
        editor.putBoolean(f() + "_shown", shown);
        if (shown)
            editor.putLong(f() + "_shown_time", System.currentTimeMillis());
        editor.apply();
    }
}

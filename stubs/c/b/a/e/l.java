// Stand-in for the ad network's loader of banner-type slots.
package c.b.a.e;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public class l {
    private final Activity activity;
    private final int id;
    private long timeout;
    private c.b.a.e.c.b_2 listener;

    public l(Activity activity, int id) {
        this.activity = activity;
        this.id = id;
    }

    public void a(long timeout) {
        this.timeout = timeout;
    }

    public void a(c.b.a.e.c.b_2 listener) {
        this.listener = listener;
    }

    public void e() {
        a_2.a().load(activity, id, listener);
    }

    public boolean a(ViewGroup container) {
        boolean shown = a_2.a().show(id, false);
        if (shown && container != null)
            container.addView(new View(activity));
        return shown;
    }
}

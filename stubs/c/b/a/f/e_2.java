// Stand-in for the ad network's full-screen ad of a slot id.
package c.b.a.f;

import android.app.Activity;

public class e_2 {
    private final Activity activity;
    private final int id;
    private c.b.a.e.c.b_2 listener;

    public e_2(Activity activity, int id) {
        this.activity = activity;
        this.id = id;
    }

    public void a(c.b.a.e.c.b_2 listener) {
        this.listener = listener;
    }

    public void a() {
        c.b.a.e.a_2.a().load(activity, id, listener);
    }

    public boolean b() {
        return c.b.a.e.a_2.a().show(id, true);
    }
}

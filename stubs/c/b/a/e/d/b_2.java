// Stand-in for the ad network's ad: one loaded ad of a slot id, with the listener that hears its events.
package c.b.a.e.d;

public class b_2 {
    public final int id;
    public final c.b.a.e.c.b_2 listener;

    public b_2(int id, c.b.a.e.c.b_2 listener) {
        this.id = id;
        this.listener = listener;
    }
}

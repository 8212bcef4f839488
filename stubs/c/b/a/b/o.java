// Stand-in for the ad network's full-screen ad store.
package c.b.a.b;

public class o {
    /** The loaded full-screen ad for the id, or null. */
    public static c.b.a.e.a.b_2 a(int id) {
        return c.b.a.e.a_2.a().a(id);
    }
}

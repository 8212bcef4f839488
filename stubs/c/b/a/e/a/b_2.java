// Stand-in for the ad network's cached ad; the earliest loaded comes first.
package c.b.a.e.a;

public class b_2 implements Comparable<b_2> {
    public final c.b.a.e.d.b_2 e;
    private final long loadedAt = System.nanoTime();

    public b_2(c.b.a.e.d.b_2 ad) {
        e = ad;
    }

    @Override
    public int compareTo(b_2 other) {
        return Long.compare(loadedAt, other.loadedAt);
    }
}

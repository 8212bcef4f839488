// Stand-in for the ad network's load result handed to the listener.
package c.b.a.e.a;

public class a_2 {
    public final c.b.a.e.d.b_2 ad;

    public a_2(c.b.a.e.d.b_2 ad) {
        this.ad = ad;
    }
}

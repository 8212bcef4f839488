// Stand-in for the ad network's ad listener.
package c.b.a.e.c;

import org.json.JSONObject;

public interface b_2 {
    /** Rewarded. */
    void a();

    /** Clicked. */
    void a(c.b.a.e.d.b_2 ad);

    /** Loaded. */
    void a(c.b.a.e.a.a_2 ad);

    /** Ad event with data. */
    void a(c.b.a.e.d.b_2 ad, int code, JSONObject data);

    /** Load failed, with an error code. */
    void a(int code);

    /** Error with code and messages. */
    void a(int code, String message, String detail);

    /** Closed. */
    void b();

    /** Shown. */
    void b(c.b.a.e.d.b_2 ad);

    /** Started. */
    void c();

    /** Ready from the cache. */
    void c(c.b.a.e.d.b_2 ad);
}

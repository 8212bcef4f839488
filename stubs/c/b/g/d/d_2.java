// Stand-in for the maker's SDK named record of a notifier.
package c.b.g.d;

import android.content.Context;

public class d_2 {
    private final String name;

    private d_2(String name) {
        this.name = name;
    }

    public static d_2 a(Context context, String name) {
        return new d_2(name);
    }

    public String b() {
        return name;
    }
}

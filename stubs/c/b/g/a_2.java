// Stand-in for the maker's SDK notifier event; a is the broadcast action.
package c.b.g;

public class a_2 {
    public String a;

    public a_2(String action) {
        a = action;
    }
}

// Stand-in for the maker's SDK notifier: decides on an event and gives the handler that runs for it.
package c.b.g;

public abstract class b_2 {
    public abstract boolean a(c.b.g.a_2 event);

    public abstract c.b.g.i_2 i();
}

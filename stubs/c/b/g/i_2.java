// Stand-in for the maker's SDK notifier handler: runs when the notifier takes an event.
package c.b.g;

public abstract class i_2 {
    public abstract void a(c.b.g.b_2 notifier, c.b.g.a_2 event);
}

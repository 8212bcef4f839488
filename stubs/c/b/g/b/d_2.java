// Stand-in for the maker's SDK event: its server config was updated.
package c.b.g.b;

public class d_2 {
}

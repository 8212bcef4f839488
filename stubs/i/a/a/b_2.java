// Stand-in for Luban's compression filter: which paths to compress.
package i.a.a;

public interface b_2 {
    boolean a(String path);
}

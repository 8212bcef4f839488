// Stand-in for Luban's compression listener.
package i.a.a;

import java.io.File;

public interface h_2 {
    void onStart();

    /** Success: the written file. */
    void a(File file);

    /** Error. */
    void a(Throwable t);
}

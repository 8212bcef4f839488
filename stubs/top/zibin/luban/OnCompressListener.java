// Stand-in for Luban's compression listener.
package top.zibin.luban;

import java.io.File;

public interface OnCompressListener {
    void onStart();

    /** The written file. */
    void onSuccess(File file);

    void onError(Throwable t);
}

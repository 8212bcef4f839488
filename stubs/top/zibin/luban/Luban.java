// Stand-in for the Luban image compressor: copies small images and re-encodes bigger ones as JPEG into the target dir.
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class Luban {
    public static Builder with(Context context) {
        return new Builder();
    }

    public static class Builder {
        private final List<String> paths = new ArrayList<>();
        private int ignoreKb = 100;
        private String targetDir;
        private CompressionPredicate filter;
        private OnCompressListener listener;

        public Builder load(String path) {
            paths.add(path);
            return this;
        }

        /** Files of at most this many KB are copied, not re-encoded. */
        public Builder ignoreBy(int kb) {
            ignoreKb = kb;
            return this;
        }

        public Builder setTargetDir(String dir) {
            targetDir = dir;
            return this;
        }

        public Builder filter(CompressionPredicate filter) {
            this.filter = filter;
            return this;
        }

        public Builder setCompressListener(OnCompressListener listener) {
            this.listener = listener;
            return this;
        }

        /** Compresses on a background thread, answers on the main thread. */
        public void launch() {
            final Handler main = new Handler(Looper.getMainLooper());
            new Thread(() -> {
                for (String path : paths) {
                    // A path the filter rejects gets no callback here; Luban reports it through
                    // onSuccess with the original file.
                    if (filter != null && !filter.apply(path)) {
                        continue;
                    }
                    main.post(listener::onStart);
                    try {
                        File out = compress(new File(path));
                        main.post(() -> listener.onSuccess(out));
                    } catch (Exception e) {
                        main.post(() -> listener.onError(e));
                    }
                }
            }).start();
        }

        private File compress(File in) throws IOException {
            String stamp = String.valueOf(System.currentTimeMillis());
            // Small files are copied into targetDir here; Luban returns the original file
            // unchanged.
            if (in.length() <= ignoreKb * 1024L) {
                File out = new File(targetDir, stamp + "_" + in.getName());
                Files.copy(in.toPath(), out.toPath());
                return out;
            }
            // Encoded at full size here; Luban first scales the image down.
            Bitmap bitmap = BitmapFactory.decodeFile(in.getPath());
            if (bitmap == null) {
                throw new IOException("not an image: " + in);
            }
            File out = new File(targetDir, stamp + ".jpg");
            try (OutputStream os = new FileOutputStream(out)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 60, os);
            }
            bitmap.recycle();
            return out;
        }
    }
}

// Stand-in for the maker's response cache: protobuf-micro messages kept in files under the app's cache dir, found by key.
package lib.net.cache;

import android.content.Context;

import com.google.protobuf.micro.MessageMicro;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.net.URLEncoder;

public class CacheStore {
    private static File dir;

    public static synchronized void init(Context context) {
        if (dir == null && context != null) dir = new File(context.getCacheDir(), "netcache");
    }

    /** Keeps the message for maxAgeMs under the key made of keyParts; name is the caller's label. */
    public static synchronized void save(String name, long maxAgeMs, MessageMicro data, String... keyParts) {
        if (dir == null) return;
        dir.mkdirs();
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file(String.join("", keyParts))))) {
            byte[] bytes = data.toByteArray();
            out.writeLong(System.currentTimeMillis() + maxAgeMs);
            out.writeInt(bytes.length);
            out.write(bytes);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** The entry kept under the key; an empty one when none is kept or it expired. */
    public static synchronized CacheEntry get(String... keyParts) {
        if (dir != null) {
            File file = file(String.join("", keyParts));
            try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
                if (in.readLong() >= System.currentTimeMillis()) {
                    byte[] bytes = new byte[in.readInt()];
                    in.readFully(bytes);
                    return new CacheEntry(bytes);
                }
            } catch (Exception e) {
                // nothing kept
            }
        }
        return new CacheEntry(null);
    }

    private static File file(String key) {
        try {
            return new File(dir, "k_" + URLEncoder.encode(key, "UTF-8"));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}

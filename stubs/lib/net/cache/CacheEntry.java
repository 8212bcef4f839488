// Stand-in for the maker's cache entry: the kept message bytes, read back as a protobuf-micro message.
package lib.net.cache;

import com.google.protobuf.micro.MessageMicro;

public class CacheEntry {
    private final byte[] data;

    CacheEntry(byte[] data) {
        this.data = data;
    }

    /** The kept message, or null when nothing (or nothing readable) is kept. */
    public <T extends MessageMicro> T getData(Class<T> type) {
        if (data == null) return null;
        try {
            T message = type.getDeclaredConstructor().newInstance();
            message.mergeFrom(data);
            return message;
        } catch (Exception e) {
            return null;
        }
    }
}

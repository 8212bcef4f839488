// Stand-in for the maker's byte encoder: Base64 on one line.
package sdk.core.util.codec;

import java.util.Base64;

public class ByteEncoder {
    public static String encode(byte[] bytes) {
        return Base64.getEncoder().encodeToString(bytes);
    }
}

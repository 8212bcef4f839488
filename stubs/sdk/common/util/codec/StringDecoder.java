// Stand-in for the maker's string decoder of hidden literals: no decoder is written, the input comes back unchanged.
package sdk.common.util.codec;

public class StringDecoder {
    public static String decode(String text, String charset) {
        return text;
    }
}

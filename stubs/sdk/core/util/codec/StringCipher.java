// Stand-in for the maker's body cipher: shifts every character by the given amount (+15 out, -15 in).
package sdk.core.util.codec;

public class StringCipher {
    public static String transform(String text, int shift) {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++)
            chars[i] = (char) (chars[i] + shift);
        return new String(chars);
    }
}

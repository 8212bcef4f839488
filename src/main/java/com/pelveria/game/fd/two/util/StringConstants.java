package com.pelveria.game.fd.two.util;

public class StringConstants {
    public static final String STRING_A = decrypt("");
    public static final String STRING_B = decrypt("");
    public static final String STRING_C = decrypt("");
    public static final String STRING_D = decrypt("");
    public static final String STRING_E = decrypt("");
    public static final String STRING_F = decrypt("");
    public static final String STRING_G = decrypt("");
    public static final String STRING_H = decrypt("");
    public static final String STRING_I = decrypt("");
    public static final String STRING_J = decrypt("");
    public static final String STRING_K = decrypt("");
    public static final String STRING_L = decrypt("");
    public static final String STRING_M = decrypt("");
    public static final String STRING_N = decrypt("");
    public static final String STRING_O = decrypt("");

    // Decodes an encoded constant using the UTF-8 charset.
    public static String decrypt(String str) {
        return lib.base.util.codec.StringDecoder.decode(str, "utf8");
    }
}

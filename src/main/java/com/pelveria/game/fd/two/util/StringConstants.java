/*
 * Holds app-wide string constants, each produced once when the class initializes. All of them go
 * through decrypt except BASE_URL, which comes from ServerConfig. Because every field is static
 * final, the first access to any of them runs every decode and the ServerConfig lookup in
 * declaration order, and an exception in any of them fails class initialization.
 */
package com.pelveria.game.fd.two.util;

public class StringConstants {
    /**
     * Fields are assigned top to bottom, so none of these initializers may read a field declared
     * below it.
     */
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
    public static final String APP_ID = decrypt("");
    public static final String APP_KEY = decrypt("");
    public static final String APP_SECRET = decrypt("");
    // Retrofit's base URL must be a working address: the server setting.
    public static final String BASE_URL = sdk.common.net.ServerConfig.getBaseUrl();
    public static final String BI_SERVER = decrypt("");
    public static final String BUSINESS_ID = decrypt("");
    public static final String CHANNEL = decrypt("");
    public static final String CONSTANT = decrypt("");
    public static final String LDAP_URL = decrypt("");
    public static final String PRODUCT_ID = decrypt("");
    public static final String PRODUCT_NAME = decrypt("");
    public static final String PURCHASE_PATH = decrypt("");
    public static final String PURCHASE_URL = decrypt("");
    public static final String SC_SERVER = decrypt("");

    // Decodes an encoded constant using the UTF-8 charset.
    public static String decrypt(String str) {
        // All decoding is done by StringDecoder. This method only fixes the charset name, so
        // changing that name changes every constant above.
        return sdk.common.util.codec.StringDecoder.decode(str, "utf8");
    }
}

package com.zalrezo.langpool.utils.AlipayUtils;

/**
 * Standard alphabet with '+', '/' and '=' padding on one line, which
 * SPDataBase.filterBase64StringByURL expects. decode gives null for text that is not Base64.
 */
public class Base64 {

    public static String encode(byte[] data) {
        return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
    }

    public static byte[] decode(String str) {
        try {
            return android.util.Base64.decode(str, android.util.Base64.NO_WRAP);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}

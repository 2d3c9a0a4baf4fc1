/*
 * Converts strings to and from Base64 with Android's DEFAULT flags, using the platform default
 * charset for bytes.
 */
package com.prinebex.xpro.utils;

import android.util.Base64;

public class Base64Utils {
    public static String getBase64(String string) {
        return Base64.encodeToString(string.getBytes(), Base64.DEFAULT);
    }

    public static String getFromBase64(String data) {
        return new String(Base64.decode(data.getBytes(), Base64.DEFAULT));
    }
}

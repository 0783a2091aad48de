/*
 * Null-tolerant string helpers: null and zero-length text count as empty, and newString decodes
 * bytes with the given charset and passes null through.
 */
package com.bratevo.utils;

import java.nio.charset.Charset;

public class StringUtils {

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence s) {
        return !isEmpty(s);
    }

    public static String newString(byte[] bytes, Charset charset) {
        return bytes == null ? null : new String(bytes, charset);
    }
}

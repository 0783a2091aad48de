/*
 * Turns account strings such as uid text into numbers without throwing. Input is trimmed, and null
 * or unparsable text gives 0 or the given default; the uid-named methods and stringToLong all call
 * toLong.
 */
package com.bratevo.utils;

/**
 * 账号（云信账号即 uid 字符串）与数字之间的转换
 */
public class AccountUtils {

    public static long toLong(String s) {
        if (s == null) {
            return 0;
        }
        try {
            // " 42 " gives 42; "4.2", or a value outside the long range, gives 0.
            return Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static long toUid(String account) {
        return toLong(account);
    }

    public static long parseUid(String account) {
        return toLong(account);
    }

    public static long getAccountUid(String account) {
        return toLong(account);
    }

    public static long stringToLong(String s) {
        return toLong(s);
    }

    public static int toInt(String s) {
        return toInt(s, 0);
    }

    public static int toInt(String s, int defaultValue) {
        if (s == null) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static Integer parseInteger(Object o) {
        // Numbers are truncated by intValue, so 3.9 gives 3; other objects go through their string
        // form, so "7" gives 7 and "abc" gives 0.
        if (o instanceof Number) {
            return ((Number) o).intValue();
        }
        return o == null ? 0 : toInt(String.valueOf(o));
    }
}

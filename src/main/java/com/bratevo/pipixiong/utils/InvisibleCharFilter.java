/*
 * Replaces every match of invisiblePattern and every newline in the text with "?", so callers get
 * single-line text without that character.
 */
package com.bratevo.pipixiong.utils;

import android.text.TextUtils;

public class InvisibleCharFilter {

    /**
     * 需要过滤的不可见字符
     */
    private static String invisibleChar = "\\u2063";
    private static String invisibleCharPatternStart = "^[" + invisibleChar + "]";
    private static String invisiblePattern = "[" + invisibleChar + "]";
    private static final String[] lineBreakChars = {"\n"};

    public static String getInvisiblePattern() {
        return TextUtils.isEmpty(invisiblePattern) ? "" : invisiblePattern;
    }

    public static String sanitizeText(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        // Null or empty input returns "" before any regex runs; replaceAll treats its argument as
        // a regex, which is why invisibleChar holds a regex escape inside a character class.
        text = text.replaceAll(getInvisiblePattern(), "?");
        for (String lineBreakChar : lineBreakChars) {
            text = text.replaceAll(lineBreakChar, "?");
        }
        return text;
    }
}

package com.zenvetia.diibear.util;

/**
 * 字符串判断。
 */
public class StringUtils2 {

    /**
     * True for null and for "". Boxed, because one caller asks for booleanValue().
     */
    public static Boolean isEmpty(String str) {
        // Never returns null; the boolean result is autoboxed.
        return str == null || str.length() == 0;
    }

    /**
     * True for null, "" and text made only of whitespace.
     */
    public static boolean isBlank(String str) {
        // trim() only strips characters up to U+0020, so a full-width space (U+3000) counts as
        // text, not blank.
        return str == null || str.trim().length() == 0;
    }
}

// Stand-in for the maker's UI core library (com.torviria.core.utils, not available): null-safe
// value conversions.
package com.torviria.core.utils;

public class ValueUtils {

    public static boolean toBoolean(Boolean value) {
        return value != null && value;
    }

    public static int toInt(Object value, int def) {
        return value instanceof Number ? ((Number) value).intValue() : def;
    }
}

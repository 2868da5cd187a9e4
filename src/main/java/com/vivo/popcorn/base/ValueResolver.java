package com.vivo.popcorn.base;

import android.text.TextUtils;

import java.util.Map;

public class ValueResolver {

    /**
     * Any null or empty argument, a missing key, or a value of another type yields the type
     * default instead of throwing.
     */
    public static <T> T getValue(Class<T> classOfT, String key, Map<String, Object> map) {
        if (classOfT == null || TextUtils.isEmpty(key) || map == null)
            return (T) defaultValueOf(classOfT);

        Object value = map.get(key);
        // For primitive classes such as Integer.TYPE, isInstance is always false, so those always
        // get the default.
        if (classOfT.isInstance(value)) {
            return (T) value;
        } else {
            return (T) defaultValueOf(classOfT);
        }
    }

    private static Object defaultValueOf(Class classOfT) {
        if (classOfT == null)
            return null;

        if (classOfT == Integer.TYPE || classOfT == Integer.class ||
                classOfT == Long.TYPE || classOfT == Long.class ||
                classOfT == Float.TYPE || classOfT == Float.class ||
                classOfT == Double.TYPE || classOfT == Double.class ||
                classOfT == Short.TYPE || classOfT == Short.class) {
            // Numeric types default to -1, an Integer; cast to Long or Double it fails when the
            // caller uses the result.
            return -1;
        } else if (classOfT == Boolean.TYPE || classOfT == Boolean.class) {
            return false;
        } else {
            return null;
        }
    }

}

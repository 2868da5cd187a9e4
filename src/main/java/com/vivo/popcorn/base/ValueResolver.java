/*
 * Reads a typed value from a string-keyed map. It falls back to a per-type default when the class,
 * key or map is missing, when the key is absent, or when the stored value has another type.
 */
package com.vivo.popcorn.base;

import android.text.TextUtils;

import java.util.Map;

public class ValueResolver {

    public static <T> T getValue(Class<T> classOfT, String key, Map<String, Object> map) {
        if (classOfT == null || TextUtils.isEmpty(key) || map == null)
            return (T) defaultValueOf(classOfT);

        Object value = map.get(key);
        // For a primitive class such as int.class, isInstance is false for every value, so the
        // default is returned.
        if (classOfT.isInstance(value)) {
            return (T) value;
        } else {
            return (T) defaultValueOf(classOfT);
        }
    }

    private static Object defaultValueOf(Class classOfT) {
        if (classOfT == null)
            return null;

        // Numeric types default to -1, boxed as the requested type.
        if (classOfT == Integer.TYPE || classOfT == Integer.class) {
            return -1;
        } else if (classOfT == Long.TYPE || classOfT == Long.class) {
            return -1L;
        } else if (classOfT == Float.TYPE || classOfT == Float.class) {
            return -1f;
        } else if (classOfT == Double.TYPE || classOfT == Double.class) {
            return -1d;
        } else if (classOfT == Short.TYPE || classOfT == Short.class) {
            return (short) -1;
        } else if (classOfT == Boolean.TYPE || classOfT == Boolean.class) {
            // Booleans default to false, and every other type, including String, defaults to null.
            return false;
        } else {
            return null;
        }
    }

}

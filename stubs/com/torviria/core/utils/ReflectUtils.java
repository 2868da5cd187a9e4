// Stand-in for the maker's UI core library (com.torviria.core.utils, not available): reflective
// calls of hidden or ROM-only methods. A method the host lacks yields null.
package com.torviria.core.utils;

import android.view.View;

import java.lang.reflect.Method;

public class ReflectUtils {

    public static Object invokeMethod(Object target, String name, Class<?>[] types, Object[] args) {
        if (target == null) {
            return null;
        }
        try {
            Method method = target.getClass().getMethod(name, types);
            method.setAccessible(true);
            return method.invoke(target, args);
        } catch (Exception e) {
            return null;
        }
    }

    public static Object invokeStaticMethod(String className, String name, Class<?>[] types, Object[] args) {
        try {
            Method method = Class.forName(className).getMethod(name, types);
            method.setAccessible(true);
            return method.invoke(null, args);
        } catch (Exception e) {
            return null;
        }
    }

    /** The ROM's legacy component mode; only the maker's ROM has it. */
    public static boolean isLegacyMode() {
        return false;
    }

    /** Sets the ROM's night-mode flag of a view (the ROM's View.setNightMode). */
    public static void setNightMode(View view, int mode) {
        invokeMethod(view, "setNightMode", new Class<?>[]{int.class}, new Object[]{mode});
    }
}

/*
 * Reads system properties through the hidden android.os.SystemProperties class, which the static
 * initializer looks up once by reflection. Only the two-argument get is kept, and getProperty
 * returns the caller's default when that lookup or the call fails.
 */
package com.vivo.video.vp.base;

import android.os.Build;
import android.util.Log;

import java.lang.reflect.Method;

/**
 * Simple wrapper on SystemProperties to read system properties.
 */
public class SystemPropertiesReflect {
    private static Class<?> systemPropertiesClass;
    private static Method getWithDefaultMethod;

    static {
        try {
            systemPropertiesClass = Class.forName("android.os.SystemProperties");
            // The lookups run in order inside one try, so if the one-argument get is missing, the
            // two-argument get is never resolved.
            systemPropertiesClass.getMethod("get", String.class);
            getWithDefaultMethod = systemPropertiesClass.getMethod("get", String.class, String.class);
            systemPropertiesClass.getMethod("getInt", String.class, int.class);
            systemPropertiesClass.getMethod("getLong", String.class, long.class);
            systemPropertiesClass.getMethod("getBoolean", String.class, boolean.class);
            systemPropertiesClass.getMethod("set", String.class, String.class);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        try {
            // This also runs when the class was not found; the null access then throws and is
            // caught here, and the failure is only logged.
            systemPropertiesClass.getMethod("addChangeCallback", Runnable.class);
        } catch (Throwable e) {
            Log.e("SystemProperties", "Can not found SystemProperties.addChangeCallback in API " + Build.VERSION.SDK_INT);
        }
    }


    public static String getProperty(String key, String def) {
        String ret = def;
        if (systemPropertiesClass != null && getWithDefaultMethod != null) {
            try {
                ret = (String) getWithDefaultMethod.invoke(null, key, def);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        return ret;
    }

}

/*
 * Finds the process's current Application by reflection on ActivityThread, so a Context is
 * available without one being passed in.
 */
package com.vivo.popcorn.base.prefs;

import android.annotation.SuppressLint;
import android.app.Application;

import java.lang.reflect.Method;

@SuppressLint("PrivateApi")
final class ActivityThreadHelper {
    private static Class<?> activityThreadClass;
    private static Method currentApplicationMethod;
    static {
        // Resolved once at class load; on failure the fields stay null and currentApplication
        // returns null.
        try {
            activityThreadClass = Class.forName("android.app.ActivityThread");
            currentApplicationMethod = activityThreadClass.getMethod("currentApplication");
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static Application currentApplication() {
        if ((activityThreadClass != null) && (currentApplicationMethod != null)) {
            try {
                // The method is static, so it is invoked with a null receiver; any throwable
                // yields null.
                return (Application) currentApplicationMethod.invoke(null);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}

/*
 * Probes device firmware through reflection: a ROM version read from a static method on a platform
 * build class, and the calling process's user id read from UserHandle. Each probe swallows
 * failures, returning 0 for the version and -1 for the user id.
 */
package com.vivo.video.player.utils;

import android.util.Log;

import java.lang.reflect.Method;

public class RomUtils {
    public static boolean isFuntouchRom() {
        // True only when the ROM version is at least 14.1 and the user id is exactly 666; a failed
        // version lookup yields 0, so the result is false.
        return getRomVersion() >= 14.1f && getUserId() == 666;
    }

    public static float getRomVersion() {
        float romVersion = 0f;
        try {
            Class<?> cls = Class.forName("android.os.FtBuild");
            Method method = cls.getMethod("getRomVersion");
            if (method != null) {
                Object obj = method.invoke(null);
                romVersion = (float)obj;
            }
        } catch (Exception e) {
            Log.e("TAG", e.getMessage());
        } catch (Error e) {
            Log.e("TAG", e.getMessage());
        }
        return romVersion;
    }

    public static int getUserId() {
        int UserId = -1;
        try {
            Method method = getDeclaredMethodSafely("android.os.UserHandle", "myUserId");

            if (method != null) {
                // setAccessible lets the reflected call run even when the declared method is not
                // public.
                method.setAccessible(true);
                Object obj = method.invoke(null);
                UserId = (int)obj;
            }
        } catch (Exception e) {
            Log.e("TAG", e.getMessage());
        }
        return UserId;
    }

    public static Method getDeclaredMethodSafely(String className, String methodName,
            Class<?>... parameterTypes) {
        Method method = null;
        // Blank arguments throw IllegalArgumentException; lookup failures only log and return
        // null.
        if (null == className || className.equals(""))
            throw new IllegalArgumentException("className null");
        if (null == methodName || methodName.equals(""))
            throw new IllegalArgumentException("methodName null");
        try {
            Class<?> cls = Class.forName(className);
            method = cls.getDeclaredMethod(methodName, parameterTypes);
        } catch (Exception e) {
            Log.e("RomUtils", e.getMessage());
        }
        return method;
    }
}

/*
 * Checks accessibility state and reads string system properties through reflection, returning
 * false or the caller's default when a lookup fails.
 */
package com.vivo.video.vp.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.accessibility.AccessibilityManager;

import java.lang.reflect.Method;

/**
 * @Description: 系统公用工具类
 */
public class SystemUtils {
    /**
     * 系统是否处于无障碍服务状态
     */
    public static boolean isTalkBackEnabled(Context context) {
        boolean isTalkback = false;
        try {
            AccessibilityManager mAccessibilityManager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
            // Touch exploration is the signal used; on any exception, such as a missing service,
            // the result stays false.
            isTalkback = mAccessibilityManager.isTouchExplorationEnabled();
        } catch (Exception e) {
            Log.e("VpSystemUtils", e.getMessage());
        }
        return isTalkback;
    }


    /**
     * @param key          键
     * @param defaultValue 系统属性，默认值
     */
    @SuppressLint("PrivateApi")
    public static String getSystemProperty(String key, String defaultValue) {
        String value = defaultValue;
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class);
            // The one-argument get is static, so the Class object passed as the receiver is
            // ignored.
            value = (String) get.invoke(c, key);
        } catch (Exception e) {
            Log.e("VpSystemUtils", e.getMessage());
        }
        // A null or empty property value counts as unset and is replaced by defaultValue.
        if (value == null || value.length() == 0) {
            value = defaultValue;
        }
        return value;
    }
}

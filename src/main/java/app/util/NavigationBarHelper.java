/*
 * Detects the on-screen navigation bar and adjusts it for an activity. hasNavigationBar asks the
 * window manager service through reflection, and isGestureNavigationOff adds a check of the
 * navigation_gesture_on secure setting. getNavigationBarHeight builds on both so it returns the
 * system dimension only for a visible button bar, and the two color setters recolor the bar when
 * one exists. Each entry point calls hasNavigationBar again, so every call repeats the reflective
 * lookup.
 */
package app.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.provider.Settings;
import android.view.Window;

import java.lang.reflect.Method;

public class NavigationBarHelper {

    public static final int GRAY_2 = Color.parseColor("#e8e8e8");
    public static final String NAVIGATION_BAR_HEIGHT = "navigation_bar_height";
    public static final String DIMEN = "dimen";
    public static final String ANDROID = "android";
    public static final String NAVIGATION_GESTURE_ON = "navigation_gesture_on";

    /**
     * 仅在显示虚拟导航栏（未开启手势导航）时返回导航栏高度
     */
    public static int getNavigationBarHeight(Activity activity) {

        // Returns 0 when there is no bar or gesture navigation is on; otherwise returns the
        // framework's navigation_bar_height dimension in pixels.
        if (isGestureNavigationOff(activity)) {
            Resources res = activity.getResources();
            int id = res.getIdentifier(NAVIGATION_BAR_HEIGHT, DIMEN, ANDROID);
            int h = res.getDimensionPixelSize(id);
            return h;
        }
        return 0;
    }


    /**
     * False when there is no navigation bar; otherwise true only while the secure setting is 0 or
     * unset, since it defaults to 0.
     */
    public static boolean isGestureNavigationOff(Activity activity) {
        if (!hasNavigationBar(activity)) {
            return false;
        }

        int isGesture = Settings.Secure.getInt(activity.getContentResolver(), NAVIGATION_GESTURE_ON, 0);
        return isGesture == 0;
    }


    @SuppressLint("PrivateApi")
    public static boolean hasNavigationBar(Activity activity) {
        if (activity == null) {
            return false;
        }

        boolean hasNavigationBar = false;
        try {
            Class windowManagerGlobalClass = Class.forName("android.view.WindowManagerGlobal");
            Method getWindowManagerService = windowManagerGlobalClass.getDeclaredMethod("getWindowManagerService");
            getWindowManagerService.setAccessible(true);
            // getWindowManagerService is static, so the receiver argument is ignored.
            Object windowManagerService = getWindowManagerService.invoke(windowManagerGlobalClass);
            Method hasNavigationBarMethod = null;
            // Up to SDK 28 the method takes no arguments; later versions take a display id, which
            // is filled in below from the activity's default display.
            if (Build.VERSION.SDK_INT <= 28)
                hasNavigationBarMethod = windowManagerService.getClass().getDeclaredMethod("hasNavigationBar");
            else
                hasNavigationBarMethod = windowManagerService.getClass().getDeclaredMethod("hasNavigationBar", new Class[]{Integer.TYPE});
            if (hasNavigationBarMethod == null)
                return false;
            hasNavigationBarMethod.setAccessible(true);
            if (Build.VERSION.SDK_INT > 28)
                hasNavigationBar = ((Boolean) hasNavigationBarMethod.invoke(windowManagerService, new Object[]{Integer.valueOf(activity.getWindowManager().getDefaultDisplay().getDisplayId())})).booleanValue();
            else
                hasNavigationBar = ((Boolean) hasNavigationBarMethod.invoke(windowManagerService, new Object[0])).booleanValue();
        } catch (Exception e) {
            // Any reflective failure leaves the result false.
            e.printStackTrace();
        }
        return hasNavigationBar;
    }

    public static void setNavigationBarWhite(Activity activity) {
        // setNavigationBarColor needs SDK 21; without a bar the window is left unchanged.
        if (Build.VERSION.SDK_INT >= 21 && hasNavigationBar(activity)) {
            final Window window = activity.getWindow();
            window.setNavigationBarColor(Color.WHITE);
        }
    }

    public static void setNavigationBarTransparent(Activity activity) {
        if (Build.VERSION.SDK_INT >= 21 && hasNavigationBar(activity)) {
            final Window window = activity.getWindow();
            window.setNavigationBarColor(Color.TRANSPARENT); //0 不是BLACK
        }
    }
}

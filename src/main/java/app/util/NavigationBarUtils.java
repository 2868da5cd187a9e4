/*
 * Adjusts an activity's window for the system bars: cutout mode, system UI visibility flags,
 * status and navigation bar colors, and bar size lookups. Whether a navigation bar exists is asked
 * of the hidden window manager service by reflection, and other methods build on that answer:
 * isGestureNavigationOff and hasSideNavigation add a secure-setting check (plus orientation for
 * the latter), and getNavigationBarHeight and setNavigationBarColor act only when a bar is
 * reported. Both color setters can replace the requested color with opaque black when
 * NightModeUtils.isVivoNightModeSupported() is true. The status bar height is resolved once
 * through the internal dimen class and kept in a static field.
 */
package app.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;

import androidx.core.view.ViewCompat;

import app.core.ColorRes;
import app.core.GlobalContext;
import e.b.c.a.log.Logger;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class NavigationBarUtils {
    /**
     * Status bar height in pixels; 0 means not yet found, so a lookup that failed is tried again
     * on the next call.
     */
    private static int statusBarHeight = 0;

    static {
        int sdkVersion = Build.VERSION.SDK_INT;
        int sdkVersionCopy = Build.VERSION.SDK_INT;
    }

    /**
     * Lets content extend into the display cutout on the short screen edges; below API 28 the
     * attribute does not exist and nothing changes.
     */
    public static void enableShortEdgesCutout(Activity activity) {
        if (activity == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= 28) {
            WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
            attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            activity.getWindow().setAttributes(attributes);
        }
    }

    /**
     * Passes false, so when the night-mode check is true the bar ends up black whatever i is.
     */
    public static void setStatusBarColor(Activity activity, int i) {
        setStatusBarColorAdaptive(activity, i, false);
    }

    /**
     * Skips the set when the decor view already holds exactly these flags, and enables the
     * short-edge cutout mode either way.
     */
    public static void setLayoutFullScreen(Activity activity) {
        if (activity == null) {
            return;
        }
        if (Build.VERSION.SDK_INT < 21) {
            return;
        }
        if (activity.getWindow().getDecorView().getSystemUiVisibility() != 7942) {
            activity.getWindow().getDecorView().setSystemUiVisibility(7942);
        }
        enableShortEdgesCutout(activity);
    }

    /**
     * A missing navigation_gesture_on setting reads as 0 and so counts as gesture navigation off;
     * without a reported navigation bar the answer is always false.
     */
    public static boolean isGestureNavigationOff(Activity activity) {
        if (!hasNavigationBar(activity) || Settings.Secure.getInt(activity.getContentResolver(), "navigation_gesture_on", 0) != 0) {
            return false;
        }
        return true;
    }

    @SuppressLint("PrivateApi")
    public static boolean hasNavigationBar(Activity activity) {
        boolean result = false;
        if (activity == null) {
            return false;
        }
        try {
            // Any failure, such as the hidden method being absent on this build, lands in the
            // catch and returns false.
            Class<?> cls = Class.forName("android.view.WindowManagerGlobal");
            Method declaredMethod = cls.getDeclaredMethod("getWindowManagerService");
            declaredMethod.setAccessible(true);
            Object invoke = declaredMethod.invoke(cls);
            // The hidden method takes a display id from API 29 on
            Method declaredMethod2 = Build.VERSION.SDK_INT <= 28 ? invoke.getClass().getDeclaredMethod("hasNavigationBar") : invoke.getClass().getDeclaredMethod("hasNavigationBar", Integer.TYPE);
            if (declaredMethod2 == null) {
                return false;
            }
            declaredMethod2.setAccessible(true);
            if (Build.VERSION.SDK_INT > 28) {
                // Passes the id of the display this activity's window manager reports, so each
                // display is judged on its own.
                result = ((Boolean) declaredMethod2.invoke(invoke, Integer.valueOf(activity.getWindowManager().getDefaultDisplay().getDisplayId()))).booleanValue();
            } else {
                result = ((Boolean) declaredMethod2.invoke(invoke, new Object[0])).booleanValue();
            }
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return result;
        }
    }

    /**
     * Lays out behind the bars, then clears both bar colors. The navigation color applies only
     * when a navigation bar is reported, and setStatusBarColor may still force black.
     */
    public static void setFullScreenImmersive(Activity activity) {
        if (activity == null) {
            return;
        }
        if (Build.VERSION.SDK_INT < 21) {
            return;
        }
        // Compared before setting, as in setLayoutFullScreen, so an unchanged value is not applied
        // again.
        if (activity.getWindow().getDecorView().getSystemUiVisibility() != 3840) {
            activity.getWindow().getDecorView().setSystemUiVisibility(3840);
        }
        setNavigationBarColor(activity, 0);
        setStatusBarColor(activity, 0);
    }

    /**
     * On API 21 and later the status bar is colored with ColorRes.trans and the navigation bar
     * made translucent; on 19 and 20 both bars only get translucent flags; below 19 nothing
     * changes.
     */
    public static void setTransparentStatusBar(Activity activity) {
        if (activity == null) {
            return;
        }
        int i = Build.VERSION.SDK_INT;
        if (i >= 21) {
            // The status bar color takes effect only with the first flag set and the second
            // cleared.
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            activity.getWindow().setStatusBarColor(activity.getResources().getColor(ColorRes.trans));
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        } else if (i >= 19) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }

    /**
     * Returns 0 unless isGestureNavigationOff is true. getIdentifier yields 0 when the dimen is
     * absent, and getDimensionPixelSize then throws.
     */
    public static int getNavigationBarHeight(Activity activity) {
        if (!isGestureNavigationOff(activity)) {
            return 0;
        }
        // Reads through the activity's resources, unlike getSystemNavigationBarHeight, which uses
        // system resources.
        Resources resources = activity.getResources();
        return resources.getDimensionPixelSize(resources.getIdentifier("navigation_bar_height", "dimen", "android"));
    }

    /**
     * On API 21 to 23 opaque white is swapped for gray and the window flags are prepared before
     * the color is set; below API 21 the call does nothing.
     */
    public static void setStatusBarColorAdaptive(Activity activity, int statusBarColor, boolean allowReplaceWhiteWithGray) {
        if (activity == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= 21) {
            // When the flag is false and NightModeUtils.isVivoNightModeSupported() is true, the
            // requested color becomes opaque black (MEASURED_STATE_MASK is 0xFF000000).
            if (!allowReplaceWhiteWithGray && NightModeUtils.isVivoNightModeSupported()) {
                statusBarColor = ViewCompat.MEASURED_STATE_MASK;
            }
            if (Build.VERSION.SDK_INT <= 23) {
                // -1 is Color.WHITE, so a white request becomes Color.GRAY (0xFF888888) on these
                // API levels.
                if (statusBarColor == -1) {
                    statusBarColor = Color.GRAY;
                }
                // setStatusBarColor has an effect only with translucent status cleared and bar
                // backgrounds drawn; from API 24 on these flags are left as they are, so the color
                // shows only if the window already has them.
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            }
            // Skips the call when the bar already has this color.
            if (activity.getWindow().getStatusBarColor() != statusBarColor) {
                activity.getWindow().setStatusBarColor(statusBarColor);
            }
        }
    }

    /**
     * The first successful call resolves the internal status_bar_height dimen id and stores the
     * pixel size; when that id cannot be read the result is 0, which is stored but still treated
     * as not cached.
     */
    public static int getCachedStatusBarHeight() {
        int i = statusBarHeight;
        if (i != 0) {
            return i;
        }

        Context context = GlobalContext.getContext();
        int fallbackHeight = 0;
        try {
            fallbackHeight = context.getResources().getDimensionPixelSize(((Integer) getStaticField("com.android.internal.R$dimen", "status_bar_height")));
        } catch (Exception ex) {
            Logger.logException(ex);
        }

        statusBarHeight = fallbackHeight;
        return fallbackHeight;
    }

    /**
     * Field.get ignores its object argument for static fields, so passing the Class works; any
     * lookup failure is thrown to the caller.
     */
    private static Object getStaticField(String className, String fieldName) throws Exception {
        Class<?> clazz = Class.forName(className);
        Field field = clazz.getField(fieldName);
        return field.get(clazz);
    }

    /**
     * Does nothing when no navigation bar is reported; otherwise the requested color may still be
     * forced to black by the night-mode check.
     */
    public static void setNavigationBarColor(Activity activity, int navigationBarColor) {
        if (activity == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= 21 && hasNavigationBar(activity)) {
            int navigationBarColor2 = navigationBarColor;
            if (NightModeUtils.isVivoNightModeSupported()) {
                navigationBarColor2 = ViewCompat.MEASURED_STATE_MASK;
            }
            // Each call with opaque black clears the flag, whatever its previous state.
            if (navigationBarColor2 == Color.BLACK) {
                // Clear the light navigation bar flag for a black bar
                activity.getWindow().getDecorView().setSystemUiVisibility(activity.getWindow().getDecorView().getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
            }
            activity.getWindow().setNavigationBarColor(navigationBarColor2);
        }
    }

    /**
     * Reads the platform dimen from system resources and does not check that a bar is shown; it
     * returns 0 only when the dimen id is absent.
     */
    public static int getSystemNavigationBarHeight() {
        Resources system = Resources.getSystem();
        int identifier = system.getIdentifier("navigation_bar_height", "dimen", "android");
        if (identifier != 0) {
            return system.getDimensionPixelSize(identifier);
        }
        return 0;
    }

    /**
     * True when the activity shows a three-button navigation bar at a side of the screen, which
     * happens in landscape.
     */
    public static boolean hasSideNavigation(Activity activity) {
        // Equals isGestureNavigationOff plus a landscape check; when no bar is reported,
        // short-circuiting skips the settings and orientation reads.
        return hasNavigationBar(activity)
                && Settings.Secure.getInt(activity.getContentResolver(), "navigation_gesture_on", 0) == 0
                && activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * The width of a navigation bar at the side of the screen; 0 when the dimen does not exist.
     */
    public static int getSideNavigationWidth() {
        // Uses system resources, so it gives the platform value even when no side bar is currently
        // shown.
        Resources system = Resources.getSystem();
        int identifier = system.getIdentifier("navigation_bar_width", "dimen", "android");
        if (identifier != 0) {
            return system.getDimensionPixelSize(identifier);
        }
        return 0;
    }
}

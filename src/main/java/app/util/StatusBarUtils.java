/*
 * Makes an activity draw under a transparent status bar, first choosing a navigation bar style
 * through NavigationBarHelper, and can clear the fullscreen flag to show the status bar again. It
 * keeps its own cached status bar height, resolved once from the internal dimen class and separate
 * from the one in NavigationBarUtils.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;

import app.core.GlobalContext;
import e.b.c.a.log.Logger;

import java.lang.reflect.Field;

public class StatusBarUtils {
    private static int statusBarHeight = 0;

    static {
        Color.parseColor("#33000000");
    }

    /**
     * Always takes the transparent navigation bar style.
     */
    public static void setImmersiveStatusBar(Activity activity) {
        setImmersiveStatusBarMode(activity, true);
    }

    public static void setImmersiveStatusBarMode(Activity activity, boolean dark) {
        if (activity == null) {
            return;
        }
        if (dark) {
            NavigationBarHelper.setNavigationBarTransparent(activity);
        } else {
            NavigationBarHelper.setNavigationBarWhite(activity);
        }

        View decorView = activity.getWindow().getDecorView();
        // Layout behind the status and navigation bars
        decorView.setSystemUiVisibility(3840);
        // 0 is fully transparent, so content laid out behind the bar shows through it.
        activity.getWindow().setStatusBarColor(0);
    }

    /**
     * Shows the status bar again after the player hid the system bars.
     */
    public static void showStatusBar(Activity activity) {
        if (activity == null) {
            return;
        }
        View decorView = activity.getWindow().getDecorView();
        // Clears only the fullscreen bit and leaves the layout and other flags as they were.
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    /**
     * Returns the cached value once it is non-zero; a failed lookup yields 0 and is tried again on
     * the next call.
     */
    public static int getStatusBarHeight() {
        int i = statusBarHeight;
        if (i != 0) {
            return i;
        }

        Context context = GlobalContext.getContext();
        int initialHeight = 0;
        try {
            initialHeight = context.getResources().getDimensionPixelSize(((Integer) getStaticField("com.android.internal.R$dimen", "status_bar_height")));
        } catch (Exception ex) {
            Logger.logException(ex);
        }

        statusBarHeight = initialHeight;
        return initialHeight;
    }

    private static Object getStaticField(String className, String fieldName) throws Exception {
        Class<?> clazz = Class.forName(className);
        Field field = clazz.getField(fieldName);
        return field.get(clazz);
    }
}

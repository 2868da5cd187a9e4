/*
 * Converts dp, sp and dimension resources to pixels for the current display, and can rescale
 * dimensions to the display's initial density. getDimenAdjusted and setViewSizeDp build on
 * getDefaultDensity, which reads the initial density through hidden window manager calls and
 * caches it in a static field. Every method returns 0 or does nothing when the context is null.
 */
package com.vivo.video.vp.base;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Method;

/**
 * @Description: 密度获取工具类
 */
public class DensityUtils {

    public static int dpToPx(Context context, float dp) {
        if (context == null) {
            return 0;
        }
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest pixel: 10 dp at density 2.75 gives 27.5
        // + 0.5, so 28 px.
        return (int) (dp * scale + 0.5f);
    }

    public static int spToPx(Context context, float sp) {
        if (context == null) {
            return 0;
        }
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        float fScale = metrics.scaledDensity;

        return (int) (sp * fScale + 0.5f);
    }

    // 通过反射获取默认显示密度，结果缓存
    private static float cachedDensity = 0;
    /**
     * Once a value is cached, later calls return it for any displayId, including a value cached by
     * the fallback in the catch.
     */
    public static float getDefaultDensity(Context context, int displayId) {
        if (context == null) {
            return 0;
        }
        if (cachedDensity > 0) {
            return cachedDensity;
        }
        try {
            Class<?> windowManagerGlobalClz = Class.forName("android.view.WindowManagerGlobal");
            Method methodGetService = windowManagerGlobalClz.getMethod("getWindowManagerService");
            methodGetService.setAccessible(true);
            Object iWindowManagerObj = null;
            iWindowManagerObj = methodGetService.invoke(windowManagerGlobalClz);
            Method getInitialDisplayDensity = iWindowManagerObj.getClass().getMethod("getInitialDisplayDensity", int.class);
            getInitialDisplayDensity.setAccessible(true);
            // 以160dpi为1倍率换算
            cachedDensity = (int) getInitialDisplayDensity.invoke(iWindowManagerObj, displayId);
            // An initial 480 dpi becomes 3.0 here.
            cachedDensity = cachedDensity / 160;
        } catch (Exception e) {
            Log.e("getDefaultDensity", "getDefaultDisplayDensity,"+ e);
            // On any reflection failure the current density is cached instead, so adjusted sizes
            // then equal the plain ones.
            cachedDensity = context.getResources().getDisplayMetrics().density;
        }
        return cachedDensity;
    }

    /**
     * 获取指定DimenId的屏幕大小
     */
    public static int getDimenPx(Context context,int id) {
        if (context == null) {
            return 0;
        }
        Resources res = context.getResources();
        return res.getDimensionPixelOffset(id);

    }

    /**
     * 获取指定DimenId的屏幕大小(按默认显示密度换算后的像素值)
     */
    public static int getDimenAdjusted(Context context, int id) {
        if (context == null) {
            return 0;
        }
        Resources res = context.getResources();
        int dimen = res.getDimensionPixelOffset(id);
        // Converts pixels back to dp with the current density and rescales them by the initial
        // density: 30 px at density 3.0 with an initial 2.75 gives 10 × 2.75 + 0.5, so 28 px.
        return (int) (dimen / context.getResources().getDisplayMetrics().density * getDefaultDensity(context,0) + 0.5f);
    }

    /**
     * 设置View的大小
     * @param widthViewId 宽度的dimen资源id
     * @param heightViewId 高度的dimen资源id
     */
    public static void setViewSizeDp(Context context, View view, int widthViewId, int heightViewId) {
        if (view == null || context == null) {
            return;
        }
        // Assumes the view already has layout params; both sizes go through getDimenAdjusted.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = getDimenAdjusted(context,widthViewId);
        params.height = getDimenAdjusted(context,heightViewId);
        view.setLayoutParams(params);
    }

}

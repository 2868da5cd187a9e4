/*
 * Decides whether the responsive grid should be active on this device, and whether the current
 * window is split or embedded. isGridLayoutEnabled combines a ROM gate, the int from j.a and a
 * rounded density ratio. isSplitLayout reads hidden window-configuration members by reflection,
 * using a rule chosen by SDK level, and asks isActivityEmbedded when that rule says no. Reflected
 * handles are kept in static fields after their first lookup, so later calls skip the search.
 */
package app.responsive.grid;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import com.torviria.core.utils.DeviceUtils;
import com.torviria.core.utils.LogUtils;
import com.torviria.core.utils.RomUtils;
import com.torviria.core.utils.j;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.math.RoundingMode;

public class GridDelegateUtils {
    /**
     * Reflection handles, null until their first successful lookup and then reused by every later
     * call.
     */
    private static Method getWindowingModeMethod;
    private static Method inSplitScreenModeMethod;
    private static Method isActivityEmbeddedMethod;
    private static Field windowConfigField;
    /**
     * Gate read via getEnabled; when false, isSplitLayout returns false before any reflection.
     */
    private static boolean enabled = true;

    public static boolean getEnabled() {
        return enabled;
    }

    /**
     * Invokes the declared canBeBreak method of Activity on the given context, making it
     * accessible on first lookup. Any lookup or invocation failure, including a context that is
     * not an Activity, propagates; both callers catch it and treat it as not split.
     */
    private static boolean isBreakable(Context context) throws Exception {
        if (isEmbeddingMethod == null) {
            Class<?> activityClass = Class.forName("android.app.Activity");
            isEmbeddingMethod = activityClass.getDeclaredMethod("canBeBreak");
            isEmbeddingMethod.setAccessible(true);
        }
        return (boolean) isEmbeddingMethod.invoke(context);
    }

    private static Method isEmbeddingMethod = null;



    /**
     * The grid is enabled when RomUtils.isRom14OrLater passes and j.a gives a size of at least 5. It is also enabled
     * at size 4 when the density ratio reaches 1.2 on a foldable, or 1.1 on a flip.
     */
    public static boolean isGridLayoutEnabled(Context context) {
        if(!RomUtils.isRom14OrLater(context)) {
            return false;
        }
        int debugGridSize = j.a(context);
        double jsonDensity = GridSystemFactory.readDefaultDisplayDensity();
        float displayMetricsDensity = context.getResources().getDisplayMetrics().density;
        // jsonDensity over 160, the Android baseline dpi, gives a scale rounded half up to two
        // places; the real density over that scale, rounded the same way, is the ratio. E.g.
        // jsonDensity 420 gives 2.63, and a real density of 3.0 gives 1.14: below the foldable
        // threshold but enough for a flip. A jsonDensity under 0.8 rounds the scale to 0.00, and
        // the divide throws ArithmeticException.
        BigDecimal divJsonDensity = BigDecimal.valueOf(displayMetricsDensity).divide(BigDecimal.valueOf(jsonDensity).divide(BigDecimal.valueOf(160), 2, RoundingMode.HALF_UP), 2, RoundingMode.HALF_UP);
        return (DeviceUtils.isFoldable() && divJsonDensity.compareTo(new BigDecimal("1.2")) >= 0 && debugGridSize >= 4) || debugGridSize >= 5
                || (DeviceUtils.isFlip() && divJsonDensity.compareTo(new BigDecimal("1.1")) >= 0 && debugGridSize >= 4);
    }

    public static boolean isSplitLayout(Context context) {
        if(!getEnabled()) {
            LogUtils.debug("VGridDelegateUtils", "getLayoutGridDelegate is false");
            return false;
        }

        boolean inSplit = false;
        try {
            // Below SDK 33 the Activity-based check decides; from 33 on, the public
            // windowConfiguration field of Configuration is read, and its object's declared
            // isEmbedding and getWindowingMode methods are called.
            if (Build.VERSION.SDK_INT < 33) {
                inSplit = isBreakable(context);
            } else {
                Class<?> contextClz = Class.forName("android.content.res.Configuration");
                if (windowConfigField == null) {
                    windowConfigField = contextClz.getField("windowConfiguration");
                }
                Object configObj = windowConfigField.get(context.getResources().getConfiguration());
                Class<?> configClz = configObj.getClass();
                if (isEmbeddingMethod == null) {
                    isEmbeddingMethod = configClz.getDeclaredMethod("isEmbedding");
                    isEmbeddingMethod.setAccessible(true);
                }
                if (getWindowingModeMethod == null) {
                    getWindowingModeMethod = configClz.getDeclaredMethod("getWindowingMode");
                    getWindowingModeMethod.setAccessible(true);
                }
                // An embedded window counts as split unless its windowing mode is 1 or 6
                if (Build.VERSION.SDK_INT < 34) {
                    inSplit = (boolean) isEmbeddingMethod.invoke(configObj) && (int) getWindowingModeMethod.invoke(configObj) != 1 && (int) getWindowingModeMethod.invoke(configObj) != 6;
                } else {
                    // If inSplitScreenMode cannot be looked up, fallbackSplit is computed with the
                    // SDK 33 rule and becomes the result when the combined check below throws.
                    boolean fallbackSplit = false;
                    try {
                        if (inSplitScreenModeMethod == null) {
                            inSplitScreenModeMethod = configClz.getDeclaredMethod("inSplitScreenMode");
                            inSplitScreenModeMethod.setAccessible(true);
                        }
                    } catch (Exception e) {
                        LogUtils.debug("VGridDelegateUtils", "inSplitScreenMode error: " + e);
                        fallbackSplit = (boolean) isEmbeddingMethod.invoke(configObj) && (int) getWindowingModeMethod.invoke(configObj) != 1 && (int) getWindowingModeMethod.invoke(configObj) != 6;
                    }
                    try {
                        // Mode 1 is never split; mode 6 is excluded only while inSplitScreenMode
                        // reports true. E.g. embedded, mode 6 and inSplitScreenMode false gives
                        // true; the same with inSplitScreenMode true gives false.
                        inSplit = (boolean) isEmbeddingMethod.invoke(configObj) && (int) getWindowingModeMethod.invoke(configObj) != 1 && (!(boolean) inSplitScreenModeMethod.invoke(configObj) || (int) getWindowingModeMethod.invoke(configObj) != 6);
                    } catch (Exception e) {
                        LogUtils.debug("VGridDelegateUtils", "isSplitLayout error: " + e);
                        inSplit = fallbackSplit;
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.debug("VGridDelegateUtils", "isSplitLayout error: "+e);
            // Any failure in the outer block, such as a missing class or field, gives false here,
            // yet isActivityEmbedded is still consulted on return.
            inSplit = false;
        }
        return inSplit ? true : GridDelegateUtils.isActivityEmbedded(context) ? true : false;
    }
    /**
     * From SDK 33, asks the SplitController singleton whether the context is an embedded activity;
     * below that, reuses isBreakable. A null singleton leaves the result false, any exception
     * (including a context that is not an Activity) also gives false, and the result is logged.
     */
    private static boolean isActivityEmbedded(Context context) {
        boolean isSplit = false;
        try {
            if (Build.VERSION.SDK_INT >= 33) {
                Class<?> embeddingClz = Class.forName("androidx.window.extensions.embedding.SplitController");
                Method getInstanceMethod = embeddingClz.getDeclaredMethod("getInstance");
                // getInstance is static, so it is invoked with a null receiver.
                Object splitControllerObj = getInstanceMethod.invoke(null);
                if (null != splitControllerObj) {
                    if (isActivityEmbeddedMethod == null) {
                        // Looked up on the runtime class of the returned instance, with an
                        // Activity parameter, then cached for later calls.
                        isActivityEmbeddedMethod = splitControllerObj.getClass().getDeclaredMethod("isActivityEmbedded", Activity.class);
                        isActivityEmbeddedMethod.setAccessible(true);
                    }
                    isSplit = (boolean) isActivityEmbeddedMethod.invoke(splitControllerObj, context);
                }
            } else {
                isSplit = isBreakable(context);
            }
        } catch (Exception e) {
            LogUtils.debug("VGridDelegateUtils", "activityEmbeddingControllerError: "+e);
            isSplit = false;
        }
        LogUtils.debug("VGridDelegateUtils", "activityEmbeddingController isSplit="+isSplit);
        return isSplit;
    }
}

/*
 * Answers screen-geometry and window-mode questions: real display size, orientation, multi-window
 * and freeform state, fold-device type and aspect-ratio tests. Sizes come from the default
 * display's real metrics, except in getDisplayWidth, which uses Display.getWidth(); the App
 * variants read them through the global context. Fold type and freeform state are read
 * reflectively, and the fold type is looked up once and cached. Where a null context or missing
 * window manager is checked, the result is 0 or false, except in isLandscapeFullWindow and
 * isLandscapeOrientation, which return true.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;

import com.vivo.video.baselibrary.ui.activity.BaseActivity;

import app.core.GlobalContext;
import e.b.c.a.log.Logger;

import java.lang.reflect.Method;

public class WindowUtils2 {
    /**
     * The longer-to-shorter side ratio below which isFoldableAspect reports true.
     */
    private static float foldAspectRatio = 1.67F;

    public WindowUtils2() {
    }

    /**
     * Real metrics cover the full display, including system bars; for example, heightPixels 2400
     * with factor 0.5 gives 1200. The context must be non-null.
     */
    public static float getScaledHeight(Context context, float factor) {
        WindowManager windowManager = (WindowManager)context.getSystemService( "window");
        if (null == windowManager) {
            return 0.0F;
        } else {
            Display display = windowManager.getDefaultDisplay();
            DisplayMetrics phoneMetrics = new DisplayMetrics();
            display.getRealMetrics(phoneMetrics);
            return (float)phoneMetrics.heightPixels * factor;
        }
    }

    public static boolean isLandscape(Context context) {
        if (context == null) {
            return false;
        } else {
            Resources resource = context.getResources();
            // The orientation is compared with ORIENTATION_PORTRAIT (1), so an undefined
            // orientation (0) also counts as landscape here.
            return null == resource ? false : resource.getConfiguration().orientation != 1;
        }
    }

    public static int getWidthPixels(Context context) {
        if (context == null) {
            return 0;
        } else {
            WindowManager windowManager = (WindowManager) context.getSystemService( "window");
            if (windowManager != null) {
                DisplayMetrics metric = new DisplayMetrics();
                windowManager.getDefaultDisplay().getRealMetrics(metric);
                return metric.widthPixels;
            } else {
                return 0;
            }
        }
    }

    public static int getScreenHeight() {
        // Truncates toward zero, and gives 0 when no window manager is available.
        return (int)getScaledHeight(GlobalContext.getContext(), 1.0F);
    }

    public static boolean isInMultiWindow(Context context) {
        if (!(context instanceof Activity)) {
            return false;
        } else {
            Activity activity = (Activity)context;
            // isInMultiWindowMode exists only from API 24, so the version test must come first.
            return Build.VERSION.SDK_INT >= 24 && activity.isInMultiWindowMode();
        }
    }

    public static boolean isLandscapeFullWindow(Context context) {
        if (context == null) {
            return true;
        } else {
            WindowManager windowManager = (WindowManager)context.getSystemService( "window");
            if (null == windowManager) {
                return true;
            } else {
                Display display = windowManager.getDefaultDisplay();
                DisplayMetrics phoneMetrics = new DisplayMetrics();
                display.getRealMetrics(phoneMetrics);
                int width = phoneMetrics.widthPixels;
                // For example, a real size of 1080 wide by 2400 high gives false, while 2400 by
                // 1080 gives true for an activity outside multi-window mode or for a non-Activity
                // context.
                int height = phoneMetrics.heightPixels;
                // True when width exceeds height and the activity is not in multi-window.
                return width > height && !isInMultiWindow(context);
            }
        }
    }

    public static boolean isLandscapeOrientation(Context context) {
        if (context == null) {
            // A null context counts as landscape here, as in isLandscapeFullWindow.
            return true;
        } else {
            Resources resource = context.getResources();
            Configuration config = resource.getConfiguration();
            // Only ORIENTATION_LANDSCAPE (2) counts, so unlike isLandscape, an undefined
            // orientation gives false.
            return config.orientation == 2;
        }
    }

    public static boolean isBaseActivityFlagged(Context context) {
        if (!(context instanceof BaseActivity)) {
            return false;
        } else {
            BaseActivity activity = (BaseActivity)context;
            return activity.isFoldable();
        }
    }

    public static boolean isFoldedNarrow() {
        // Divides the real screen height by Display.getWidth(); for example, 2200/1800 ≈ 1.22
        // gives true. A width of 0 makes the float ratio infinite or NaN, so the result is false.
        return isFoldable() && (float)getScreenHeight() / (float)getAppDisplayWidth() < 1.6666666F;
    }

    public static int getDisplayWidth(Context context) {
        WindowManager wm=(WindowManager)context.getSystemService( Context.WINDOW_SERVICE);
        // The context must be non-null; neither it nor the window manager is checked.
        return wm.getDefaultDisplay().getWidth();
    }

    public static int getAppHeightPixels() {
        return getHeightPixels(GlobalContext.getContext());
    }

    public static boolean isHoverMode() {
        Context ctx = GlobalContext.getContext();
        if (null == ctx) {
            return false;
        } else {
            Resources resource = ctx.getResources();
            return null == resource ? false : hasHoverMode(resource.getConfiguration());
        }
    }

    public static int getAppDisplayWidth() {
        return getDisplayWidth(GlobalContext.getContext());
    }

    public static boolean isFoldableAspect() {
        boolean result = false;
        if (isFoldable()) {
            float heightPixel = (float)getAppHeightPixels();
            float widthPixel = (float)getAppWidthPixels();
            if (widthPixel != 0.0F && heightPixel != 0.0F) {
                // Takes the longer side over the shorter: 2200x1800 gives 1.22, below 1.67, so
                // true; 2400x1080 gives 2.22, so false. If either side is 0, the result is false.
                if ((heightPixel > widthPixel ? heightPixel / widthPixel : widthPixel / heightPixel) < foldAspectRatio) {
                    result = true;
                }
            }
        }
        return result;
    }

    public static boolean isInFreeFormMode(Context context) {
        if (context == null) {
            return false;
        }
        if (context instanceof Activity) {
            return isWindowModeFreeForm((Activity) context);
        }
        return false;
    }

    public static int getAppWidthPixels() {
        return getWidthPixels(GlobalContext.getContext());
    }

    /**
     * The fold type read by isFoldable; it is null when the reflective lookup fails.
     */
    private static String foldDeviceType;
    /**
     * Null until the first isFoldable call; once set, the lookup is never repeated, even when it
     * produced null.
     */
    private static Boolean foldCached;


    public static String readFoldType() {
        Method method = null;
        try {
            // The class and its getDeviceType method are resolved by name; any failure is logged
            // and leaves method null.
            Class<?> cls = Class.forName("android.util.FtDeviceInfo");
            method = cls.getDeclaredMethod("getDeviceType");
            method.setAccessible(true);
        } catch (Exception e) {
            Logger.logError("WindowUtils", "isFoldScreen(): ", "getObjectMethod " + e.getMessage());
        }

        if (method != null) {
            Object obj = null;
            try {
                // A null receiver only works for a static method; a thrown error or a non-String
                // result yields null.
                obj = method.invoke(null);
            } catch (Exception e) {
                Logger.logError("WindowUtils", "isFoldScreen(): ", "invoke ", e.getMessage());
            }

            if (obj instanceof String) {
                String deviceType = (String) obj;
                return deviceType;
            }
        }
        return null;
    }

    public static boolean isFoldable(){
        if( null == foldCached){
            foldDeviceType = readFoldType();
            foldCached = true;
        }

        if (TextUtils.isEmpty(foldDeviceType)) {
            return false;
        } else {
            // Only the exact string "foldable" counts; a null or empty type already gave false
            // above.
            boolean isFold = TextUtils.equals(foldDeviceType, "foldable");
            return isFold;
        }
    }

    public static boolean hasHoverMode(Configuration cfg) {
        if (cfg == null) {
            return false;
        } else {
            // Matches the substring anywhere in Configuration.toString(), with no field lookup.
            String keyVal = cfg.toString();
            return keyVal.contains("hovermode");
        }
    }

    public static int getHeightPixels(Context context) {
        if (context == null) {
            return 0;
        } else {
            WindowManager windowManager = (WindowManager) context.getSystemService("window");
            if (windowManager != null) {
                DisplayMetrics metric = new DisplayMetrics();
                windowManager.getDefaultDisplay().getRealMetrics(metric);
                return metric.heightPixels;
            } else {
                return 0;
            }
        }
    }

    /**
     * Picks a reflective path by API level: from 30 it asks the window controller callback, on 28
     * and 29 it calls an Activity method by name, and below 28 it checks the window stack id. Any
     * reflective failure leaves the result false. The activity must be non-null.
     */
    public static boolean isWindowModeFreeForm(Activity activity) {
        boolean result = false;

        if (Build.VERSION.SDK_INT >= 30) {
            Window mWindow = activity.getWindow();
            Method method = null;

            try {
                Class mClass = mWindow.getClass();
                if (mClass != null && mClass.getSuperclass() != null) {
                    // Searches methods declared directly on the window's superclass, including
                    // non-public ones; if several match, the last one wins.
                    for (Method m : mClass.getSuperclass().getDeclaredMethods()) {
                        if (m != null && "getWindowControllerCallback".equals(m.getName())) {
                            method = m;
                        }
                    }
                }

                if (method != null) {
                    // The returned callback's own declared methods are then searched by name for
                    // the freeform query, which is invoked on it.
                    Object windowCallback = method.invoke(mWindow);
                    if (windowCallback != null) {
                        for (Method m : windowCallback.getClass().getDeclaredMethods()) {
                            if (m != null && "isInVivoFreeformMode".equals(m.getName())) {
                                method = m;
                            }
                        }

                        result = (Boolean) method.invoke(windowCallback);
                    }
                } else {
                    Logger.logError("WindowUtils", "<isWindowModeFreeForm> registerActivityObserver not implement in IActivityManager");
                }
            } catch (Exception e) {
                Logger.debugLog("WindowUtils", "<isWindowModeFreeForm> registerActivityObserver-e = ", e);
            }
        } else if (Build.VERSION.SDK_INT >= 28) {
            Object object2 = invokeMethod(activity, "android.app.Activity", "isInVivoFreeformMode");
            if (object2 != null) {
                result = (Boolean) object2;
            }
        } else {
            Object object3 = invokeMethod(activity, "android.app.Activity", "getWindowStackId");
            // A stack id of 2 is the only value treated as freeform.
            if (object3 != null && (Integer) object3 == 2) {
                result = true;
            }
        }

        Logger.debugLog("WindowUtils", "isWindowModeFreeForm，ret = " + result);
        return result;
    }

    /**
     * getMethod finds only public, possibly inherited, no-argument methods. Any exception,
     * including one from an object that is not an instance of the class, is swallowed and null is
     * returned.
     */
    private static Object invokeMethod(Object object, String className, String methodName) {
        Object result = null;

        try {
            Class<?> clazz = Class.forName(className);
            Method method;
            if ((method = clazz.getMethod(methodName)) != null) {
                method.setAccessible(true);
                result = method.invoke(object);
            }
        } catch (Exception e) {
            e.getMessage();
        }

        return result;
    }
}

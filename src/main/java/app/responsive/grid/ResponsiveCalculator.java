/*
 * Builds ResponsiveState snapshots of the current screen. A snapshot holds the display, the
 * window's share of the screen as a percentage, the rotation, a split or freeform window code and
 * a layout code derived from the device type. getScreenInfo walks a Context down to its Activity
 * and uses the window-aware builder when it finds one; otherwise it falls back to the default
 * display alone. The device type is read once, first from a system property and then from a
 * device-info class, both by reflection, and cached in static fields. Reflected Field and Method
 * objects are cached the same way, and freeform detection picks a reflective route by SDK level,
 * with each route falling back to false on error.
 */
package app.responsive.grid;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Display;
import android.view.Surface;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 通过反射调用 FtDeviceInfo 获取设备类型，提供不同设备状态的映射方法。
 */
public class ResponsiveCalculator {

    /**
     * Holds the cached type; getDeviceType fills it in on first use.
     */
    public static String deviceType = "phone";

    /**
     * Set only by initDeviceType; once it is true, the cached deviceType is returned without
     * another reflective read.
     */
    public static boolean initialized = false;


    /**
     * Shared by isFreeformByTaskInfo and getWindowBounds, and cached after the first successful
     * lookup.
     */
    private static Field windowConfigurationField;

    /**
     * Cached on the runtime class of the first windowConfiguration object seen;
     * windowingModeMethod below is cached the same way.
     */
    private static Method boundsMethod;

    private static Method windowingModeMethod;

    /**
     * The first call does the reflective lookups, and later calls return the cached value.
     */
    public static String getDeviceType() {
        if (!initialized) {
            initDeviceType();
        }

        return deviceType;
    }

    /**
     * Unwraps ContextWrapper layers until an Activity appears, and returns null when the innermost
     * base context is not an Activity.
     */
    public static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * Layout codes are 16 for flip, 2 for tablet and 1 for any other type. A foldable gives 4 when
     * isFoldableByDisplay finds a ratio above 1.67, 8 when it does not, and 1 when there is no
     * context.
     */
    public static int getDeviceLayoutType(Context context) {
        switch (getDeviceType()) {
            case "flip":
                return 16;
            case "tablet":
                return 2;
            case "foldable":
                if (context != null) {
                    return isFoldableByDisplay(context) ? 4 : 8;
                } else {
                    return 1;
                }
            default:
                return 1;
        }
    }

    public static void initDeviceType() {
        // The system property takes priority, the device-info class is tried only when the
        // property is empty, and "phone" is the final default, so deviceType is never empty after
        // this method.
        deviceType = readSystemDeviceType();
        if (TextUtils.isEmpty(deviceType)) {
            deviceType = readDeviceType();
        }

        if (TextUtils.isEmpty(deviceType)) {
            deviceType = "phone";
        }
        initialized = true;
    }

    /**
     * Returns null for a null context; a context without an Activity gets a state with window code
     * 0 and no split detection.
     */
    public static ResponsiveState getScreenInfo(Context context) {
        if (context != null) {
            Activity activity = findActivity(context);
            if (activity != null) {
                return getActivityScreenInfo(activity);
            } else {
                return buildScreenInfo(context);
            }
        }
        return null;
    }

    /**
     * 通过屏幕宽高比判断是否为折叠屏。
     *
     * @param context 上下文
     * @return True，为折叠屏；否则，False。
     */
    public static boolean isFoldableByDisplay(Context context) {
        // getMaximumWindowMetrics requires Android 11 (R), so earlier versions always return
        // false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            try {
                Rect maxBounds = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
                        .getMaximumWindowMetrics().getBounds();
                float maxHeight = maxBounds.height();
                float maxWidth = maxBounds.width();
                // In a split layout, the bounds' right coordinate replaces the width in the ratio.
                if (GridDelegateUtils.isSplitLayout(context)) {
                    maxWidth = maxBounds.right;
                }
                // Example: 1080 x 2400 gives 2400/1080 ≈ 2.22, which is above 1.67, so the result
                // is true; 1800 x 2000 gives about 1.11, so it is false.
                float ratio = maxHeight > maxWidth ? (maxHeight / maxWidth) : (maxWidth / maxHeight);
                DebugLog.logInfo("ResponsiveCalculate", "screenHeight: " + maxHeight
                        + "screenWidth：" + maxWidth);
                return ratio > 1.67f;// 当屏幕宽高比大于1.67时，认为该屏幕为折叠屏
            } catch (Throwable e) {
                DebugLog.logInfo("ResponsiveCalculate", "isFolderByDisplay error : " + e.getMessage());
                return false;
            }
        }
        return false;
    }

    /**
     * 通过系统设置判断是否开启智能小窗。
     *
     * @param context 上下文对象
     * @return True，已开启；否则，False。
     */
    public static boolean isSmartFreeform(final Context context) {
        boolean value = false;
        try {
            // A missing setting reads as 0, and any exception, such as one from a null context,
            // yields false.
            if (Settings.System.getInt(context.getContentResolver(), "smartmultiwindow_freeform", 0) == 1) {
                value = true;
            }
        } catch (Exception e) {
            value = false;
        }
        return value;
    }

    /**
     * 通过windowConfiguration的窗口模式判断小窗，失败时改用Configuration描述判断。
     *
     * @param hostConfiguration 主机配置
     * @param activity          Activity
     * @return True，小窗；否则，False
     */
    private static boolean isFreeformByTaskInfo(Configuration hostConfiguration, Activity activity) {
        // The first route reads the hidden windowConfiguration and compares its windowing mode to
        // 106. Any reflection failure falls through to the Configuration string check, and false
        // is returned only if that check throws as well.
        try {
            if (windowConfigurationField == null) {
                windowConfigurationField = Configuration.class.getField("windowConfiguration");
            }
            windowConfigurationField.setAccessible(true);
            Object windowConfigurationObject = windowConfigurationField.get(hostConfiguration);
            if (windowingModeMethod == null) {
                windowingModeMethod = windowConfigurationObject.getClass().getMethod("getWindowingMode");
            }
            int result = (int) windowingModeMethod.invoke(windowConfigurationObject);
            DebugLog.logDebug("ResponsiveCalculate", "isWindowInFreeFormByTaskInfo, windowingMode: " + result);
            return result == 106;
        } catch (Exception e) {
            DebugLog.logDebug("ResponsiveCalculate", "isWindowInFreeFormByTaskInfo error" + e);
        }

        // Reached only when the reflective route above threw.
        try {
            boolean freeformInConfig = isFreeformInConfig(activity);
            DebugLog.logDebug("ResponsiveCalculate", "setInVivoFreeform == " + freeformInConfig);
            return freeformInConfig;
        } catch (Exception e) {
            DebugLog.logDebug("ResponsiveCalculate", "setInVivoFreeform error" + e);
        }
        return false;
    }

    /**
     * 小窗判断拆分逻辑：Android 11及以上：通过窗口回调反射获取小窗标识
     * Android 9、10：通过Activity反射获取小窗标识
     * 更低版本：通过窗口栈ID判断
     *
     * @param activity 已显示的最顶部的Activity
     * @return True，小窗；否则，False
     */
    public static boolean isFreeformMode(Activity activity) {
        if (activity == null) {
            return false;
        }
        boolean freeform = false;
        int sdkInt = Build.VERSION.SDK_INT;
        // On SDK 30 and above, two reflective hops are needed: find getWindowControllerCallback on
        // the window's superclass and call it, then find the freeform query on the callback's
        // class.
        if (sdkInt >= 30) {
            Window window = activity.getWindow();
            Method method = null;
            try {
                Class<?> cls = window.getClass();
                if (cls != null && cls.getSuperclass() != null) {
                    Method[] declaredMethods = cls.getSuperclass().getDeclaredMethods();
                    // If a method name appears more than once, the loop keeps the last match.
                    for (Method candidate : declaredMethods) {
                        if (candidate != null && "getWindowControllerCallback".equals(candidate.getName())) {
                            method = candidate;
                        }
                    }
                }
                if (method != null) {
                    Object controllerCallback = method.invoke(window);
                    if (controllerCallback != null) {
                        Method[] callbackMethods = controllerCallback.getClass().getDeclaredMethods();
                        for (Method candidate : callbackMethods) {
                            if (candidate != null && "isInVivoFreeformMode".equals(candidate.getName())) {
                                method = candidate;
                            }
                        }
                        // A true result sets the flag; any exception is logged and leaves it
                        // false.
                        if ((Boolean) method.invoke(controllerCallback)) {
                            freeform = true;
                        }
                    }
                } else {
                    DebugLog.logInfo("ResponsiveCalculate", "<isWindowModeFreeForm> registerActivityObserver not implement in IActivityManager");
                }
            } catch (Exception e) {
                DebugLog.logError("ResponsiveCalculate", "<isWindowModeFreeForm> registerActivityObserver-e = ", e);
            }
        } else {
            // Below API 28, a stack id of 2 returns true; API 28 and 29 ask the Activity directly.
            // A null result from invokeNoArgMethod counts as false.
            if (sdkInt < 28) {
                Object stackId = invokeNoArgMethod(activity, "android.app.Activity", "getWindowStackId");
                return stackId != null && 2 == ((Integer) stackId).intValue();
            }
            Object freeformFlag = invokeNoArgMethod(activity, "android.app.Activity", "isInVivoFreeformMode");
            return freeformFlag != null && ((Boolean) freeformFlag).booleanValue();
        }
        return freeform;
    }


    public static ResponsiveState getActivityScreenInfo(Activity activity) {
        if (activity != null) {
            return buildActivityScreenInfo(activity);
        } else {
            return null;
        }
    }

    /**
     * 获取设备类型
     *
     * @return 设备类型
     */
    public static String readDeviceType() {
        // Any Throwable leaves the empty string, which initDeviceType treats as having no value.
        String type = "";
        try {
            Class<?> deviceInfoClass = Class.forName("android.util.FtDeviceInfo");
            Method getDeviceType = deviceInfoClass.getDeclaredMethod("getDeviceType");
            // Creates a fresh instance of the device-info class through its no-arg constructor
            // before calling getDeviceType on it.
            type = (String) getDeviceType.invoke(deviceInfoClass.newInstance());
        } catch (Throwable th) {
        }
        return type;
    }

    /**
     * 通过Configuration的描述判断是否处于小窗模式。
     *
     * @return True，小窗；否则，False。
     */
    private static boolean isFreeformInConfig(Activity activity) {
        // Matches against the Configuration's toString text, so the result depends on how the
        // platform formats that string.
        String str = activity.getResources().getConfiguration().toString();
        if (str.contains("mWindowingMode=vivofreeform")) {
            return true;
        }
        return false;
    }

    /**
     * 获取默认显示屏
     *
     * @return 默认显示屏
     */
    public static Display getDisplay(Context context) {
        // A null context throws a NullPointerException here, which is why getScreenInfo checks for
        // null first.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        return wm.getDefaultDisplay();
    }

    /**
     * 反射获取Configuration中windowConfiguration的窗口Bounds
     */
    private static Rect getWindowBounds(Configuration hostConfiguration) {
        // Returns null when reflection fails; buildActivityScreenInfo then leaves its sizes at 0
        // and falls back to the Display sizes.
        Rect result = null;
        try {
            if (windowConfigurationField == null) {
                windowConfigurationField = Configuration.class.getField("windowConfiguration");
            }
            windowConfigurationField.setAccessible(true);
            Object windowConfigurationObject = windowConfigurationField.get(hostConfiguration);
            if (boundsMethod == null) {
                boundsMethod = windowConfigurationObject.getClass().getMethod("getBounds");
            }
            result = (Rect) boundsMethod.invoke(windowConfigurationObject);
            DebugLog.logDebug("ResponsiveCalculate", "getWindowBounds success");
        } catch (Exception e) {
            DebugLog.logDebug("ResponsiveCalculate", "getWindowBounds error");
        }
        return result;
    }

    /**
     * 获取设备类型
     *
     * @return 设备类型
     */
    public static String readSystemDeviceType() {
        String type = "";
        try {
            Class deviceInfoClass = Class.forName("android.os.SystemProperties");
            Method getDeviceType = deviceInfoClass.getDeclaredMethod("get", String.class);
            // Reads a system property; any failure leaves the empty default, so initDeviceType
            // moves on to its next source.
            type = (String) getDeviceType.invoke(deviceInfoClass, "ro.vivo.device.type");
        } catch (Throwable th) {
        }
        return type;
    }

    /**
     * 根据Context的默认显示屏构建状态信息
     */
    public static ResponsiveState buildScreenInfo(Context context) {
        Display display = getDisplay(context);
        Point size = new Point();
        display.getSize(size);

        Point realSize = new Point();
        display.getRealSize(realSize);
        // 横竖方向
        int rotationValue = display.getRotation();
        // gridSpacing becomes the window's share of the real screen as a percentage rounded half
        // up: height at rotation 0 and 180, width at 90 and 270, and 0 for any other rotation.
        // Example: 2200 of 2400 px gives 91.67 + 0.5, which truncates to 92.
        int gridSpacing = 0;

        switch (rotationValue) {
            case Surface.ROTATION_0:
                gridSpacing = (int) (size.y * 1.0 * 100 / (realSize.y * 1.0) + 0.5);
                break;
            case Surface.ROTATION_90:
                gridSpacing = (int) (size.x * 1.0 * 100 / (realSize.x * 1.0) + 0.5);
                break;
            case Surface.ROTATION_180:
                gridSpacing = (int) (size.y * 1.0 * 100 / (realSize.y * 1.0) + 0.5);
                break;
            case Surface.ROTATION_270:
                gridSpacing = (int) (size.x * 1.0 * 100 / (realSize.x * 1.0) + 0.5);
                break;
            default:
                break;
        }
        // Without an Activity, the model hint comes from the rotation (1 for 0 or 180, 2
        // otherwise) and the window code is fixed at 0.
        int modelHint = mapOrientationState(rotationValue);
        int categoryHint = size.y;
        int windowState = 0;
        // No split flag is involved here, because no window code is computed on this path.
        int deviceLayoutType = ResponsiveCalculator.getDeviceLayoutType(context);
        ResponsiveState screenInfo = new ResponsiveState();
        screenInfo.setDisplay(display);
        screenInfo.setRomHint(gridSpacing);
        screenInfo.setGridSpacing(rotationValue);
        screenInfo.setModelHint(modelHint);
        screenInfo.setCategoryHint(categoryHint);
        screenInfo.setWindow(windowState);
        screenInfo.setDevice(deviceLayoutType);
        screenInfo.setWindowWidth(size.x);
        return screenInfo;
    }

    /**
     * 根据Activity所在窗口构建状态信息
     */
    public static ResponsiveState buildActivityScreenInfo(Activity activity) {
        Display display = getDisplay(activity);
        Point size = new Point();
        display.getSize(size);

        Point realSize = new Point();
        display.getRealSize(realSize);

        // Window bounds from the hidden configuration are read only for apps targeting below API
        // 35 (VANILLA_ICE_CREAM); otherwise both sizes stay 0 and the Display sizes are used.
        int targetSdkVersion = activity.getApplicationContext().getApplicationInfo().targetSdkVersion;
        int mAbsWidth = 0;
        int mAbsHeight = 0;
        if (targetSdkVersion < Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            Rect windowBounds = getWindowBounds(activity.getResources().getConfiguration());
            if (windowBounds != null) {
                mAbsWidth = windowBounds.width();
                mAbsHeight = windowBounds.height();
            }
        }
        // 横竖方向
        int rotationValue = display.getRotation();
        int gridSpacing = 0;

        // Same percentage as in buildScreenInfo, but the numerator prefers the window bounds when
        // they were read. Example: a bounds height of 1200 on a real height of 2400 gives 50.5,
        // which truncates to 50.
        switch (rotationValue) {
            case Surface.ROTATION_0:
                gridSpacing = (int) ((mAbsHeight == 0 ? size.y : mAbsHeight) * 1.0 * 100 / (realSize.y * 1.0) + 0.5);
                break;
            case Surface.ROTATION_90:
                gridSpacing = (int) ((mAbsWidth == 0 ? size.x : mAbsWidth) * 1.0 * 100 / (realSize.x * 1.0) + 0.5);
                break;
            case Surface.ROTATION_180:
                gridSpacing = (int) ((mAbsHeight == 0 ? size.y : mAbsHeight) * 1.0 * 100 / (realSize.y * 1.0) + 0.5);
                break;
            case Surface.ROTATION_270:
                gridSpacing = (int) ((mAbsWidth == 0 ? size.x : mAbsWidth) * 1.0 * 100 / (realSize.x * 1.0) + 0.5);
                break;
            default:
                break;
        }

        // The window code drives both the model hint (through mapSplitState) and whether
        // getActivityLayoutType treats the window as split.
        int windowState = getResponsiveState(display, activity);
        int modelHint = mapSplitState(windowState);
        // The category hint is the window height in pixels, taken from the bounds when they are
        // available.
        int categoryHint = mAbsHeight == 0 ? size.y : mAbsHeight;
        ResponsiveState screenInfo = new ResponsiveState();
        screenInfo.setDisplay(display);
        screenInfo.setRomHint(gridSpacing);
        screenInfo.setGridSpacing(rotationValue);
        screenInfo.setModelHint(modelHint);
        screenInfo.setCategoryHint(categoryHint);
        screenInfo.setWindow(windowState);
        // The bounds width when it was read, otherwise the Display size width.
        screenInfo.setWindowWidth(mAbsWidth == 0 ? size.x : mAbsWidth);
        screenInfo.setDevice(getActivityLayoutType(activity, isSplitState(windowState)));
        return screenInfo;
    }

    /**
     * fold is the split flag from isSplitState. When the window is not split, a foldable is
     * classified by the configuration's long-screen bits: 4 for long, 8 for not long, 1 when
     * undefined. When it is split, the display aspect ratio decides, as in getDeviceLayoutType.
     */
    public static int getActivityLayoutType(Activity activity, boolean fold) {
        switch (getDeviceType()) {
            case "flip":
                return 16;
            case "tablet":
                return 2;
            case "foldable":
                if (activity != null) {
                    Configuration configuration = activity.getResources().getConfiguration();
                    if (configuration != null) {
                        int configLayout = configuration.screenLayout & Configuration.SCREENLAYOUT_LONG_MASK;
                        if (!fold) {
                            return configLayout == Configuration.SCREENLAYOUT_LONG_YES ? 4 :
                                    configLayout == Configuration.SCREENLAYOUT_LONG_NO ? 8 : 1;
                        } else {
                            return isFoldableByDisplay(activity) ? 4 : 8;
                        }
                    } else {
                        return 1;
                    }
                } else {
                    return 1;
                }
            default:
                return 1;
        }
    }

    /**
     * 判断当前Activity的分栏状态
     *
     * @return 分栏状态：1 默认，16 横屏，256 小窗，2/4/8 按高度分屏，32/64/128 按宽度分屏
     */
    public static int getResponsiveState(final Display display, final Activity activity) {
        // A null activity or display returns the default code 1 without any other check.
        if (activity == null || display == null) {
            return 1;
        }
        int stackState = 1;

        // On API 35 and above, the task windowing mode is checked first, and a freeform result
        // returns 256 before any multi-window test.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.UPSIDE_DOWN_CAKE
                && isFreeformByTaskInfo(activity.getResources().getConfiguration(), activity)) {
            return 256;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                && activity.isInMultiWindowMode()) {
            // 小窗
            if (isFreeformMode(activity)) {
                return 256;
            }
            // 真实屏幕宽高
            Rect absoluteRect = new Rect();
            Point size = new Point();
            display.getRealSize(size);
            absoluteRect.set(0, 0, size.x, size.y);

            // 整个窗口的宽高，不包含状态栏
            Point windowSize = new Point();
            display.getSize(windowSize);
            Rect displayRect = new Rect();
            displayRect.set(0, 0, windowSize.x, windowSize.y);

            //绝对宽高
            int mAbsHeight = absoluteRect.height();
            int mAbsWidth = absoluteRect.width();

            //窗口宽高
            int windowHeight = activity.getResources().getDisplayMetrics().heightPixels;
            int windowWidth = activity.getResources().getDisplayMetrics().widthPixels;

            //屏幕宽高
            int displayHeight = displayRect.height();
            int displayWidth = displayRect.width();
            DebugLog.logWarning("ResponsiveCalculate",
                    "calculateResponsiveState mAbsHeight:" + mAbsHeight
                            + " ,mAbsWidth:" + mAbsWidth
                            + " ,windowHeight: " + windowHeight
                            + " ,windowWidth: " + windowWidth
                            + " ,displayHeight: " + displayHeight
                            + " ,displayWidth: " + displayWidth
                            + " , " + "responsive_6.0.1.3");
            // A window smaller than the real screen in both directions counts as freeform only
            // when the smart freeform setting is on; otherwise it goes on to the split tests.
            if (windowWidth < mAbsWidth && windowHeight < mAbsHeight
                    && isSmartFreeform(activity)) {
                return 256;
            } else if (windowWidth == mAbsWidth || windowWidth >= mAbsWidth * 0.95) {
                float height = windowHeight;
                float percent = (height / mAbsHeight) * 100;
                if (percent > 20 && percent <= 40) {
                    //水平25 1/4
                    return 8;
                } else if (percent > 40 && percent <= 55) {
                    //水平 50%
                    return 4;
                } else if (percent > 55 && percent < 80) {
                    //水平 75%
                    return 2;
                } else if (activity.isInMultiWindowMode()) {
                    // Shares outside those ranges fall back to 4 when the activity still reports
                    // multi-window mode; otherwise the method returns 1.
                    return 4;
                }
            } else {
                // Narrower windows are side-by-side splits, classified by width share with the
                // same ranges into 128, 64 and 32, with 64 as the multi-window fallback. Example:
                // 1080 of 2400 px is 45%, so 64.
                float width = windowWidth;
                float percent = (width / mAbsWidth) * 100;
                if (percent > 20 && percent <= 40) {
                    return 128;
                } else if (percent > 40 && percent <= 55) {
                    return 64;
                } else if (percent > 55 && percent < 80) {
                    return 32;
                } else if (activity.isInMultiWindowMode()) {
                    return 64;
                }
            }
        } else {
            // Outside multi-window mode only orientation matters, and any non-portrait value,
            // including undefined, gives 16.
            if (activity.getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
                // 横放
                stackState = 16;
            } else {
                // 竖放
                stackState = 1;
            }
        }
        return stackState;
    }

    /**
     * Looks the method up on the named class rather than on the receiver's runtime class.
     * getMethod finds public methods only, so a missing or non-public method, or one that throws,
     * returns null and the caught exception is discarded.
     */
    public static Object invokeNoArgMethod(Object receiver, String className, String methodName) {
        Object resultObject;
        Class<?> mClass = null;
        try {
            mClass = Class.forName(className);
            Method mMethod = mClass.getMethod(methodName);
            if (mMethod != null) {
                mMethod.setAccessible(true);
                resultObject = mMethod.invoke(receiver);
                return resultObject;
            }
        } catch (Exception e) {
            e.getMessage();
        }
        return null;
    }

    /**
     * Only 1, 2, 4, 8 and 15 map to 1; every other value, including 16, 32, 64, 128 and 256, maps
     * to 2.
     */
    public static int mapSplitState(int windowState) {
        if (windowState == 2 // 竖向3/4
                || windowState == 4 // 竖向1/2
                || windowState == 8 // 竖向1/4
                || windowState == 15
                || windowState == 1) { //非分屏
            return 1;
        }
        return 2;
    }

    /**
     * ROTATION_0 and ROTATION_180 give 1, and every other value gives 2.
     */
    public static int mapOrientationState(int orientation) {
        if (orientation == Surface.ROTATION_0
                || orientation == Surface.ROTATION_180) {
            return 1;
        }
        return 2;
    }

    /**
     * The default 1 and landscape 16 are not split, while freeform 256 is, so a freeform window
     * sends foldables to the aspect-ratio check.
     */
    public static boolean isSplitState(int windowState) {
        if (windowState == 2
                || windowState == 4
                || windowState == 8
                || windowState == 32
                || windowState == 64
                || windowState == 128
                || windowState == 256) {
            return true;
        }
        return false;
    }

}

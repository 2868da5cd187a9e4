/*
 * Picks grid parameters for a window width and converts dp to pixels using the device's default
 * display density. createGridInfo chooses a GridLayoutInfo by comparing the width with dp
 * thresholds that dpToPx turns into pixels, and the nested dimension holders supply margins and
 * gutters for each screen class. dpToPx reads the default density by reflection into the shared
 * defaultDensity field and reuses it after that. The reflected class and methods are cached in
 * static fields after their first lookup.
 */
package app.responsive.grid;

import android.content.res.Resources;
import android.text.TextUtils;

import com.torviria.core.utils.RomUtils;

import java.lang.reflect.Method;

public class GridSystemFactory {
    /**
     * A value of -1 means the density has not been read yet or the read failed; dpToPx retries the
     * reflective read for as long as it stays -1.
     */
    public static int defaultDensity = -1;
    private static Method densityMethod;
    private static Method windowManagerServiceMethod;
    private static Class windowManagerGlobalClass;
    private static volatile GridSystemFactory instance;

    /**
     * Double-checked locking on the volatile field creates one shared instance lazily.
     */
    public static GridSystemFactory getInstance() {
        if (instance == null) {
            synchronized (GridSystemFactory.class) {
                if (instance == null) {
                    instance = new GridSystemFactory();
                }
            }
        }
        return instance;
    }

    /**
     * covertWith is the window width in pixels, and fold forces the phone grid whatever the width.
     * Example at density 3.0: 1080 px is above 600 (200 dp) and at most 1440 (480 dp), so the
     * 4-column phone grid is chosen.
     */
    public GridLayoutInfo createGridInfo(int covertWith, boolean fold) {
        if (fold) {
            // Arguments map to windowWidth, layout, width, columnCount, space, margins and
            // cardMargins, so every branch uses a space of 8 dp and passes the gutter value as the
            // card margins.
            return new GridLayoutInfo(covertWith, 2, 480, 4, 8, PhoneGridDimens.margin, PhoneGridDimens.gutter);
        } else if (covertWith <= dpToPx(200)) {
            //flip layout
            return new GridLayoutInfo(covertWith, 1, 200, 2, 8, 8, 8);
        } else if (covertWith <= dpToPx(480)) {
            //phone layout
            return new GridLayoutInfo(covertWith, 2, 480, 4, 8, PhoneGridDimens.margin, PhoneGridDimens.gutter);
        } else if (covertWith <= dpToPx(920)) {
            //pad layout
            return new GridLayoutInfo(covertWith, 4, 920, 8, 8, TabletGridDimens.margin, TabletGridDimens.gutter);
        } else {
            // big screen layout
            return new GridLayoutInfo(covertWith, 8, 2000, 12, 8, LargeGridDimens.margin, LargeGridDimens.gutter);
        }
    }

    /**
     * These are evaluated once when the class loads; later changes to RomUtils.isVos() are not picked up.
     */
    public static class PhoneGridDimens {
        public static final int margin = RomUtils.isVos() ? 26 : 24;
        public static final int gutter = RomUtils.isVos() ? 22 : 20;
    }

    public static class TabletGridDimens {
        /**
         * When isFoldable() is true at class load, both tablet values reuse
         * PhoneGridDimens.margin. Reading them also makes ResponsiveCalculator resolve the device
         * type.
         */
        public static final int margin = isFoldable() ? PhoneGridDimens.margin : RomUtils.isVos() ? 32 : 30;
        public static final int gutter = isFoldable() ? PhoneGridDimens.margin
                : RomUtils.isVos() ? 26 : 24;
    }

    public static class LargeGridDimens {
        public static final int margin = RomUtils.isVos() ? 32 : 30;
        public static final int gutter = RomUtils.isVos() ? 26 : 24;
    }

    /**
     * The first call triggers the reflective device type lookup in ResponsiveCalculator.
     */
    public static boolean isFoldable() {
        return TextUtils.equals("foldable", ResponsiveCalculator.getDeviceType());
    }

    /**
     * dp转换成px
     * 优先默认屏幕密度
     *
     * @param dpValue dp值
     * @return px值
     */
    public static int dpToPx(float dpValue) {
        // Starts from the current system density and replaces it with defaultDensity/160 when a
        // default density of at least 160 was read. Example: a default of 480 gives 3.0, so 200 dp
        // becomes 600 px.
        float density = Resources.getSystem().getDisplayMetrics().density;
        if (GridSystemFactory.defaultDensity == -1) {
            refreshDefaultDisplayDensity();
        }
        if (GridSystemFactory.defaultDensity != -1 && GridSystemFactory.defaultDensity >= 160.0f) {
            density = GridSystemFactory.defaultDensity / 160.0f;
        }
        // Math.round rounds half up, so a product of 599.5 becomes 600.
        return Math.round(density * dpValue);
    }

    public static void refreshDefaultDisplayDensity() {
        defaultDensity = readDefaultDisplayDensity();
    }


    /**
     * 获取屏幕密度
     *
     * @return 默认的屏幕密度
     */
    public static int readDefaultDisplayDensity() {
        // Returns -1 on any failure, including a missing class or method, because every Throwable
        // is caught and only logged.
        int density = -1;
        try {
            if (windowManagerGlobalClass == null) {
                windowManagerGlobalClass = Class.forName("android.view.WindowManagerGlobal");
            }

            if (windowManagerServiceMethod == null) {
                windowManagerServiceMethod = windowManagerGlobalClass.getMethod("getWindowManagerService");
            }
            windowManagerServiceMethod.setAccessible(true);
            Object windowManagerService = windowManagerServiceMethod.invoke(windowManagerGlobalClass);

            if (densityMethod == null) {
                // The density method is looked up on the runtime class of the returned service and
                // then cached, so later calls expect the same service class.
                densityMethod = windowManagerService.getClass().getMethod("getInitialDisplayDensity", new Class[]{Integer.TYPE});
            }
            densityMethod.setAccessible(true);
            // Passes 0 as the method's single int argument, then unboxes the Integer result into
            // density.
            density = (Integer) densityMethod.invoke(windowManagerService, new Object[]{Integer.valueOf(0)});
            DebugLog.logDebug("GridSystemFactory", "getDefaultDisplayDensity sucess , value : " + density + ", density : " + Resources.getSystem().getDisplayMetrics().density);
        } catch (Throwable th) {
            DebugLog.logDebug("GridSystemFactory", "getDefaultDisplayDensity error , " + th.getMessage());
        }
        return density;
    }
}

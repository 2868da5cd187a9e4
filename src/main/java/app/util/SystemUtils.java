/*
 * Answers device and app questions for the rest of the app: system properties, accessibility, font
 * and language settings, device type, installed packages and their metadata, and the app's own
 * version. Hidden platform classes (SystemProperties, FtDeviceInfo) are reached by reflection, and
 * these lookups log and fall back to a default when the class or method is missing. Static fields
 * hold the app version name, the last parsed OS version number and a caller package set by
 * setCallerPackage. The theming helpers combine isIconThemeEnabled, the OS version check and
 * VThemeIconUtils to recolor text and strokes, and VThemeIconUtils also supplies the corner radius
 * level.
 */
package app.util;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.accessibility.AccessibilityManager;
import android.widget.TextView;

import com.torviria.core.utils.VThemeIconUtils;

import app.core.GlobalContext;
import e.b.c.a.log.Logger;

import java.lang.reflect.InvocationTargetException;
import java.util.Locale;

public class SystemUtils {
    /**
     * Filled by loadPackageInfo when getAppVersionName finds it blank; it stays null if that
     * lookup fails.
     */
    private static String appVersionName;
    /**
     * Last successfully parsed OS version; it starts at 0, so a failed first parse reads as below
     * 14.
     */
    private static float vivoOsVersion;
    /**
     * Whatever setCallerPackage last stored; null until then.
     */
    private static String callerPackage;

    @SuppressLint("PrivateApi")
    public static String getSystemProperty(String name, String defVal) {
        String result;
        try {
            // SystemProperties.get(String) is static, hence the null receiver; an unset property
            // comes back empty, and both empty and failure end in defVal.
            result = (String) Class.forName("android.os.SystemProperties").getMethod("get", String.class).invoke(null, name);
        } catch (Exception ex) {
            Logger.logException(ex);
            result = defVal;
        }

        if (result == null || result.length() == 0) {
            return defVal;
        }
        return result;
    }

    public static String getCallerPackage() {
        return callerPackage;
    }

    /**
     * Touch exploration being on is taken as the screen reader signal; a missing service or any
     * exception gives false.
     */
    public static boolean isTalkBackEnabled() {
        try {
            AccessibilityManager am = (AccessibilityManager) GlobalContext.getContext().getSystemService("accessibility");
            return am.isTouchExplorationEnabled();
        } catch (Exception e) {
            Logger.logException(e);
        }
        return false;
    }

    /**
     * Compares only the language code, so every country variant of Bengali matches.
     */
    public static boolean isBengaliLanguage() {
        return Locale.getDefault().getLanguage().equals("bn");
    }

    /**
     * A missing cur_font_type setting throws, which is logged and treated as 0, the default font.
     */
    public static boolean isDefaultFontType() {
        long value;
        ContentResolver cr = GlobalContext.getContext().getContentResolver();

        try {
            value = Settings.System.getLong(cr, "cur_font_type");
        } catch (Exception ex) {
            Logger.logException(ex);
            value = 0;
        }

        return value == 0;
    }

    /**
     * Parses the OS version property on each call. An empty or non-numeric value throws, so the
     * previously cached number is kept and decides the result; "14.0" gives true and "13.5" false.
     */
    public static boolean isVivoOsVersionAtLeast14() {
        try {
            String versionStr = getSystemProperty("ro.vivo.os.version", "");
            vivoOsVersion = Float.parseFloat(versionStr);
            Logger.logInfo("SystemUtils", "osVersionNumber" + vivoOsVersion);
        } catch (Exception e) {
            Logger.logException(e);
        }
        return vivoOsVersion >= 14.0f;
    }

    public static boolean isIconThemeEnabled() {
        return VThemeIconUtils.isRom13ThemeColorEnabled();
    }

    /**
     * Asks the hidden FtDeviceInfo.getDeviceType() statically; a reflection failure gives an empty
     * type and so false.
     */
    public static boolean isTabletDevice() {
        String str;
        try {
            Class<?> cls = Class.forName("android.util.FtDeviceInfo");
            str = (String) cls.getMethod("getDeviceType").invoke(cls);
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            Logger.logException(e);
            str = "";
        }
        if ("tablet".equalsIgnoreCase(str)) {
            return true;
        }
        return false;
    }

    /**
     * Same lookup as isTabletDevice, matching "flip" without regard to case.
     */
    public static boolean isFlipDevice() {
        String str;
        try {
            Class<?> cls = Class.forName("android.util.FtDeviceInfo");
            str = (String) cls.getMethod("getDeviceType").invoke(cls);
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            Logger.logException(e);
            str = "";
        }
        return "flip".equalsIgnoreCase(str);
    }

    /**
     * Reads the app's own PackageInfo and stores only versionName in the static field; a failure
     * leaves that field unchanged.
     */
    private static void loadPackageInfo() {
        Context context = GlobalContext.getContext();
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            appVersionName = packageInfo.versionName;
            int versionCode = packageInfo.versionCode;
            String packageName = packageInfo.packageName;
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    /**
     * True only when the package is installed, its manifest metadata holds the boolean key below
     * set to true, and a second PackageInfo lookup returns non-null. A package that is not
     * installed makes getApplicationInfo throw NameNotFoundException, which the catch turns into
     * false.
     */
    public static boolean isUgcEditSupported(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            Logger.logError("isSupportUgcEdit", "packageName is empty");
            return false;
        }

        if (context == null) {
            Logger.logError("isSupportUgcEdit", "packageName is empty");
            return false;
        }

        PackageManager packageManager = context.getPackageManager();
        boolean result;
        try {
            // Without GET_META_DATA applicationInfo.metaData is null.
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            if (applicationInfo != null) {
                Logger.logErrorFormat("isSupportUgcEdit", packageName, " is installed true");
            } else {
                return false;
            }

            result = true;
            Bundle bundle = applicationInfo.metaData;
            if (bundle == null) {
                result = false;
                Logger.logError("isSupportUgcEdit", "metaData is null");
            } else {
                // Bundle.getBoolean gives false for a missing key or a non-boolean value, so
                // absence counts as unsupported.
                boolean isSupportEdit = bundle.getBoolean("support_vivo_player_to_edit");
                Logger.logError("isSupportUgcEdit", "isSupportEdit: " + isSupportEdit);
                if (!isSupportEdit) {
                    result = false;
                } else {
                    PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
                    if (packageInfo == null) {
                        result = false;
                    } else {
                        result = true;
                    }
                }
            }
        } catch (Exception e) {
            Logger.logException(e);
            result = false;
        }

        return result;
    }

    /**
     * Loads only while the cached value is blank, so a failed load is retried on the next call and
     * the method may return null.
     */
    public static String getAppVersionName() {
        if (!StringUtils.isBlank(appVersionName)) {
            return appVersionName;
        }

        loadPackageInfo();
        return appVersionName;
    }

    /**
     * Returns false below API 30 and for a null context, without looking at the display.
     */
    public static boolean isOnFlipCoverScreen(Context context) {
        boolean isFlipCover = false;
        if (context == null) {
            return false;
        }

        if (Build.VERSION.SDK_INT < 30) {
            return false;
        }

        // The window manager knows the context's display for any context; getDisplay() throws
        // for one that is not visual.
        android.view.Display display = context.getSystemService(android.view.WindowManager.class).getDefaultDisplay();
        if (display == null) {
            return false;
        }

        // Display 1 is the outer screen on flip devices
        if (isFlipDevice() && display.getDisplayId() == 1) {
            isFlipCover = true;
        }
        return isFlipCover;
    }

    /**
     * Picks the corner radius by the system fillet level: 0 uses level0Dp, 2 level2Dp, 3 level3Dp,
     * and any other value, 1 included, level1Dp. For example, level 2 with level2Dp 12 at density
     * 3 gives 36 px. The view's background must be a GradientDrawable, or the cast throws.
     */
    public static void setCornerRadiusByLevel(View view, int level0Dp, int level1Dp, int level2Dp, int level3Dp) {
        if (view == null) {
            return;
        }
        GradientDrawable gradientDrawable2 = (GradientDrawable) view.getBackground();
        int currentSystemFilletLevel = VThemeIconUtils.getFilletLevel();
        StringBuilder sb = new StringBuilder();
        sb.append("currentSystemFilletLevel : ");
        sb.append(currentSystemFilletLevel);
        Logger.logInfo("SystemUtils", sb.toString());
        if (currentSystemFilletLevel != 0) {
            if (currentSystemFilletLevel != 2) {
                if (currentSystemFilletLevel != 3) {
                    gradientDrawable2.setCornerRadius(DisplayUtils.dpToPx((float) level1Dp));
                } else {
                    gradientDrawable2.setCornerRadius(DisplayUtils.dpToPx((float) level3Dp));
                }
            } else {
                gradientDrawable2.setCornerRadius(DisplayUtils.dpToPx((float) level2Dp));
            }
        } else {
            gradientDrawable2.setCornerRadius(DisplayUtils.dpToPx((float) level0Dp));
        }
        view.setBackground(gradientDrawable2);
    }

    /**
     * Does nothing unless the icon theme is enabled. From OS 14 the color is entry 2 of
     * VThemeIconUtils.getSystemColors(), and a null array or one with fewer than three entries leaves the text unchanged. Earlier versions
     * use VThemeIconUtils.getRom13ThemeColor().
     */
    public static void applyThemeTextColor(TextView view) {
        if (view == null) {
            return;
        }

        if (!isIconThemeEnabled()) {
            return;
        }

        int color;
        if (isVivoOsVersionAtLeast14()) {
            int[] colors = VThemeIconUtils.getSystemColors();
            if (colors == null) {
                return;
            }
            if (colors.length <= 2) {
                return;
            }
            color = colors[2];
        } else {
            color = VThemeIconUtils.getRom13ThemeColor();
        }
        view.setTextColor(color);
    }

    /**
     * Draws a 3 dp stroke (9 px at density 3) in the theme color on the view's GradientDrawable
     * background. The color choice and early returns match applyThemeTextColor, and a background
     * of another type makes the cast throw.
     */
    public static void applyThemeStroke(View view) {
        if (view == null) {
            return;
        }

        if (!isIconThemeEnabled()) {
            return;
        }

        GradientDrawable drawable = (GradientDrawable) view.getBackground();

        int color;
        if (isVivoOsVersionAtLeast14()) {
            int[] colors = VThemeIconUtils.getSystemColors();
            if (colors == null) {
                return;
            }
            if (colors.length <= 2) {
                return;
            }
            color = colors[2];
        } else {
            color = VThemeIconUtils.getRom13ThemeColor();
        }
        drawable.setStroke(DisplayUtils.dpToPx(3), color);
        view.setBackground(drawable);
    }

    public static void setCallerPackage(String value) {
        callerPackage = value;
    }

    /**
     * True when the package is installed with versionCode at least i: installed 120 with i 100
     * passes, 99 fails. A package that is not installed comes back from getPackageInfo as null and
     * gives false.
     */
    public static boolean isPackageInstalledWithVersion(Context context, String packageName, int i) {
        if (TextUtils.isEmpty(packageName)) {
            Logger.debugLog("SystemUtils", "packageName is empty");
            return false;
        } else if (context == null) {
            Logger.debugLog("SystemUtils", "packageName is empty");
            return false;
        } else {
            PackageInfo packageInfo = getPackageInfo(context, packageName);
            if (packageInfo != null && packageInfo.versionCode >= i) {
                Logger.debugLogFormat("SystemUtils", packageName, " is installed true");
                return true;
            }
        }
        return false;
    }

    /**
     * Returns null for a null context or a package that is not installed; the
     * NameNotFoundException is logged, not thrown.
     */
    public static PackageInfo getPackageInfo(Context context, String str) {
        PackageInfo packageInfo = null;
        if (context == null) {
            return null;
        }
        PackageManager packageManager = context.getPackageManager();
        try {
            packageInfo = packageManager.getPackageInfo(str, 0);
        } catch (PackageManager.NameNotFoundException e) {
            Logger.logException(e);
        }
        return packageInfo;
    }
}

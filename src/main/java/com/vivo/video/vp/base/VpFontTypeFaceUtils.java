/*
 * Picks a Typeface for text. On ROM versions below 14 it builds variable fonts from system font
 * files with 'wght'/'wdth' settings, and on 14 or later it calls Typeface.getVivoTypeface by
 * reflection. Both paths share static caches, keyed by path plus settings or by prefix plus
 * weight, so repeated requests return the same object. isVivoFontInstalled reads the symlink at
 * vivoFontPath and steers getTypeface and applyFontWeight. Without that font, applyFontWeight
 * thickens glyphs through the Paint stroke width instead.
 */
package com.vivo.video.vp.base;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.provider.Settings;
import android.system.ErrnoException;
import android.system.Os;
import android.util.Log;
import android.widget.TextView;

import java.lang.reflect.Method;
import java.util.concurrent.ConcurrentHashMap;

public class VpFontTypeFaceUtils {
    private static final ConcurrentHashMap<String, Typeface> typefaceCache = new ConcurrentHashMap<>();
    public static String fallbackFontName = "DroidSansFallbackBBK";
    /**
     * Read once at class load. When true, isVivoFontInstalled returns false without touching the
     * file system.
     */
    private static final boolean isOverseas = "yes".equals(SystemPropertiesReflect.getProperty("ro.vivo.product.overseas", "no"));
    // -1: not checked yet, 1: ROM version 14 or later, 0: older ROM
    private static int romVersionState = -1;
    private static ConcurrentHashMap<String, Typeface> vivoTypefaceCache = new ConcurrentHashMap<>();

    /**
     * Fixed at class load: API levels above 30 use the vfonts directory.
     */
    public static String vivoFontPath = Build.VERSION.SDK_INT > 30 ? "/data/vfonts/VivoFont.ttf" : "/data/fonts/VivoFont.ttf";

    /**
     * Maps named weights to the integer scale that getTypeface and getVivoTypeface take, in steps
     * of 10 from 35 to 95. REGULAR_400 (55) is the default that applyFontWeight uses.
     */
    public enum FontWeight {
        EXTRA_LIGHT_200(35),
        LIGHT_300(45),
        REGULAR_400(55),
        MEDIUM_500(65),
        SEMI_BOLD_600(75),
        BOLD_700(85),
        EXTRA_BOLD_800(95);
        
        private final int weight;

        private FontWeight(int weight) {
            this.weight = weight;
        }

        public int getWeight() {
            return this.weight;
        }
    }

    /**
     * A weight or width of 0 means unset. Below ROM 14 a variable font is used, or DEFAULT if the
     * font is not installed. On 14 or later with the font installed, the prefix is 'default'.
     * Otherwise the prefix 'vivoqihei' is used only when the global setting is 1, and DEFAULT in
     * every other case.
     */
    public static Typeface getTypeface(Context context, int weight, int width) {
        if (!isRomVersionSupported()) {
            if (isVivoFontInstalled()) {
                // With both unset the settings are empty, so getVariableTypeface loads its plain
                // font file.
                if (weight == 0 && width == 0) {
                    return getVariableTypeface("");
                }
                // Only a weight is set, and it is scaled by 10: weight 55 gives 'wght' 550.
                if (width == 0) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("'wght' ");
                    sb.append(weight * 10);
                    return getVariableTypeface(sb.toString());
                } else if (weight != 0) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("'wght' ");
                    sb.append(weight * 10);
                    sb.append(",'wdth' ");
                    sb.append(width * 100);
                    return getVariableTypeface(sb.toString());
                } else {
                    // Only a width is set: it is multiplied by 100 and written under 'wght', so
                    // width 2 gives 'wght' 200.
                    StringBuilder sb = new StringBuilder();
                    sb.append("'wght' ");
                    sb.append(width * 100);
                    return getVariableTypeface(sb.toString());
                }
            }
            return Typeface.DEFAULT;
        } else if (isVivoFontInstalled()) {
            return getVivoTypeface(weight, "default");
        } else {
            // The lookup defaults to 0 when the key is absent, so only an explicit 1 selects
            // 'vivoqihei'.
            if (Settings.Global.getInt(context.getContentResolver(), "cur_old_def_font_type", 0) == 1) {
                return getVivoTypeface(weight, "vivoqihei");
            }
            return Typeface.DEFAULT;
        }
    }

    /**
     * Returns true only when the readlink target of vivoFontPath contains fallbackFontName.
     */
    public static boolean isVivoFontInstalled() {
        String fontPath = "";
        if (isOverseas) {
            return false;
        }
        // If readlink fails, or gives no target, the contains check returns false.
        try {
            fontPath = Os.readlink(vivoFontPath);
            Log.d("FontTypeFaceUtils", "Font Path: " + fontPath);
        } catch (ErrnoException e) {
            e.printStackTrace();
        }
        return fontPath != null && fontPath.contains(fallbackFontName);
    }

    /**
     * Above API 27 this always returns true. On older levels it is true only when cur_font_type
     * reads as 0.
     */
    private static boolean shouldFillAndStroke(Context context) {
        if (Build.VERSION.SDK_INT > 27) {
            return true;
        }
        return isDefaultFontType(context);
    }

    /**
     * Empty settings load one font file with no variation. Any other settings load a different
     * file with those settings applied.
     */
    public static Typeface getVariableTypeface(String variationSettings) {
        if (variationSettings.isEmpty()) {
            return loadTypeface("system/fonts/HYLiLiangHeiJ.ttf", "");
        }
        return loadTypeface("system/fonts/DroidSansFallbackMonster.ttf", variationSettings);
    }

    /**
     * The cache key joins path and settings, so one file with different settings gets separate
     * entries. A failure logs and returns null without caching, so a later call tries again.
     */
    public static Typeface loadTypeface(String path, String variationSettings) {
        StringBuilder sb = new StringBuilder();
        sb.append(path);
        sb.append(variationSettings);
        String key = sb.toString();
        if (typefaceCache.containsKey(key)) {
            return typefaceCache.get(key);
        }
        try {
            // API 26 and above use Typeface.Builder, adding variation settings only when they are
            // non-empty. Older levels load the file directly without settings, though the cache
            // key still includes them.
            Typeface typeface = Build.VERSION.SDK_INT >= 26 ? !variationSettings.isEmpty() ? new Typeface.Builder(path).setFontVariationSettings(variationSettings).build() : new Typeface.Builder(path).build() : Typeface.createFromFile(path);
            typefaceCache.put(key, typeface);
            return typeface;
        } catch (Exception e) {
            StringBuilder message = new StringBuilder();
            message.append("getTypeface exception: ");
            message.append(e.getMessage());
            Log.d("FontTypeFaceUtils", message.toString());
            return null;
        }
    }

    /**
     * romVersionState is stored only when getRomVersion returns a Float. A missing class or
     * method, a non-Float result or any exception returns false without storing, so the reflection
     * runs again on the next call.
     */
    public static boolean isRomVersionSupported() {
        boolean supported = true;
        if (romVersionState == 1) {
            return true;
        }
        if (romVersionState == 0) {
            return false;
        }
        try {
            Class<?> cls = Class.forName("android.os.FtBuild");
            if (cls == null) {
                return false;
            }
            Method declaredMethod = cls.getDeclaredMethod("getRomVersion", new Class[0]);
            declaredMethod.setAccessible(true);
            if (declaredMethod != null) {
                Object result = declaredMethod.invoke(cls);
                if (result instanceof Float) {
                    float floatValue = (Float) result;
                    // For example, 13.5 stores 0 and returns false, while 14.0 stores 1 and
                    // returns true.
                    if (floatValue < 14.0f) {
                        supported = false;
                    }
                    romVersionState = supported ? 1 : 0;
                    return floatValue >= 14.0f;
                }
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * The cache key joins prefix and weight: 'default' and 65 give 'default65'. Only Typeface
     * results are cached. A failed call or any other result falls back to an uncached
     * Typeface.DEFAULT.
     */
    public static Typeface getVivoTypeface(int weight, String prefix) {
        StringBuilder sb = new StringBuilder();
        sb.append(prefix);
        sb.append(weight);
        String key = sb.toString();
        if (vivoTypefaceCache.containsKey(key)) {
            StringBuilder logMessage = new StringBuilder();
            logMessage.append("mVivoTypefaces containsKey key:");
            logMessage.append(key);
            logMessage.append(", mVivoTypefaces size:");
            logMessage.append(vivoTypefaceCache.size());
            Log.d("FontTypeFaceUtils", logMessage.toString());
            return vivoTypefaceCache.get(key);
        }
        try {
            Class<?> cls = Class.forName("android.graphics.Typeface");
            if (cls != null) {
                Method declaredMethod = cls.getDeclaredMethod("getVivoTypeface", Integer.TYPE);
                if (declaredMethod != null) {
                    declaredMethod.setAccessible(true);
                    Object result = declaredMethod.invoke(cls, Integer.valueOf(weight));
                    if (result instanceof Typeface) {
                        Typeface typeface = (Typeface) result;
                        vivoTypefaceCache.put(key, typeface);
                        return typeface;
                    }
                }
            }
        } catch (Exception e) {
            StringBuilder errorMessage = new StringBuilder();
            errorMessage.append("getVivoTypeface error :");
            errorMessage.append(e.getMessage());
            Log.e("FontTypeFaceUtils", errorMessage.toString());
        }
        return Typeface.DEFAULT;
    }

    /**
     * A null fontWeight means 55. With the font installed, the typeface comes from getTypeface
     * with width 0. Otherwise the weight is ignored and a stroke width of 1 is applied.
     */
    public static void applyFontWeight(Context context, TextView textView, FontWeight fontWeight) {
        if (textView == null) {
            return;
        }
        int weight = 55;
        if (fontWeight != null) {
            weight = fontWeight.getWeight();
        }
        if (isVivoFontInstalled()) {
            textView.setTypeface(getTypeface(context, weight, 0));
        } else {
            applyStrokeWidth(context, textView, 1.0f);
        }
    }

    /**
     * Changes the TextView's own Paint in place. The style becomes FILL_AND_STROKE only when
     * shouldFillAndStroke returns true, but the stroke width is set either way.
     */
    public static void applyStrokeWidth(Context context, TextView textView, float strokeWidth) {
        if (textView == null) {
            return;
        }
        Paint paint = textView.getPaint();
        if (paint != null) {
            if (shouldFillAndStroke(context)) {
                paint.setStyle(Paint.Style.FILL_AND_STROKE);
            }
            paint.setStrokeWidth(strokeWidth);
        }
    }

    private static boolean isDefaultFontType(Context context) {
        long fontType = 0;
        ContentResolver contentResolver = context.getContentResolver();
        try {
            fontType = Settings.System.getLong(contentResolver, "cur_font_type");
        } catch (Exception e) {
            Log.d("FontTypeFaceUtils", e.getMessage());
        }
        // If cur_font_type is missing or unreadable, fontType stays 0, so a failed read counts as
        // the default type.
        return fontType == 0;
    }
}

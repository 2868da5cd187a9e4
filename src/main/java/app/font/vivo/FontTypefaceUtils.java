/*
 * Picks and applies typefaces for text views according to which system font the device currently
 * uses. The decision hinges on two probes: the target of a font symlink, and a ROM version read by
 * reflection. On ROM 14 or newer, weighted typefaces come from a reflective Typeface factory.
 * Older ROMs build variable-font instances from files under system/fonts. Both paths share
 * thread-safe caches keyed by their inputs, so repeated requests reuse one Typeface. applyFont is
 * the entry point for views; when the default font is not active, it falls back to a stroked paint
 * plus the FallbackTypefaceHolder typeface.
 */
package app.font.vivo;

import android.content.ContentResolver;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.provider.Settings;
import android.system.ErrnoException;
import android.system.Os;
import android.widget.TextView;

import app.core.GlobalContext;

import com.vivo.playengine.engine.util.base.BBKLog;

import java.lang.reflect.Method;
import java.util.concurrent.ConcurrentHashMap;

public class FontTypefaceUtils {

    /**
     * Symlink whose target names the font the system currently uses; the static block below picks
     * its directory by SDK level.
     */
    public static String fontLinkPath;
    /**
     * Substring looked for in the symlink target to decide that the default font is active.
     */
    public static String defaultFontName = "DroidSansFallbackBBK";

    private static final ConcurrentHashMap<String, Typeface> typefaceCache = new ConcurrentHashMap<>();
    /**
     * Typefaces from the reflective ROM factory, keyed by font type followed by weight, for
     * example "default60".
     */
    private static ConcurrentHashMap<String, Typeface> romTypefaceCache = new ConcurrentHashMap<>();
    // -1: not checked yet, 0: ROM version below 14, 1: ROM version 14 or newer
    private static int romVersionState = -1;

    static {
        // SDK levels above 30 keep the font link under /data/vfonts, older ones under /data/fonts.
        if (Build.VERSION.SDK_INT > 30) {
            fontLinkPath = "/data/vfonts/VivoFont.ttf";
        } else {
            fontLinkPath = "/data/fonts/VivoFont.ttf";
        }
    }

    /**
     * Weight is scaled by 10 and width by 100 into variation settings, so weight 50 with width 0
     * gives "'wght' 500", and weight 0 with width 0 gives the plain font with no variation.
     */
    public static Typeface getWeightedTypeface(int weight, int width) {
        if (isRomSupported()) {
            if (isDefaultFontActive()) {
                return loadRomTypeface(weight, "default");
            }
            // With the default font inactive, a global setting equal to 1 still selects the ROM's
            // "vivoqihei" typeface; any other value falls back to Typeface.DEFAULT.
            if (Settings.Global.getInt(GlobalContext.getContext().getContentResolver(), "cur_old_def_font_type", 0) == 1) {
                return loadRomTypeface(weight, "vivoqihei");
            }
            return Typeface.DEFAULT;
        } else {
            if (!isDefaultFontActive()) {
                return Typeface.DEFAULT;
            }
            if (weight == 0 && width == 0) {
                return getNamedFont("");
            }
            if (width == 0) {
                return getNamedFont("'wght' " + (weight * 10));
            }
            if (weight == 0) {
                return getNamedFont("'wdth' " + (width * 100));
            }
            return getNamedFont("'wght' " + (weight * 10) + ",'wdth' " + (width * 100));
        }
    }

    /**
     * The probe result is cached only when the reflective call returns a Float, so a missing class
     * or a thrown exception leaves the state at -1 and the reflection runs again on the next call.
     */
    public static boolean isRomSupported() {
        if (romVersionState == 1) {
            return true;
        }
        if (romVersionState == 0) {
            return false;
        }
        try {
            Class<?> cls = Class.forName("android.os.FtBuild");
            if (cls != null) {
                Method method = cls.getDeclaredMethod("getRomVersion");
                method.setAccessible(true);
                if (method != null) {
                    Object result = method.invoke(cls);
                    if (result instanceof Float) {
                        float version = (Float) result;
                        romVersionState = version >= 14.0F ? 1 : 0;
                        return version >= 14.0F;
                    }
                    return false;
                }
                return false;
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * True on every SDK above 27; on 27 and below, true only when the system font type setting
     * reads 0.
     */
    private static boolean needsStrokeFix() {
        boolean lowSdk = Build.VERSION.SDK_INT <= 27;
        return !lowSdk || isSystemFontDefault();
    }

    /**
     * When readlink throws, fontPath stays empty, so the answer is false rather than an error.
     */
    public static boolean isDefaultFontActive() {
        String fontPath = "";
        try {
            fontPath = Os.readlink(fontLinkPath);
            BBKLog.d("FontTypeFaceUtils", "Font Path: " + fontPath);
        } catch (ErrnoException e) {
            e.printStackTrace();
        }
        // The host's Os may answer null instead of throwing.
        return fontPath != null && fontPath.contains(defaultFontName);
    }

    /**
     * The font type only shapes the cache key, while the reflective factory receives just the
     * weight. A failed lookup returns Typeface.DEFAULT without caching it, so it is retried on the
     * next call.
     */
    public static Typeface loadRomTypeface(int weight, String fontType) {
        String key = fontType + weight;
        if (romTypefaceCache.containsKey(key)) {
            BBKLog.i("FontTypeFaceUtils", "mRomTypefaces containsKey key:" + key
                    + ", mRomTypefaces size:" + romTypefaceCache.size());
            return romTypefaceCache.get(key);
        }
        try {
            Class<?> cls = Class.forName("android.graphics.Typeface");
            if (cls != null) {
                Method method = cls.getDeclaredMethod("getVivoTypeface", Integer.TYPE);
                if (method != null) {
                    method.setAccessible(true);
                    Object result = method.invoke(cls, weight);
                    if (result instanceof Typeface) {
                        Typeface typeface = (Typeface) result;
                        romTypefaceCache.put(key, typeface);
                        return typeface;
                    }
                }
            }
        } catch (Exception e) {
            BBKLog.e("FontTypeFaceUtils", "getVivoTypeface error :" + e.getMessage());
        }
        return Typeface.DEFAULT;
    }

    /**
     * An empty variation selects a separate static font file; any other value is applied to a
     * variable font file.
     */
    public static Typeface getNamedFont(String variation) {
        if (variation.isEmpty()) {
            return createTypeface("system/fonts/HYLiLiangHeiJ.ttf", "");
        }
        return createTypeface("system/fonts/DroidSansFallbackMonster.ttf", variation);
    }

    /**
     * On SDK below 26 the variation is ignored and the file is loaded as is, though the cache key
     * still includes it. A failure returns null and caches nothing.
     */
    public static Typeface createTypeface(String path, String variation) {
        String cacheKey = path + variation;
        if (typefaceCache.containsKey(cacheKey)) {
            return typefaceCache.get(cacheKey);
        }
        Typeface typeface;
        try {
            if (Build.VERSION.SDK_INT >= 26) {
                if (variation.isEmpty()) {
                    typeface = new Typeface.Builder(path).build();
                } else {
                    typeface = new Typeface.Builder(path).setFontVariationSettings(variation).build();
                }
            } else {
                typeface = Typeface.createFromFile(path);
            }
            typefaceCache.put(cacheKey, typeface);
            return typeface;
        } catch (Exception e) {
            BBKLog.d("FontTypeFaceUtils", "getTypeface exception: " + e.getMessage());
            return null;
        }
    }

    /**
     * A null view is ignored; weight only, width 0, so for example 60 becomes "'wght' 600" on
     * older ROMs.
     */
    public static void applyFont(TextView textView, int weight, float strokeWidth) {
        if (textView == null) {
            return;
        }
        if (isDefaultFontActive()) {
            textView.setTypeface(getWeightedTypeface(weight, 0));
        } else {
            applyFallbackFont(textView, strokeWidth);
        }
    }

    public static void applyFallbackFont(TextView textView, float strokeWidth) {
        if (textView == null) {
            return;
        }
        // The stroke width is set before the typeface check, so a view gets the stroke even when
        // the holder has no typeface.
        Paint paint = textView.getPaint();
        if (paint != null) {
            if (needsStrokeFix()) {
                paint.setStyle(Paint.Style.FILL_AND_STROKE);
            }
            paint.setStrokeWidth(strokeWidth);
        }
        Typeface typeface = FallbackTypefaceHolder.getTypeface();
        if (typeface == null) {
            return;
        }
        textView.setTypeface(typeface);
    }

    /**
     * A missing or unreadable setting leaves fontType at 0, which counts as the default font.
     */
    public static boolean isSystemFontDefault() {
        long fontType = 0;
        ContentResolver resolver = GlobalContext.getContext().getContentResolver();
        try {
            fontType = Settings.System.getLong(resolver, "cur_font_type");
        } catch (Exception e) {
            BBKLog.printStackTrace(e);
        }
        return fontType == 0;
    }
}

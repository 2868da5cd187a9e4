/*
 * Caps TextView text sizes when the system font scale exceeds a chosen level from a table of scale
 * factors. getFontScaleLevels reads the table once from a semicolon-separated system property,
 * falls back to seven built-in values, and caches it; getFontLevel maps the configured font scale
 * to a 1-based level in that table. resetFontSizeIfNeeded applies the cap to views and tags them,
 * resetFontSizeForView wraps a single view, and getLimitedTextSize only computes the capped size.
 */
package com.vivo.video.vp.base;

import android.content.Context;
import android.util.Log;
import android.util.TypedValue;
import android.widget.TextView;

import com.vivo.defaultPlayer.R;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 字体大小调整
 */
public class FontSizeUtils {
    /**
     * 此方法需要主动调用才能生效。在setText时，判断控件是否超大字体，和当前的文本大小，如果大于当前系统设置的字体大小，那么就调整其字体大小
     *
     * @param views     需要调整字体大小的控件列表
     * @param fontLimit 字体类型
     */
    public static boolean resetFontSizeIfNeeded(Context context, List<TextView> views, int fontLimit) {
        boolean changed = false;
        try {
            int curFontLevel = getFontLevel(context); // 当前系统的字体系数等级
            float[] sysFontLevel = getFontScaleLevels(); // 系统字体等级系数
            // fontLimit is a 1-based level; a value beyond the table length throws on the first
            // view, and the method returns false.
            if (fontLimit > 0 && curFontLevel > 0 && curFontLevel <= sysFontLevel.length) {
                // Divides by the display density; for example, scaledDensity 3.75 at density 3.0
                // gives a scale of 1.25.
                float currentFontScale = context.getResources().getDisplayMetrics().scaledDensity
                        / context.getResources().getDisplayMetrics().density;
                for (TextView view : views) {
                    if (currentFontScale > sysFontLevel[fontLimit - 1]) {
                        // 处理超大字体文本大小超出文本框
                        Object obj = view.getTag(R.id.text_view_font_limit);
                        // The tag marks a view already scaled for this limit; scaling it again
                        // would shrink the already reduced size a second time.
                        if (obj instanceof Integer && (int) obj == fontLimit) {
                            continue;
                        }
                        // Removes the current scale and applies the cap: 45 px at scale 1.54 with
                        // a cap of 1.25 becomes 45 / 1.54 × 1.25 ≈ 36.5 px.
                        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, view.getTextSize() / currentFontScale * sysFontLevel[fontLimit - 1]);
                        view.setTag(R.id.ignore_max_text_level, 1);
                        view.setTag(R.id.text_view_font_limit, fontLimit);
                        // Records the change and carries on with the remaining views in the list.
                        changed = true;
                    }
                }
            }
        } catch (Exception e) {
            Log.e("VpFontSizeUtils", "resetFontsizeIfneeded error=" + e.getMessage());
        }

        // If a later view throws, the views before it stay changed and the result still reports
        // true.
        return changed;
    }

    /**
     * 此方法需要主动调用才能生效。在setText时，判断控件是否超大字体，和当前的文本大小，如果大于当前系统设置的字体大小，那么就调整其字体大小
     *
     * @param fontLimit 字体类型
     */
    public static boolean resetFontSizeForView(Context context, TextView view, int fontLimit) {
        if (view != null) {
            List<TextView> textViewList = new ArrayList<>();
            textViewList.add(view);
            return resetFontSizeIfNeeded(context, textViewList, fontLimit);
        }
        return false;
    }

    public static float getLimitedTextSize(Context context, TextView view, int fontLimit) {
        try {
            int curFontLevel = getFontLevel(context); // 系统字号大小系数
            float[] sysFontLevel = getFontScaleLevels(); // 系统字体大小系数表
            Log.d("ahh", "curFontLevel:" + curFontLevel);
            // A result of 0 means either invalid input or no cap needed; this method never
            // modifies the view.
            if (fontLimit <= 0 || curFontLevel <= 0 || curFontLevel > sysFontLevel.length || view == null) {
                return 0;
            }
            float currentFontScale = context.getResources().getDisplayMetrics().scaledDensity
                    / context.getResources().getDisplayMetrics().density;
            Log.d("ahh", "currentFontScale:" + currentFontScale);
            Log.d("ahh", "sysFontLevel[fontLimit - 1]:" + sysFontLevel[fontLimit - 1]);
            if (currentFontScale > sysFontLevel[fontLimit - 1]) {
                float limitSize = view.getTextSize() / currentFontScale * sysFontLevel[fontLimit - 1];
                Log.d("ahh", "limitSize:" + limitSize);
                // Same formula as resetFontSizeIfNeeded, without the per-view tag check.
                return (view.getTextSize() / currentFontScale * sysFontLevel[fontLimit - 1]);
            }
        } catch (Exception e) {
            Log.e("VpFontSizeUtils", "resetFontsizeIfneeded error=" + e.getMessage());
        }
        return 0;
    }

    /**
     * 获取系统当前字体大小等级
     */
    public static int getFontLevel(Context context) {
        float fontScale = context.getResources().getConfiguration().fontScale;
        float[] fontScaleLevels = getFontScaleLevels();
        for (int i = 0; i < fontScaleLevels.length; ++i) {
            // The 0.001 tolerance absorbs float error, so a font scale of 1.12 still matches the
            // fourth built-in entry and gives level 4.
            if (fontScale < fontScaleLevels[i] + 0.001f) {
                return i + 1;
            }
        }
        // A font scale above every entry falls back to level 3 rather than to the last level.
        return 3;
    }


    /**
     * Filled once and never refreshed, so a later change to the property is not seen while the
     * class stays loaded.
     */
    private static float[] fontScaleLevels; // 各级别字体级别对应的大小缩放比例

    public static float[] getFontScaleLevels() {
        if (fontScaleLevels != null) {
            return fontScaleLevels;
        }
        try {
            String curUnifiedFontLevelSet = getSystemProperty("persist.vivo.font_size_level");
            Log.d("VpFontSizeUtils", "getSysLevel: " + curUnifiedFontLevelSet);
            if (curUnifiedFontLevelSet != null) {
                // Each separated value becomes one table entry; a value that fails to parse sends
                // control to the catch, and the built-in table then replaces the partial one.
                String[] values = curUnifiedFontLevelSet.split(";");
                fontScaleLevels = new float[values.length];
                for (int i = 0; i < values.length; i++) {
                    fontScaleLevels[i] = Float.parseFloat(values[i]);
                }
                return fontScaleLevels;
            }
        } catch (Exception e) {
            Log.e("VpFontSizeUtils", "getSysLevel error=" + e.getMessage());
        }
        // 默认的系数信息
        fontScaleLevels = new float[]{0.8f, 0.9f, 1f, 1.12f, 1.25f, 1.54f, 1.88f};
        return fontScaleLevels;
    }

    /**
     * @param key 键
     */
    public static String getSystemProperty(String key) {
        try {
            // Reads the hidden SystemProperties.get through reflection; any failure is logged and
            // yields null, which makes getFontScaleLevels use the built-in table.
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method getMethod = c.getDeclaredMethod("get", String.class);
            getMethod.setAccessible(true);
            return (String) getMethod.invoke(null, key);
        } catch (Exception exc) {
            Log.e("VpFontSizeUtils", "getSystemProperties exception, e = " + exc.getMessage());
        }
        return null;
    }
}

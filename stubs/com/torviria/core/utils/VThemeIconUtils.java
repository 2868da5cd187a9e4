// Stand-in for the maker's UI core library (com.torviria.core.utils, not available): the maker's
// system colour and fillet (corner) service. This host has neither, so components get the callback
// for ROM 13 and older and keep their own colours; system colours are absent.
package com.torviria.core.utils;

import android.content.Context;
import android.content.res.TypedArray;

public class VThemeIconUtils {
    public static final int TYPE_NEUTRAL = 1;
    public static final int TYPE_ACCENT = 2;
    public static final String KEY_BACKGROUND = "background";
    public static final String KEY_TEXT = "text";
    public static final String KEY_ICON = "icon";
    public static final String KEY_NEUTRAL = "neutral";
    public static final String KEY_ACCENT_DAY = "accent_day";
    public static final String KEY_ACCENT_NIGHT = "accent_night";
    public static final String KEY_RIPPLE_NIGHT = "ripple_night";

    public interface ISystemColorRom14 {
        void setMyDynamicColor();

        void setMyDynamicColorNightMode();

        void setSystemColorRom13AndLess(float romVersion);

        void setSystemColorByDayModeRom14(int[] systemColors);

        void setSystemColorNightModeRom14(int[] systemColors);

        void setViewDefaultColor();
    }

    public static void applySystemColor(Context context, boolean followSystemColor, ISystemColorRom14 callback) {
        if (callback != null) {
            callback.setSystemColorRom13AndLess(RomUtils.getRomVersion(context));
        }
    }

    public static boolean isFollowSystemColorDefault() {
        return RomUtils.getSdkRomVersion() >= 14.0f;
    }

    /** The system palette; empty without the system colour service. */
    public static int[] getSystemColors() {
        return new int[0];
    }

    public static int getSystemColor(Context context, int type, String key) {
        return 0;
    }

    public static int getThemeColor(Context context, String key, int def) {
        return def;
    }

    /** The theme's accent colour. */
    public static int getThemeMainColor(Context context) {
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.colorAccent});
        int color = a.getColor(0, 0);
        a.recycle();
        return color;
    }

    public static int toNightColor(int color) {
        return color;
    }

    public static boolean isRom13ThemeColorEnabled() {
        return false;
    }

    public static int getRom13ThemeColor() {
        return -1;
    }

    /** The user's corner level, 0 (smallest) to 3; the host has no such setting, so level 0. */
    public static int getFilletLevel() {
        return 0;
    }

    public static int getRadiusByLevel(int level0, int level1, int level2, int level3) {
        int[] ids = {level0, level1, level2, level3};
        return ids[getFilletLevel()];
    }

    /** Radius scale of a corner token at a fillet level: level 0 keeps the token's radius. */
    public static float getRadiusScale(int level, int token) {
        return 1.0f + level * 0.25f;
    }

    /** The system corner radius in px for a radius token, or 0 without the fillet service. */
    public static int getSystemRadius(Context context, int token, boolean scaled) {
        return 0;
    }
}

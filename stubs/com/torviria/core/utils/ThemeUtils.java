// Stand-in for the maker's UI core library (com.torviria.core.utils, not available): the maker's
// global theme engine. This host has no theme engine, so no global theme is applied and resources
// keep their own ids.
package com.torviria.core.utils;

import android.content.Context;

public class ThemeUtils {

    public static boolean isApplyGlobalTheme(Context context) {
        return false;
    }

    /** The theme's replacement for the colour id, found by name while a global theme applies. */
    public static int getThemeColorResId(Context context, int id, boolean globalTheme, String name) {
        return getThemeColorResId(context, id, globalTheme, name, "color", "vivo");
    }

    public static int getThemeColorResId(Context context, int id, boolean globalTheme, String name, String type, String pkg) {
        if (!globalTheme || !isApplyGlobalTheme(context)) {
            return id;
        }
        int themed = getIdentifier(context, name, type, pkg);
        return themed != 0 ? themed : id;
    }

    public static int getIdentifier(Context context, String name, String type, String pkg) {
        return context.getResources().getIdentifier(name, type, pkg);
    }
}

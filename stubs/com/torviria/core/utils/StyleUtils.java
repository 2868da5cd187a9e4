// Stand-in for the maker's UI core library (com.torviria.core.utils, not available): which of the
// maker's component styles applies. Without its ROM, neither the system style nor the VOS style.
package com.torviria.core.utils;

import android.content.Context;

public class StyleUtils {

    public static boolean isSystemStyle(Context context) {
        return RomUtils.getRomVersion(context) >= 15.0f;
    }

    public static boolean isVosStyle(Context context) {
        return RomUtils.isVos(context);
    }
}

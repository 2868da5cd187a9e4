// Stand-in for the maker's UI core library (com.torviria.core.utils, not available): ROM queries.
// This host runs none of the maker's ROMs, so it answers as a phone without them: version 0, no
// VOS (overseas) ROM, no compat mode.
package com.torviria.core.utils;

import android.content.Context;
import android.os.Build;

public class RomUtils {

    public static float getRomVersion(Context context) {
        return getSdkRomVersion();
    }

    public static float getSdkRomVersion() {
        return 0f;
    }

    public static String getRomName() {
        return "";
    }

    public static boolean isVos() {
        return "vos".equalsIgnoreCase(getRomName());
    }

    public static boolean isVos(Context context) {
        return isVos();
    }

    /** Whether a ROM of this version still uses the 13.5 style resources. */
    public static boolean isBelowRom15(float romVersion) {
        return romVersion < 15.0f;
    }

    public static boolean isRom14OrLater(Context context) {
        return getRomVersion(context) >= 14.0f;
    }

    public static boolean isCompatMode(Context context) {
        return false;
    }

    public static boolean supportsVariableFont() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }
}

// Stand-in for the maker's UI core library (com.torviria.core.utils, not available): device form
// queries. This host is a plain phone: no pad, foldable or flip body.
package com.torviria.core.utils;

public class DeviceUtils {

    public static boolean isPad() {
        return false;
    }

    public static boolean isFoldable() {
        return false;
    }

    public static boolean isFlip() {
        return false;
    }
}

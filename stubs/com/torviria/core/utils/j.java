// Stand-in for the maker's UI core library (com.torviria.core.utils, not available): the display
// size level the user picked, 1 (smallest) to 5, from the density against the device's own.
package com.torviria.core.utils;

import android.content.Context;
import android.util.DisplayMetrics;

public class j {

    public static int a(Context context) {
        float ratio = (float) context.getResources().getDisplayMetrics().densityDpi / DisplayMetrics.DENSITY_DEVICE_STABLE;
        return ratio < 0.9f ? 1 : ratio < 1.0f ? 2 : ratio < 1.1f ? 3 : ratio < 1.2f ? 4 : 5;
    }
}

// Stand-in for the maker's UI core library (com.torviria.core.utils, not available): layout
// direction of a context.
package com.torviria.core.utils;

import android.content.Context;
import android.view.View;

public class LocaleUtils {

    public static boolean isRtl(Context context) {
        return context.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }
}

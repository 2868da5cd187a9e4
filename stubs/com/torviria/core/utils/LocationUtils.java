// Stand-in for the maker's UI core library (com.torviria.core.utils, not available): a view's
// position on screen.
package com.torviria.core.utils;

import android.view.View;

public class LocationUtils {

    public static void getLocation(View view, int[] location) {
        if (view != null) {
            view.getLocationOnScreen(location);
        }
    }
}

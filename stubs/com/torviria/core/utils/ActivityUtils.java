// Stand-in for the maker's UI core library (com.torviria.core.utils, not available): the top
// system-bar inset of an activity's window.
package com.torviria.core.utils;

import android.app.Activity;
import android.view.WindowInsets;

public class ActivityUtils {

    public static int getTopInset(Activity activity) {
        WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
        return insets == null ? 0 : insets.getSystemWindowInsetTop();
    }
}

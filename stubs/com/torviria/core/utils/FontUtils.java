// Stand-in for the maker's UI core library (com.torviria.core.utils, not available): font weight
// of a text view.
package com.torviria.core.utils;

import android.graphics.Typeface;
import android.os.Build;
import android.widget.TextView;

public class FontUtils {

    public static void setFontWeight(TextView view, int weight) {
        if (view != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            view.setTypeface(Typeface.create(view.getTypeface(), weight, false));
        }
    }

    public static void resetFontWeight(TextView view) {
        setFontWeight(view, 400);
    }
}

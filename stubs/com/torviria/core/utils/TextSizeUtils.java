// Stand-in for the maker's UI core library (com.torviria.core.utils, not available): sets a text
// size given as a dimension resource.
package com.torviria.core.utils;

import android.content.Context;
import android.util.TypedValue;
import android.widget.TextView;

public class TextSizeUtils {

    public static void applyLevel(Context context, TextView view, int sizeRes) {
        if (view != null) {
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(sizeRes));
        }
    }
}

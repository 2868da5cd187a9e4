// Stand-in for the maker's UI core library (com.torviria.core.utils, not available): rounds a
// view's corners through its outline.
package com.torviria.core.utils;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

public class RoundCornerUtils {

    /** The ROM's smooth-corner rendering; the host has none. */
    public static boolean isSupported() {
        return false;
    }

    /** Whether a view of this size can take the radius on every corner. */
    public static boolean canApplyRadius(int width, int height, float radius) {
        return width > 0 && height > 0 && radius * 2 <= Math.min(width, height);
    }

    public static void setCornerRadius(View view, final float radius) {
        if (view == null) {
            return;
        }
        view.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View v, Outline outline) {
                outline.setRoundRect(0, 0, v.getWidth(), v.getHeight(), radius);
            }
        });
        view.setClipToOutline(true);
    }
}

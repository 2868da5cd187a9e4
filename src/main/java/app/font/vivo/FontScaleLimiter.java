/*
 * Caps a display's scaled density, which sizes text, at 1.88 times the default density read once
 * when the class loads.
 */
package app.font.vivo;

import android.util.DisplayMetrics;

import app.util.DisplayUtils;

public class FontScaleLimiter {

    public static final float maxFontScale = DisplayUtils.getDefaultDensity(0);

    public static void limitFontScale(DisplayMetrics displayMetrics) {
        float limit = maxFontScale * 1.88F;
        if (displayMetrics.scaledDensity > limit) {
            displayMetrics.scaledDensity = limit;
        }
    }
}

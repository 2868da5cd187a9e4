/*
 * Hands out the typeface of a static provider, or null while no provider is set.
 */
package app.font.vivo;

import android.graphics.Typeface;

public class FallbackTypefaceHolder {

    private static TypefaceProvider provider;

    public static Typeface getTypeface() {
        if (provider == null) {
            return null;
        }
        return provider.getTypeface();
    }
}

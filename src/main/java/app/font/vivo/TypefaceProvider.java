/*
 * Supplies one typeface on demand, read through FallbackTypefaceHolder.
 */
package app.font.vivo;

import android.graphics.Typeface;

public interface TypefaceProvider {
    Typeface getTypeface();
}

/*
 * Attribute array and index that SelectorDrawable.inflate uses to read the click colour.
 */
package app.selector.opacity;

public final class ColorDrawableAttrs {
    public static final int ColorDrawable_click_color;
    public static final int[] ColorDrawable = {2130968808};

    static {
        ColorDrawable_click_color = 0;
    }
}

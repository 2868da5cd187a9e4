// Stand-in for the maker's UI core library (com.torviria.core.utils, not available): a colour
// drawable with rounded corners. Corners on an edge marked flush stay square.
package com.torviria.core.utils;

import android.graphics.drawable.GradientDrawable;

public class t extends GradientDrawable {
    private float radius;
    private boolean left;
    private boolean top;
    private boolean right;
    private boolean bottom;
    private boolean systemCorner;

    public t(float radius, int color) {
        this.radius = radius;
        setColor(color);
        applyRadius();
    }

    /** A rounded drawable filled with color and outlined strokeWidth px wide in strokeColor. */
    public t(int radius, int color, int strokeWidth, int strokeColor) {
        this(radius, color);
        setStroke(strokeWidth, strokeColor);
    }

    /** Marks the edges the drawable sits flush against. */
    public void a(boolean left, boolean top, boolean right, boolean bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        applyRadius();
    }

    public void a(float radius) {
        this.radius = radius;
        applyRadius();
    }

    public void a(int color) {
        setColor(color);
    }

    /** Follows the system's corner setting; kept for the callers, the host has none. */
    public void a(boolean systemCorner) {
        this.systemCorner = systemCorner;
    }

    private void applyRadius() {
        float tl = left || top ? 0 : radius;
        float tr = right || top ? 0 : radius;
        float br = right || bottom ? 0 : radius;
        float bl = left || bottom ? 0 : radius;
        setCornerRadii(new float[]{tl, tl, tr, tr, br, br, bl, bl});
    }
}

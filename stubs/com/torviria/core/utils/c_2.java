// Stand-in for the maker's UI core library (com.torviria.core.utils, not available): builds the
// rounded outline path of a press highlight. Corners on an edge marked flush stay square.
package com.torviria.core.utils;

import android.graphics.Path;
import android.graphics.RectF;

public class c_2 {
    private final Path path = new Path();

    public Path a(int radius, int left, int top, int right, int bottom,
                  boolean leftEdge, boolean topEdge, boolean rightEdge, boolean bottomEdge) {
        float tl = leftEdge || topEdge ? 0 : radius;
        float tr = rightEdge || topEdge ? 0 : radius;
        float br = rightEdge || bottomEdge ? 0 : radius;
        float bl = leftEdge || bottomEdge ? 0 : radius;
        path.reset();
        path.addRoundRect(new RectF(left, top, right, bottom),
                new float[]{tl, tl, tr, tr, br, br, bl, bl}, Path.Direction.CW);
        return path;
    }
}

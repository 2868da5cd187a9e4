/*
 * Implements GridAdapter with a buildLayout that returns null for every width and break point.
 */
package app.responsive.grid.adapter;

import app.responsive.grid.GridLayoutInfo;
import grid.model.BreakPoint;

public class IndentGridAdapter implements GridAdapter {
    @Override
    public GridLayoutInfo buildLayout(int widthDp, BreakPoint breakPoint) {
        return null;
    }
}

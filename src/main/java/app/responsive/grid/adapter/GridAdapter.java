/*
 * Strategy contract turning a dp width and BreakPoint into GridLayoutInfo.
 */
package app.responsive.grid.adapter;

import app.responsive.grid.GridLayoutInfo;
import grid.model.BreakPoint;

public interface GridAdapter {
    GridLayoutInfo buildLayout(int widthDp, BreakPoint breakPoint);
}

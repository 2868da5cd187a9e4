/*
 * Builds a GridLayoutInfo straight from the given BreakPoint: its level, column, gutter, margin
 * and type are copied, and both width slots receive p.a applied to the dp width as a float. The
 * system density is read only for the debug log line.
 */
package app.responsive.grid.adapter;

import android.content.res.Resources;

import com.torviria.core.utils.p;

import app.responsive.grid.DebugLog;
import app.responsive.grid.GridLayoutInfo;
import grid.model.BreakPoint;


public class SpringGridAdapter implements GridAdapter {

    @Override
    public GridLayoutInfo buildLayout(int widthDp, BreakPoint breakPoint) {
        float systemDensity = Resources.getSystem().getDisplayMetrics().density;
        float width = widthDp;
        DebugLog.logDebug("SpringLayoutAdapter",systemDensity+",value="+widthDp+","+ p.a(width)+",getMargin="+breakPoint.getMargin()+",getGutter="+breakPoint.getGutter()+",getColumn="+breakPoint.getColumn()+","+breakPoint.getMargin());
        return new GridLayoutInfo(
                p.a(width),
                breakPoint.getLevel(),
                p.a(width),
                breakPoint.getColumn(),
                breakPoint.getGutter(),
                breakPoint.getMargin(), breakPoint.getType());
    }
}

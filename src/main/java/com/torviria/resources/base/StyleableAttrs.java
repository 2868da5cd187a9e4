/*
 * Pairs each attribute-id array with index constants into it. For example, VDivider_dividerHeight
 * = 2 selects the third element of VDivider.
 */
package com.torviria.resources.base;

public final class StyleableAttrs {
    public static final int VDivider_android_orientation = 0;
    public static final int VDivider_dividerColor = 1;
    public static final int VDivider_dividerHeight = 2;
    /**
     * The index constants above must match this array's order. The three entries give valid
     * indices 0 to 2.
     */
    public static final int[] VDivider = {16842948, 2130969028, 2130969029};
    public static final int VLoadingMoveBoolButton_vTouchIntercept = 0;
    public static final int[] VLoadingMoveBoolButton = {2130969915};
    public static final int VProgressBar_SvgColor_VProgressBar_Circle = 0;
    public static final int VProgressBar_SvgColor_VProgressBar_Point = 1;
    public static final int[] VProgressBar_SvgColor = {2130968586, 2130968587};
}

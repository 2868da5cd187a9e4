/*
 * Holds dimension identifiers. Despite the class name, it also holds divider heights and the
 * horizontal progress bar height.
 */
package com.torviria.resources.base;

public final class MoveBoolButtonDimens {
    public static final int globaltheme_moveboolbutton_bottompadding = 2131165336;
    public static final int globaltheme_moveboolbutton_toppadding = 2131165337;
    public static final int moveboolbutton_bg_off_width = 2131165427;
    public static final int moveboolbutton_bg_on_height = 2131165428;
    public static final int moveboolbutton_radius_endX = 2131165429;
    public static final int moveboolbutton_thumb_maxR = 2131165430;
    public static final int moveboolbutton_thumb_minR = 2131165431;
    public static final int moveboolbutton_thumb_off_feedback_radius = 2131165432;
    public static final int moveboolbutton_thumb_on_feedback_radius = 2131165433;
    public static final int torviria_divider_default_height_rom13_0 = 2131166061;
    public static final int torviria_divider_default_height_rom15_0 = 2131166062;
    /**
     * ProgressDrawableFactory reads this one with getDimensionPixelSize when it is given a height
     * of zero or less.
     */
    public static final int torviria_vcomponents_vprogressbar_horizontal_height = 2131166075;
}

/*
 * Fixed int ids for four drawable resources as compile-time constants; unlike the other resource
 * classes here, the values run from highest to lowest as listed.
 */
package com.torviria.widget.popup;

/**
 * 图片资源
 */
public final class VListPopupWindowDrawables {


    public static final int torviria_vspinner_tick_rom13_0 = 2131231141;

    public static final int torviria_vlistpopupwindow_scroller_handle_vertical_rom13_0 = 2131231129;

    public static final int torviria_vlistpopupwindow_popup_background_rom13_0 = 2131231128;

    public static final int torviria_vlistpopupwindow_dot_rom13_0 = 2131231127;
}

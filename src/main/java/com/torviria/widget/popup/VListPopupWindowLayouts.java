/*
 * Fixed int ids for five layout resources, declared as compile-time constants whose values rise by
 * one in the listed order.
 */
package com.torviria.widget.popup;

/**
 * 布局资源
 */
public final class VListPopupWindowLayouts {

    public static final int torviria_vlistpopupwindow_item_bottom_padding_rom13_0 = 2131493030;

    public static final int torviria_vlistpopupwindow_item_merge_content_rom13_0 = 2131493031;
    public static final int torviria_vlistpopupwindow_item_no_padding_rom13_0 = 2131493032;


    public static final int torviria_vlistpopupwindow_item_top_bottom_padding_rom13_0 = 2131493033;


    public static final int torviria_vlistpopupwindow_item_top_padding_rom13_0 = 2131493034;

}

/*
 * Fixed int ids for color resources, declared as compile-time constants, which Java copies into
 * every class that reads them, so a changed value only takes effect once those readers are
 * recompiled.
 */
package com.torviria.widget.popup;

/**
 * 颜色资源类
 */
public final class VListPopupWindowColors {
    /**
     * This first value stands apart from the run below it.
     */
    public static final int torviria_padtablet_vlistpopupwindow_item_normal_text_color_light_rom13_0 = 2131099918;
    /**
     * From here to the end, the values rise by exactly one per line, in the same order as the
     * names.
     */
    public static final int torviria_vlistpopupwindow_group_divider_color_rom13_0 = 2131099987;
    /**
     * Many names come in rom13_0 and rom15_0 pairs; each variant is its own constant, so code must
     * name the one it wants.
     */
    public static final int torviria_vlistpopupwindow_group_divider_color_rom15_0 = 2131099988;
    public static final int torviria_vlistpopupwindow_item_background_selector_color_noglobaltheme_rom13_0 = 2131099989;
    public static final int torviria_vlistpopupwindow_item_background_selector_color_noglobaltheme_rom15_0 = 2131099990;
    public static final int torviria_vlistpopupwindow_item_background_selector_color_rom13_0 = 2131099991;
    public static final int torviria_vlistpopupwindow_item_mark_color_rom13_5 = 2131099992;
    public static final int torviria_vlistpopupwindow_item_normal_text_color_light_rom13_0 = 2131099993;
    public static final int torviria_vlistpopupwindow_item_normal_text_color_light_rom15_0 = 2131099994;
    public static final int torviria_vlistpopupwindow_menu_background_rom13_0 = 2131099995;
    public static final int torviria_vlistpopupwindow_menu_background_rom15_0 = 2131099996;
    public static final int torviria_vlistpopupwindow_normal_group_divider_color_rom15_0 = 2131099997;
    public static final int torviria_vlistpopupwindow_popup_background_shadow_color_rom13_0 = 2131099998;
    public static final int torviria_vlistpopupwindow_popup_background_shadow_color_rom15_0 = 2131099999;
    public static final int torviria_vlistpopupwindow_scrollbar_thumbDrawable_color_rom13_5 = 2131100000;

}

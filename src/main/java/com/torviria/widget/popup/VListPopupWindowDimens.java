/*
 * Fixed int ids for dimension resources, declared as compile-time constants, which Java copies
 * into each class that reads them, so changing a value needs those readers recompiled. Entries are
 * sorted by name, and their values rise by exactly one per line, fifty-one entries in all.
 */
package com.torviria.widget.popup;

/**
 * 尺寸资源类
 */
public final class VListPopupWindowDimens {
    /**
     * These four corner-radius entries differ only by the digit after leve, 0 to 3.
     */
    public static final int torviria_vlistpopupwindow_corner_radius_leve0_rom13_5 = 2131166076;
    public static final int torviria_vlistpopupwindow_corner_radius_leve1_rom13_5 = 2131166077;
    public static final int torviria_vlistpopupwindow_corner_radius_leve2_rom13_5 = 2131166078;
    public static final int torviria_vlistpopupwindow_corner_radius_leve3_rom13_5 = 2131166079;
    /**
     * The next four combine offsethor and offsetver with the vlinearmenuview and vtoolbar
     * suffixes, and each combination is its own constant.
     */
    public static final int torviria_vlistpopupwindow_default_dropdown_offsethor_vlinearmenuview_rom13_5 = 2131166080;
    public static final int torviria_vlistpopupwindow_default_dropdown_offsethor_vtoolbar_rom13_5 = 2131166081;
    public static final int torviria_vlistpopupwindow_default_dropdown_offsetver_vlinearmenuview_rom13_5 = 2131166082;
    public static final int torviria_vlistpopupwindow_default_dropdown_offsetver_vtoolbar_rom13_5 = 2131166083;
    public static final int torviria_vlistpopupwindow_elevation_rom13_5 = 2131166084;
    /**
     * Divider margins come in rom13_5 and rom15_0 pairs, end then start; nothing here links a
     * pair, so code reading one variant must name it directly.
     */
    public static final int torviria_vlistpopupwindow_item_divider_margin_end_rom13_5 = 2131166085;
    public static final int torviria_vlistpopupwindow_item_divider_margin_end_rom15_0 = 2131166086;
    public static final int torviria_vlistpopupwindow_item_divider_margin_start_rom13_5 = 2131166087;
    public static final int torviria_vlistpopupwindow_item_divider_margin_start_rom15_0 = 2131166088;
    public static final int torviria_vlistpopupwindow_item_left_icon_size_marginend_rom13_5 = 2131166089;
    public static final int torviria_vlistpopupwindow_item_left_icon_size_rom13_5 = 2131166090;
    public static final int torviria_vlistpopupwindow_item_margin_end_rom13_5 = 2131166091;
    public static final int torviria_vlistpopupwindow_item_margin_end_showdot_rom13_5 = 2131166092;
    /**
     * For item margins and minimum width, a vos7_0 entry sits beside the rom13_5 one.
     */
    public static final int torviria_vlistpopupwindow_item_margin_end_vos7_0 = 2131166093;
    public static final int torviria_vlistpopupwindow_item_margin_start_rom13_5 = 2131166094;
    public static final int torviria_vlistpopupwindow_item_margin_start_vos7_0 = 2131166095;
    public static final int torviria_vlistpopupwindow_item_maxWidth_rom13_5 = 2131166096;
    /**
     * The landstyle entries here and below hold ids separate from their plain counterparts, such
     * as item_minHeight_rom13_5 on the next line.
     */
    public static final int torviria_vlistpopupwindow_item_minHeight_landstyle_rom13_5 = 2131166097;
    public static final int torviria_vlistpopupwindow_item_minHeight_rom13_5 = 2131166098;
    public static final int torviria_vlistpopupwindow_item_minWidth_rom13_5 = 2131166099;
    public static final int torviria_vlistpopupwindow_item_minWidth_vos7_0 = 2131166100;
    public static final int torviria_vlistpopupwindow_item_padding_top_bottom_landstyle_rom13_5 = 2131166101;
    public static final int torviria_vlistpopupwindow_item_padding_top_bottom_landstyle_rom15_0 = 2131166102;
    public static final int torviria_vlistpopupwindow_item_right_icon_size_rom13_5 = 2131166103;
    public static final int torviria_vlistpopupwindow_item_right_selected_icon_size_rom13_5 = 2131166104;
    public static final int torviria_vlistpopupwindow_item_select_icon_marginstart_rom13_5 = 2131166105;
    public static final int torviria_vlistpopupwindow_item_text_size_rom13_5 = 2131166106;
    public static final int torviria_vlistpopupwindow_item_title_marginbottom_rom13_5 = 2131166107;
    /**
     * Divider heights are spread over several entries: itemdivider rom13_5 and rom15_0 here, plus
     * normal_itemdivider and pad_normal_itemdivider further down.
     */
    public static final int torviria_vlistpopupwindow_itemdivider_height_rom13_5 = 2131166108;
    public static final int torviria_vlistpopupwindow_itemdivider_height_rom15_0 = 2131166109;
    public static final int torviria_vlistpopupwindow_itemdivider_margintopbottom_landstyle_rom13_5 = 2131166110;
    public static final int torviria_vlistpopupwindow_itemdivider_margintopbottom_rom13_5 = 2131166111;
    public static final int torviria_vlistpopupwindow_itemdivider_margintopbottom_rom15_0 = 2131166112;
    public static final int torviria_vlistpopupwindow_maxheight_rom13_5 = 2131166113;
    public static final int torviria_vlistpopupwindow_maxshowitemcount_rom13_5 = 2131166114;
    public static final int torviria_vlistpopupwindow_middle_item_padding_top_bottom_rom13_5 = 2131166115;
    public static final int torviria_vlistpopupwindow_normal_itemdivider_height_rom15_0 = 2131166116;
    public static final int torviria_vlistpopupwindow_one_item_padding_rom13_5 = 2131166117;
    public static final int torviria_vlistpopupwindow_one_item_padding_rom15_0 = 2131166118;
    public static final int torviria_vlistpopupwindow_pad_normal_itemdivider_height_rom15_0 = 2131166119;
    public static final int torviria_vlistpopupwindow_reddot_marginend_vtoolbar_rom13_5 = 2131166120;
    /**
     * The four tabletpad entries repeat names found earlier without that prefix, such as maxheight
     * and maxshowitemcount.
     */
    public static final int torviria_vlistpopupwindow_tabletpad_item_minWidth_rom13_5 = 2131166121;
    public static final int torviria_vlistpopupwindow_tabletpad_maxheight_rom13_5 = 2131166122;
    public static final int torviria_vlistpopupwindow_tabletpad_maxshowitemcount_rom13_5 = 2131166123;
    public static final int torviria_vlistpopupwindow_tabletpad_topbottom_item_padding_top_bottom_rom13_5 = 2131166124;
    public static final int torviria_vlistpopupwindow_topbottom_item_padding_top_bottom_rom13_5 = 2131166125;
    /**
     * topbottom padding has a rom15_0 variant here, while the tabletpad one above has only
     * rom13_5.
     */
    public static final int torviria_vlistpopupwindow_topbottom_item_padding_top_bottom_rom15_0 = 2131166126;

}

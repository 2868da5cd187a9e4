/*
 * Fixed int ids for style resources as compile-time constants; VListItemView wraps its context in
 * a ContextThemeWrapper using VListPopupWindowItemStyleCommon, or
 * VListPopupWindowItemStyleOverSeas_Vos7_0 when RomUtils.isVos is true.
 */
package com.torviria.widget.popup;

/**
 * 样式资源
 */
public final class VListPopupWindowStyles {

    /**
     * Nine Animation entries, differing by direction suffix, take consecutive values, followed by
     * the Widget entry.
     */
    public static final int Torviria_VListPopupWindow_Animation = 2131820816;

    public static final int Torviria_VListPopupWindow_Animation_DOWN = 2131820817;

    public static final int Torviria_VListPopupWindow_Animation_DOWN_Center = 2131820818;

    public static final int Torviria_VListPopupWindow_Animation_DOWN_LEFT = 2131820819;

    public static final int Torviria_VListPopupWindow_Animation_DOWN_RIGHT = 2131820820;

    public static final int Torviria_VListPopupWindow_Animation_UP = 2131820821;

    public static final int Torviria_VListPopupWindow_Animation_UP_Center = 2131820822;

    public static final int Torviria_VListPopupWindow_Animation_UP_LEFT = 2131820823;

    public static final int Torviria_VListPopupWindow_Animation_UP_RIGHT = 2131820824;

    public static final int Torviria_VListPopupWindow_Widget = 2131820825;

    /**
     * A second consecutive run of three starts here; the last two are the item themes
     * VListItemView chooses between.
     */
    public static final int VListPopupWindow = 2131821141;
    public static final int VListPopupWindowItemStyleCommon = 2131821142;
    public static final int VListPopupWindowItemStyleOverSeas_Vos7_0 = 2131821143;

}

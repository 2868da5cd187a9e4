/*
 * Republishes view ids from the imported R class under the same names, so widget code in this
 * package reaches them through one class; VListItemView, for one, finds its divider through
 * item_divider in onFinishInflate.
 */
package com.torviria.widget.popup;

import com.vivo.defaultPlayer.R;

/**
 * id资源类
 */
public final class VListPopupWindowIds {

    public static final int dot = R.id.dot;

    public static final int item_content = R.id.item_content;

    public static final int item_content_with_dot = R.id.item_content_with_dot;

    public static final int item_divider = R.id.item_divider;

    public static final int item_normal_divider = R.id.item_normal_divider;

    public static final int item_title = R.id.item_title;

    public static final int left_icon = R.id.left_icon;

    public static final int right_icon = R.id.right_icon;

    public static final int right_selected_icon = R.id.right_selected_icon;

    public static final int vlistpopupwindow_vs_item_merge_content = R.id.vlistpopupwindow_vs_item_merge_content;
}

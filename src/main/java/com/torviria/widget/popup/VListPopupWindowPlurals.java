package com.torviria.widget.popup;

/**
 * 复数国际化资源
 */
public final class VListPopupWindowPlurals {
    /**
     * Fixed id of the dot's description; a string resource, read with getString.
     */
    public static final int list_item_have_new_message = 2131755071;

}

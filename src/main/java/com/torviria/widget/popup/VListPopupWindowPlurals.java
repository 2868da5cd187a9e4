package com.torviria.widget.popup;

/**
 * 复数国际化资源
 */
public final class VListPopupWindowPlurals {
    /**
     * Fixed plurals id; look it up with a quantity, not as a plain string.
     */
    public static final int list_item_have_new_message = 2131755071;

}

package com.torviria.widget.popup;

import android.content.Context;

/**
 * The constructor, handleEvent and updateSelectedColor are empty, so creating one or sending it
 * events or colours has no effect.
 */
public class PopupController {

    public PopupController(VListPopupWindow popup, Context context, int defStyleAttr) {

    }

    public void handleEvent(int event) {

    }

    public void updateSelectedColor(int color) {

    }
}

package com.torviria.widget.popup;

import android.content.Context;

/**
 * Both the constructor and handleEvent are empty, so creating one or sending it events has no
 * effect.
 */
public class PopupController {

    public PopupController(VListPopupWindow popup, Context context, int defStyleAttr) {

    }

    public void handleEvent(int event) {

    }
}

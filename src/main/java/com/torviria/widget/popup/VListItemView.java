/*
 * A list row that inflates under a theme picked at construction, finds its divider once inflation
 * ends, and, as a ListView selection-bounds adjuster, moves the highlight's top below a visible
 * divider. Each configuration change posts message 100, delayed 100 ms, to the Handler given
 * through setHandler, replacing any such message still pending.
 */
package com.torviria.widget.popup;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.RelativeLayout;

import com.torviria.core.utils.VComponentUtils;
import com.torviria.core.utils.RomUtils;

/**
 * 可容纳于ListView控件的列表项视图
 */
public class VListItemView extends RelativeLayout implements AbsListView.SelectionBoundsAdjuster {
    private View divider;//分割线

    private Handler handler;

    public VListItemView(Context context) {
        this(context, null);
    }

    public VListItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VListItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public VListItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(createThemedContext(context), attrs, defStyleAttr, defStyleRes);
        VComponentUtils.setVersion(this, "6.0.0.9");

    }

    /**
     * Static because it runs inside the super call, before the view exists; RomUtils.isVos
     * switches the theme from VListPopupWindowItemStyleCommon to
     * VListPopupWindowItemStyleOverSeas_Vos7_0.
     */
    private static Context createThemedContext(Context context) {
        int themeId = VListPopupWindowStyles.VListPopupWindowItemStyleCommon;
        if (RomUtils.isVos(context)){
            themeId = VListPopupWindowStyles.VListPopupWindowItemStyleOverSeas_Vos7_0;
        }
        Context overlay = new ContextThemeWrapper(context,
                themeId);
        return overlay;
    }

    @Override
    public void adjustListItemSelectionBounds(Rect arg0) {
        // The divider stays null until onFinishInflate runs, and a GONE or INVISIBLE divider
        // leaves the bounds alone. Example: a 1 px height with top and bottom margins of 4 px
        // moves top down by 9 px. The cast expects RelativeLayout.LayoutParams.
        if ( divider!= null && divider.getVisibility() == VISIBLE) {
            RelativeLayout.LayoutParams dividerLayoutParams = (RelativeLayout.LayoutParams) divider.getLayoutParams();
            arg0.top += divider.getHeight() + dividerLayoutParams.topMargin + dividerLayoutParams.bottomMargin;
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        sendDelayedMessage(100, true, 100);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        divider = findViewById(VListPopupWindowIds.item_divider);
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void sendDelayedMessage(final int what, final boolean dropExisting, final long delayMilliseconds) {
        // With no handler set, the call silently does nothing.
        if (handler == null) {
            return;
        }

        Message message = handler.obtainMessage(what);
		if (dropExisting) {
			// removeMessages drops every pending message with this what, so a burst of
			// configuration changes yields one delivery, 100 ms after the last change.
			handler.removeMessages(message.what);
		}
		handler.sendMessageDelayed(message, delayMilliseconds);
	}
}

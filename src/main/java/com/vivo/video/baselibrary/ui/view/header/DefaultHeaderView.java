/*
 * Builds a title bar in code: a horizontal LinearLayout holding the left image, the title and the
 * right image. The getters hand these views out so callers can set text, icons and click handlers.
 */
package com.vivo.video.baselibrary.ui.view.header;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.video.baselibrary.ui.view.HeaderView;

/**
 * Plain title bar: a back button, the title and a right button, in one row.
 */
public class DefaultHeaderView implements HeaderView {
    private final LinearLayout root;
    private final ImageView leftButton;
    private final TextView titleView;
    private final ImageView rightButton;

    public DefaultHeaderView(Context context) {
        root = new LinearLayout(context);
        leftButton = new ImageView(context);
        // Only the left button gets an icon, the platform revert drawable; the right one stays
        // empty until a caller sets one.
        leftButton.setImageResource(android.R.drawable.ic_menu_revert);
        titleView = new TextView(context);
        rightButton = new ImageView(context);
        root.addView(leftButton);
        // Width 0 with weight 1 lets the title fill the space the buttons leave, which pins the
        // right button to the row's end.
        root.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        root.addView(rightButton);
    }

    @Override
    public void attachTo(ViewGroup parent) {
        // Call this once: adding a root that already has a parent throws IllegalStateException.
        parent.addView(root);
    }

    @Override
    public View getLeftButton() {
        return leftButton;
    }

    @Override
    public View getRightButton() {
        return rightButton;
    }

    @Override
    public TextView getTitleView() {
        return titleView;
    }
}

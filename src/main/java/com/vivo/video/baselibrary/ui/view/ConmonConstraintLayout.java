/*
 * ConstraintLayout that logs each visibility change it receives and then passes it to one optional
 * listener. All constructors chain to the three-argument one, which calls an empty initView.
 */
package com.vivo.video.baselibrary.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.util.PerfLogger;

public class ConmonConstraintLayout extends ConstraintLayout {

    /**
     * Holds a single listener: setting a new one replaces the old one, and null stops forwarding.
     */
    private OnVisibilityChangedListener visibilityListener;

    public interface OnVisibilityChangedListener {
        void onChanged(View changedView, int visibility);
    }

    public ConmonConstraintLayout(Context context) {
        this(context, null);
    }

    public ConmonConstraintLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ConmonConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }


    private void initView() {

    }

    public ConmonConstraintLayout.OnVisibilityChangedListener getOnVisibilityChangedListener() {
        return visibilityListener;
    }

    /**
     * The framework calls this when this view or one of its ancestors changes visibility, so
     * changedView may be an ancestor and not this layout. The listener gets the same arguments
     * after the log line.
     */
    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        PerfLogger.logInfo("VisiableConstraintLayou", (new StringBuilder())
                .append("onVisibilityChanged changedView:")
                .append(changedView)
                .append(", visibility")
                .append(visibility).toString());
        if (visibilityListener != null) {
            visibilityListener.onChanged(changedView, visibility);
        }
    }

    public void setOnVisibilityChangedListener(ConmonConstraintLayout.OnVisibilityChangedListener listener) {
        this.visibilityListener = listener;
    }
}

/*
 * A RelativeLayout whose Checkable state lives in one child: a VRadioButtonTextView with id
 * android.R.id.text1, captured in onViewAdded as children are attached. Every Checkable call
 * forwards to that child. Until one is captured, isChecked reports false, and setChecked and
 * toggle do nothing.
 */
package com.torviria.widget.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;
import android.widget.RelativeLayout;

public class CheckableRelativeLayout extends RelativeLayout implements Checkable {
    private VRadioButtonTextView textView;

    public CheckableRelativeLayout(Context context) {
        this(context, null);
    }

    public CheckableRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CheckableRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean isChecked() {
        return textView != null && textView.isChecked();
    }

    @Override
    public void onViewAdded(View view) {
        super.onViewAdded(view);
        // Both the id and the type must match; if several such children are added, each one
        // replaces the last.
        if (view.getId() == android.R.id.text1 && view instanceof VRadioButtonTextView) {
            textView = (VRadioButtonTextView) view;
        }
    }

    @Override
    public void setChecked(boolean b) {
        if (textView != null) {
            textView.setChecked(b);
        }
    }

    @Override
    public void toggle() {
        if (textView != null) {
            setChecked(!textView.isChecked());
        }
    }
}

/*
 * A button row that stacks its buttons vertically once any visible button's text is ellipsized.
 * The check runs in onLayout, after the buttons have been measured and have their text layouts.
 */
package com.vivo.common.widget.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

public class VDialogButtonPanel extends LinearLayout {
    public VDialogButtonPanel(Context context) {
        super(context);
    }

    private void setStacked(boolean stacked) {
        // Orientation 1 is LinearLayout.VERTICAL and 0 is HORIZONTAL.
        setOrientation(stacked ? 1 : 0);
    }

    public VDialogButtonPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VDialogButtonPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // Switches to a vertical layout when a visible button's text gets ellipsized.
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int childCount = getChildCount();
        for (int index = 0; index < childCount; index++) {
            View child = getChildAt(index);
            if (child.getVisibility() == 0 && child instanceof Button) {
                Button button = (Button) child;
                if (button.getText() != null) {
                    int lineCount = button.getLineCount();
                    // Only the last line's ellipsis count is read; a button whose text Layout is
                    // not built yet counts as 0.
                    int ellipsisCount = button.getLayout() != null ? button.getLayout().getEllipsisCount(lineCount - 1) : 0;
                    if (ellipsisCount != 0) {
                        // Nothing here sets the panel back to horizontal, so it stays stacked even
                        // if the text fits later.
                        setStacked(true);
                    }
                }
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}

/*
 * A dialog message text view that picks its gravity from the line count found in each onMeasure.
 */
package com.vivo.common.widget.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class VDialogContentMessageTextView extends TextView {
    public VDialogContentMessageTextView(Context context) {
        super(context);
    }

    public VDialogContentMessageTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Gravity is chosen after super.onMeasure because the line count depends on the width just
        // measured.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Multi-line messages are left-aligned and vertically centered, while a single line is
        // fully centered.
        if (getLineCount() >= 2) {
            setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        } else {
            setGravity(Gravity.CENTER);
        }
    }
}

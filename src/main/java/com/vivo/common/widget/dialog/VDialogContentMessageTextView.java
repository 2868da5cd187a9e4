package com.vivo.common.widget.dialog;

import android.content.Context;
import android.util.AttributeSet;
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
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Multi-line messages are left-aligned and vertically centered (8388627 is START |
        // CENTER_VERTICAL), while a single line is fully centered (17 is CENTER).
        if (getLineCount() >= 2) {
            setGravity(8388627);
        } else {
            setGravity(17);
        }
    }
}

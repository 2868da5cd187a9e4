// Stand-in for the maker's UI library progress view (com.torviria.resources.base.drawable
// VProgressBar, not available): the platform's circular progress bar.
package com.torviria.resources.base.drawable;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class VProgressBar extends ProgressBar {

    public VProgressBar(Context context) {
        super(context);
    }

    public VProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

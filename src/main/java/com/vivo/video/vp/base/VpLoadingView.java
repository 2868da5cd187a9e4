/*
 * Subclass of VProgressBar that adds nothing: each of its three constructors passes its arguments
 * straight to the matching superclass constructor.
 */
package com.vivo.video.vp.base;

import android.content.Context;
import android.util.AttributeSet;

import com.torviria.resources.base.drawable.VProgressBar;

public class VpLoadingView extends VProgressBar {
    public VpLoadingView(Context context) {
        super(context);
    }

    public VpLoadingView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public VpLoadingView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }
}

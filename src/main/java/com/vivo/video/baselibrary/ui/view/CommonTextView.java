/*
 * A text view whose text size can be bounded through TextSizeLimiter, using a limit read from the
 * text_size_limit styleable attribute. The limit is applied once after the attributes are read.
 * Every setTextSize(float) call is then routed through the limiter, but only when the limit is a
 * value up to 7 and the view was created with an Activity context.
 */
package com.vivo.video.baselibrary.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import lib.video.base.library.Styleables;
import lib.video.base.library.ui.text.TextSizeLimiter;

public class CommonTextView extends AppCompatTextView {
    private Context context;
    /**
     * -1 means no limit; the single-argument constructor reads no attributes, so the value stays
     * -1 there.
     */
    private int textSizeLimit = -1;

    public CommonTextView(Context context) {
        super(context);
        this.context = context;
    }

    public CommonTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        readAttributes(context, attrs);
    }

    public CommonTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        readAttributes(context, attrs);
    }

    public void readAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = null;
        try {
            // The array is recycled in finally, so it is released even when reading the attribute
            // throws.
            typedArray = context.obtainStyledAttributes(attrs, Styleables.CommonTextView);
            this.textSizeLimit = typedArray.getInteger(Styleables.CommonTextView_text_size_limit, -1);
        } finally {
            if (typedArray != null) {
                typedArray.recycle();
            }
        }
        applyTextSizeLimit();
    }

    private void applyTextSizeLimit() {
        int i = this.textSizeLimit;
        if (i != -1 && i <= 7 && (this.context instanceof Activity)) {
            TextSizeLimiter.applyTextSizeLimit((Activity) this.context, this, i);
        }
    }

    @Override
    public final void setTextSize(int unit, float size) {
        // Declared final so subclasses cannot override it; it goes straight to the parent and
        // never passes through the limiter.
        super.setTextSize(unit, size);
    }

    @Override
    public void setTextSize(float size) {
        // The size is set through the limiter; when no limit applies, or the context is not
        // an Activity, the size is set directly.
        limitTextSize(size);
    }

    private void limitTextSize(float size) {
        int i = this.textSizeLimit;
        if (i != -1 && i <= 7 && (this.context instanceof Activity)) {
            TextSizeLimiter.setLimitedTextSize((Activity) this.context, this, size, i);
        } else {
            super.setTextSize(size);
        }
    }
}

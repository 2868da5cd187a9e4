/*
 * ImageView whose optional src_replace attribute, when set, replaces the image loaded from src
 * during construction. Only the constructors that receive attributes call applyAttributes, which
 * first passes the view to ScreenFoldUtils.adapt.
 */
package com.vivo.video.baselibrary.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.vivo.defaultPlayer.R;
import app.util.ScreenFoldUtils;

public class ResourceOptionalImageView extends ImageView {
    /**
     * Read inside this class's constructors, so a subclass's initializers or constructor body run
     * too late to change it for that check.
     */
    protected boolean srcReplaceEnabled = true;

    public ResourceOptionalImageView(Context context) {
        super(context);
    }

    private void applyAttributes(AttributeSet attrs) {
        // Runs before the null and flag checks, so it applies even when no attributes are read.
        ScreenFoldUtils.adapt(this, 0);
        if (attrs == null) {
            return;
        }
        if (!srcReplaceEnabled) {
            return;
        }
        // src_replace is applied after the super constructor has set src, so it overrides it; a
        // missing attribute leaves the image from src in place.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.ResourceOptionalImageView);
        try {
            if (typedArray.hasValue(R.styleable.ResourceOptionalImageView_src_replace)) {
                setImageDrawable(typedArray.getDrawable(R.styleable.ResourceOptionalImageView_src_replace));
            }
        } finally {
            typedArray.recycle();
        }
    }

    public ResourceOptionalImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(attrs);
    }

    public ResourceOptionalImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyAttributes(attrs);
    }
}

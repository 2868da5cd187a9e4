/*
 * TextView whose text size is capped through FontSizeUtils when it is built, using the limit_size
 * attribute with 5 as the default. reset reapplies a cap of 5 later using the stored Context.
 */
package com.vivo.video.vp.base;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.Keep;
import androidx.appcompat.widget.AppCompatTextView;

@Keep
public class VpFontSizeLimitTextView extends AppCompatTextView {
    /**
     * Kept so reset can get a Context after construction.
     */
    private Context mContext;

    public VpFontSizeLimitTextView(Context context) {
        super(context);
        this.mContext = context;
        init(context, null, 0);
    }

    public VpFontSizeLimitTextView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.mContext = context;
        init(context, attributeSet, 0);
    }

    /**
     * Every constructor calls this after super. The TypedArray is recycled as soon as the limit is
     * read, before the size is changed.
     */
    private void init(Context context, AttributeSet attributeSet, int defStyleAttr) {
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, StyleableRes.FontSizeLimitTextView, defStyleAttr, 0);
        // getInt also returns 5 when limit_size is absent from the XML.
        int dimension = (obtainStyledAttributes == null ? 5 : obtainStyledAttributes.getInt(StyleableRes.FontSizeLimitTextView_limit_size, 5));
        if (obtainStyledAttributes != null) {
            obtainStyledAttributes.recycle();
        }
        FontSizeUtils.resetFontSizeForView(context, this, dimension);
    }

    public void reset() {
        // Passes limit 5. A result of 0.0 leaves the current text size as it is.
        float limitedTextSize = FontSizeUtils.getLimitedTextSize(this.mContext, this, 5);
        if (limitedTextSize != 0.0f) {
            // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the size is applied in pixels.
            setTextSize(0, limitedTextSize);
        }
    }

    public VpFontSizeLimitTextView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.mContext = context;
        init(context, attributeSet, defStyleAttr);
    }
}

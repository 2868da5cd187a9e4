/*
 * Applies font variation settings to text drawn under the span, by passing them to the TextPaint
 * on API 26 and later. It extends UnderlineSpan, but updateDrawState does not call super, so no
 * underline is drawn.
 */
package com.vivo.video.player.view;

import android.os.Build;
import android.os.Parcel;
import android.text.TextPaint;
import android.text.style.UnderlineSpan;

/**
 * 支持修改字体粗细
 */
public class FontWeightSpan extends UnderlineSpan {
    /**
     * Package-private and never set in this class; applyFontWeight hands it to the paint
     * unchanged.
     */
    String fontVariationSettings;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    public int getSpanTypeId() {
        return 0;
    }

    public void applyFontWeight(TextPaint paint) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            paint.setFontVariationSettings(fontVariationSettings);
        }
    }

    @Override
    public void updateDrawState(TextPaint tp) {
        applyFontWeight(tp);
    }
}

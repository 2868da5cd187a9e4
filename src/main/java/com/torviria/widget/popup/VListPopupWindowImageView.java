/*
 * An ImageView whose stored tint is applied only while a VectorDrawable is shown. Storing a tint
 * list re-checks the current drawable, and every setImageDrawable call re-checks the new one
 * before handing it to the superclass.
 */
package com.torviria.widget.popup;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.VectorDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class VListPopupWindowImageView extends ImageView {
    private ColorStateList tintList;

    public VListPopupWindowImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        updateTint(drawable);
        super.setImageDrawable(drawable);
    }

    // 仅对矢量图着色，其他图片清除着色
    private void updateTint(Drawable drawable) {
        // With no stored list, existing tinting is left as it is, so clearing the stored list with
        // null keeps whatever tint was last applied.
        if (this.tintList == null) {
            return;
        }
        if (!(drawable instanceof VectorDrawable)) {
            this.setImageTintList(null);
            return;
        }
        this.setImageTintList(tintList);
    }

    public void setImageTintListTorviRia(ColorStateList tintList) {
        this.tintList = tintList;
        updateTint(this.getDrawable());
    }

}

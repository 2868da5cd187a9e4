/*
 * Inflates the title layout, keeps references to its back button, title text and two icon views,
 * then applies the optional styleable attributes before adding the inflated root. Callers set the
 * text and the back handler through the setters and get the icon views to wire up themselves.
 */
package com.vivo.video.vp.title;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.video.vp.base.DebouncedClickListener;
import com.vivo.video.vp.base.IdRes;
import com.vivo.video.vp.base.LayoutRes;
import com.vivo.video.vp.base.StyleableRes;

/**
 * Title bar of the player: a back button, the title text and the icon buttons (0 = cast, 1 = share).
 * A layout may give icon 0 another picture (res_icon_first) and hide icon 1 (show_icon_second), as
 * the cast overlay does, whose icon 0 opens Share.
 */
public class VpTitleView extends RelativeLayout {
    private View backButton;
    private TextView titleText;
    private View[] iconViews;

    public VpTitleView(Context context) {
        this(context, null);
    }

    public VpTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflated with attachToRoot false so the attributes can be applied first; addView at the
        // end attaches it.
        LinearLayout rootLayout = (LinearLayout) LayoutInflater.from(context)
                .inflate(LayoutRes.common_vp_title_layout, this, false);
        backButton = rootLayout.findViewById(IdRes.vp_title_back);
        titleText = rootLayout.findViewById(IdRes.vp_title_text);
        // Index 0 is vp_title_icon1 and index 1 is vp_title_icon2, the order that the attribute
        // handling and getIconViews use.
        iconViews = new View[]{rootLayout.findViewById(IdRes.vp_title_icon1), rootLayout.findViewById(IdRes.vp_title_icon2)};
        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableRes.VpTitleView);
        // Only an explicit attribute replaces the image; the cast needs vp_title_icon1 to be an
        // ImageView.
        if (typedArray.hasValue(StyleableRes.VpTitleView_res_icon_first)) {
            ((ImageView) iconViews[0]).setImageResource(typedArray.getResourceId(StyleableRes.VpTitleView_res_icon_first, 0));
        }
        // Defaults to true, so icon 1 stays visible unless the layout sets show_icon_second to
        // false.
        if (!typedArray.getBoolean(StyleableRes.VpTitleView_show_icon_second, true)) {
            iconViews[1].setVisibility(GONE);
        }
        // The TypedArray is recycled once both attributes are read; it must not be used after
        // this.
        typedArray.recycle();
        addView(rootLayout);
    }

    public TextView getTitleTextView() {
        return titleText;
    }

    public void setTitleText(String title) {
        titleText.setText(title);
    }

    public void setOnBackClickListener(DebouncedClickListener listener) {
        backButton.setOnClickListener(listener);
    }

    public View[] getIconViews() {
        // Returns the held array itself, so changes a caller makes to its entries affect this
        // view's references.
        return iconViews;
    }
}

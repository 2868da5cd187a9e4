package com.vivo.video.vp.title;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.video.vp.base.DebouncedClickListener;
import com.vivo.video.vp.base.IdRes;
import com.vivo.video.vp.base.LayoutRes;

/**
 * Title bar of the player: a back button, the title text and the icon buttons (0 = cast, 1 = share).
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
        LinearLayout rootLayout = (LinearLayout) LayoutInflater.from(context)
                .inflate(LayoutRes.common_vp_title_layout, this, false);
        backButton = rootLayout.findViewById(IdRes.vp_title_back);
        titleText = rootLayout.findViewById(IdRes.vp_title_text);
        iconViews = new View[]{rootLayout.findViewById(IdRes.vp_title_icon1), rootLayout.findViewById(IdRes.vp_title_icon2)};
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
        return iconViews;
    }
}

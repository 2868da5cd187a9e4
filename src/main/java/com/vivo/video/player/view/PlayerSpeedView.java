/*
 * Inflates the playback-speed layout into a frame and passes each visibility change to a show hook
 * or a hide hook. Both hooks are empty, so visibility and detaching behave as in FrameLayout.
 */
package com.vivo.video.player.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.vivo.video.player.LayoutRes;
import com.vivo.video.player.ViewIds;

public class PlayerSpeedView extends FrameLayout{

    public PlayerSpeedView(Context context) {
        this(context, null);
    }

    public PlayerSpeedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        inflate(getContext(), LayoutRes.player_speed_layout, this);
        TextView speedText = (TextView) findViewById(ViewIds.player_speed_text);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);

        // Any value other than VISIBLE, INVISIBLE as well as GONE, goes to onHide.
        if (visibility == VISIBLE) {
            onShow();
        } else {
            onHide();
        }
    }

    private void onShow() {
    }

    private void onHide() {
    }

}

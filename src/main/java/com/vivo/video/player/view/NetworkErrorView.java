/*
 * Shows the network error hint with a back button and a retry button, each forwarding clicks to a
 * listener that can be set at any time. initViews inflates the layout once at construction and
 * returns early if the back view is absent, leaving the error text and the retry wiring unset.
 * setErrorTip falls back to a default invalid-network message for null or empty text.
 * updateBackVisibility shows the back view only in full screen.
 */
package com.vivo.video.player.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.vivo.video.player.LayoutRes;
import com.vivo.video.player.StringRes;
import com.vivo.video.player.ViewIds;

import app.util.DisplayUtils;

/**
 * Description :网络错误引导
 */
public class NetworkErrorView extends FrameLayout {

    private OnClickListener backClickListener;
    private OnClickListener retryClickListener;
    private TextView errorText;
    private ImageView backButton;


    public NetworkErrorView(Context context) {
        this(context, null);
    }

    public NetworkErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        if(getContext() == null) {
            return;
        }
        View.inflate(getContext(), getContentLayout(), this);
        View ivBack = findViewById(ViewIds.iv_back);
        // Returning here also leaves errorText null, so setErrorTip then does nothing.
        if(ivBack == null) {
            return;
        }
        // The back view starts visible; updateBackVisibility hides it outside full screen.
        ivBack.setVisibility(VISIBLE);
        ivBack.setOnClickListener(v -> {
            if (backClickListener != null) {
                backClickListener.onClick(v);
            }
        });
        errorText = findViewById(ViewIds.video_error_text);
        TextView errorRetryButton = findViewById(ViewIds.video_error_retry_btn);
        errorRetryButton.setOnClickListener(v -> {
            if (retryClickListener != null) {
                retryClickListener.onClick(v);
            }
        });
    }

    protected int getContentLayout() {
        return LayoutRes.player_video_network_error_hint;
    }

    public void setBackBtnVisible(boolean show) {
        if (backButton != null) {
            backButton.setVisibility(show ? VISIBLE : GONE);
        }
    }

    public void setBackClickListener(OnClickListener backClickListener) {
        this.backClickListener = backClickListener;
    }

    /**
     * 设置错误码提示
     *
     * @param tip 错误码提示
     */
    public void setErrorTip(String tip) {
        if (errorText == null) {
            return;
        }
        // TextUtils.isEmpty treats null and empty alike, so both show the default invalid-network
        // text.
        if (!TextUtils.isEmpty(tip)) {
            errorText.setText(tip);
        } else {
            errorText.setText(DisplayUtils.getString(StringRes.player_error_text_invalid_network));
        }
    }

    public void setRetryClickListener(OnClickListener retryClickListener) {
        this.retryClickListener = retryClickListener;
    }

    public void updateBackVisibility(boolean isFullScreen) {
        // Looks the back view up on each call and does nothing if the layout lacks it.
        View ivBack = findViewById(ViewIds.iv_back);
        if(ivBack == null) {
            return;
        }
        ivBack.setVisibility(isFullScreen? VISIBLE : GONE);
    }
}

/*
 * Wraps a progress bar from an inflated layout so callers can set the volume level through
 * setProgress, which is ignored while the bar is missing.
 */
package com.vivo.video.player.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.vivo.video.player.LayoutRes;
import com.vivo.video.player.ViewIds;

import app.util.ViewUtils;

public class VolumeProgressView extends FrameLayout {
    protected ProgressBar progressBar;

    public VolumeProgressView(Context context) {
        this(context, null);
    }

    public VolumeProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public void initViews() {
        // With this as the root, inflate returns this view, so the visibility call below makes the
        // whole container visible.
        View view = View.inflate(getContext(), getContentViewId(), this);
        progressBar = view.findViewById(ViewIds.volume_progressbar_view);
        ViewUtils.setViewVisibility(view, VISIBLE);
    }

    protected int getContentViewId() {
        return LayoutRes.player_video_progress_view;
    }

    public void setProgress(int value) {
        if (progressBar == null) {
            return;
        }
        // ProgressBar clamps values outside 0 to its maximum, so callers need not range-check.
        progressBar.setProgress(value);
    }

}

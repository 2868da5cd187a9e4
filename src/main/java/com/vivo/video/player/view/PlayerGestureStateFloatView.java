/*
 * Shows vertical volume and brightness bars while the user drags up or down, and hides them
 * afterwards. A gesture handler calls updateVolume or updateBright with each vertical delta. Each
 * call cancels any pending hide, sets the side margins for the current orientation, shows the
 * matching bar and moves its progress within 0 to max. scheduleHide posts a hide through the
 * view's Handler 500 ms later, so the bars disappear only if no new update arrives first.
 */
package com.vivo.video.player.view;

import android.content.Context;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.vivo.video.player.LayoutRes;
import com.vivo.video.player.ViewIds;
import com.vivo.video.vp.seekbar.VpSeekBarVerticalView;

import app.core.GlobalContext;
import app.util.SystemUtils;
import app.util.DisplayUtils;
import e.b.c.a.log.Logger;

/**
 * 上下滑动的时候的view，用于显示音量/亮度的进度指示
 */
public class PlayerGestureStateFloatView extends FrameLayout {

    /**
     * Set to style 1. updateMargins sets its left margin.
     */
    protected VpSeekBarVerticalView volumeSeekBar;

    /**
     * Set to style 0. updateMargins sets its right margin.
     */
    protected VpSeekBarVerticalView lightSeekBar;

    public PlayerGestureStateFloatView(Context context) {
        this(context, null);
    }

    public PlayerGestureStateFloatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * In landscape both bars get a 36 dp side margin, and in any other orientation 16 dp. The bars
     * must sit in a RelativeLayout, because their layout params are cast to
     * RelativeLayout.LayoutParams.
     */
    private void updateMargins() {
        if(volumeSeekBar == null ||  lightSeekBar == null) return;
        if (null == getContext() || null == getContext().getResources()
                || null == getContext().getResources().getConfiguration()) {
            Logger.logError("PlayerGestureStateFloatView", "exist null");
            return;
        }
        if (getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            RelativeLayout.LayoutParams volumeSeekBarParams = (RelativeLayout.LayoutParams) volumeSeekBar.getLayoutParams();
            volumeSeekBarParams.leftMargin = DisplayUtils.dpToPx(36.0F);
            volumeSeekBar.setLayoutParams(volumeSeekBarParams);

            RelativeLayout.LayoutParams lightSeekBarParams = (RelativeLayout.LayoutParams) lightSeekBar.getLayoutParams();
            lightSeekBarParams.rightMargin = DisplayUtils.dpToPx(36.0F);
            lightSeekBar.setLayoutParams(lightSeekBarParams);
            Logger.debugLog("PlayerGestureStateFloatView", "margin 36");
        } else {
            RelativeLayout.LayoutParams volumeSeekBarParams = (RelativeLayout.LayoutParams) volumeSeekBar.getLayoutParams();
            volumeSeekBarParams.leftMargin = DisplayUtils.dpToPx(16.0F);
            volumeSeekBar.setLayoutParams(volumeSeekBarParams);

            RelativeLayout.LayoutParams lightSeekBarParams = (RelativeLayout.LayoutParams) lightSeekBar.getLayoutParams();
            lightSeekBarParams.rightMargin = DisplayUtils.dpToPx(16.0F);
            lightSeekBar.setLayoutParams(lightSeekBarParams);
            Logger.debugLog("PlayerGestureStateFloatView", "16");
        }
    }

    /**
     * Inflates the tablet or phone layout, binds both bars and starts them hidden. It runs from
     * the constructor, so getContentLayout must not depend on subclass fields.
     */
    private void initView() {
        inflate(getContext(), getContentLayout(), this);
        volumeSeekBar = (VpSeekBarVerticalView) findViewById(ViewIds.vp_volume_seekbar_view);
        lightSeekBar = (VpSeekBarVerticalView) findViewById(ViewIds.vp_light_seekbar_view);
        lightSeekBar.setStyle(0);
        volumeSeekBar.setStyle(1);
        volumeSeekBar.setVisibility(GONE);
        lightSeekBar.setVisibility(GONE);
    }

    /**
     * Sets the max to 900 before applying the percent, so a later updateBright clamps against 900.
     */
    public void setLightPercent(float percent) {
        if (lightSeekBar != null) {
            lightSeekBar.setMaxProgress(900);
            lightSeekBar.setPercent(percent);
        }
    }

    public void hideAll() {
        Logger.debugLog("PlayerGestureStateFloatView", "hideAll");
        if (volumeSeekBar != null) {
            volumeSeekBar.setVisibility(GONE);
        }
        if (lightSeekBar != null) {
            lightSeekBar.setVisibility(GONE);
        }
    }

    protected int getContentLayout() {
        return SystemUtils.isTabletDevice() ? LayoutRes.video_player_state_progress_view_pad : LayoutRes.video_player_state_progress_view;
    }

    /**
     * Subtracts detY from the current progress, so a negative delta raises it, then clamps the
     * result to 0 to max. For example, progress 450 with max 900: detY -30 gives 480, and detY 600
     * gives -150, which is clamped to 0. Returns the stored progress for the caller to apply.
     */
    public int updateBright(int detY) {
        Logger.logInfo("PlayerGestureStateFloatView", "updateBright:" + detY);
        // Removes any hide that scheduleHide posted, so the bar stays up while the drag continues.
        handler.removeCallbacks(hideRunnable);
        updateMargins();
        lightSeekBar.setVisibility(VISIBLE);

        int progress = lightSeekBar.getProgress() + -detY;
        if (progress < 0) {
            progress = 0;
        }

        if (progress > lightSeekBar.getMaxProgress()) {
            progress = lightSeekBar.getMaxProgress();
        }

        lightSeekBar.setProgress(progress);

        return progress;
    }

    public void setVolumePercent(float percent) {
        if (volumeSeekBar != null) {
            volumeSeekBar.setMaxProgress(900);
            volumeSeekBar.setPercent(percent);
        }
    }

    /**
     * Does the same arithmetic as updateBright on the volume bar. When no AudioManager is
     * available it returns 0 and leaves the progress unchanged, but by then the bar is already
     * shown.
     */
    public int updateVolume(int detY) {
        Logger.logInfo("PlayerGestureStateFloatView", "updateVolume:" + detY);
        handler.removeCallbacks(hideRunnable);
        updateMargins();
        volumeSeekBar.setVisibility(VISIBLE);

        if (null == ((AudioManager)GlobalContext.getContext().getSystemService(Context.AUDIO_SERVICE))) {
            return 0;
        }
        int progress = volumeSeekBar.getProgress() + -detY;
        if (progress < 0) {
            progress = 0;
        }

        if (progress > volumeSeekBar.getMaxProgress()) {
            progress = volumeSeekBar.getMaxProgress();
        }
        volumeSeekBar.setProgress(progress);

        return progress;
    }

    private enum ShowStateType {
        BRIGHT,
        VOLUME,
        NONE
    }

    /**
     * Brings this view above its siblings first. BRIGHT and VOLUME only show a bar, and NONE posts
     * the hide for 500 ms later.
     */
    private void showState(ShowStateType stateType) {
        bringToFront();
        switch (stateType) {
            case BRIGHT:
                lightSeekBar.setVisibility(VISIBLE);
                break;
            case VOLUME:
                volumeSeekBar.setVisibility(VISIBLE);
                break;
            case NONE:
            default:
                handler.postDelayed(hideRunnable, 500);
                break;
        }
    }

    /**
     * Created on the thread that constructs the view, so hideRunnable runs on that thread's
     * looper.
     */
    private Handler handler = new Handler();
    private Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            if (volumeSeekBar != null) {
                volumeSeekBar.setVisibility(GONE);
            }
            if (lightSeekBar != null) {
                lightSeekBar.setVisibility(GONE);
            }
        }
    };

    /**
     * Each call posts another hide. Every posted run hides both bars, and removeCallbacks in
     * updateBright and updateVolume clears all pending runs at once.
     */
    public void scheduleHide() {
        showState(ShowStateType.NONE);
    }
}

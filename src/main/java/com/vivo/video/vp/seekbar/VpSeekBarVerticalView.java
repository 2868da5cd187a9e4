/*
 * A vertical brightness or volume slider that inflates its layout into the base class's fields and
 * turns vertical finger movement into progress. Dragging up raises progress by one unit per pixel
 * from the value at touch down. Each step goes through setProgress to the bar and icon before
 * SeekBarListener hears it.
 */
package com.vivo.video.vp.seekbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.vivo.video.vp.base.DensityUtils;
import com.vivo.video.vp.base.IdRes;
import com.vivo.video.vp.base.LayoutRes;
import com.vivo.video.vp.base.RoundCornerUtils;
import com.vivo.video.vp.base.VpDrawableIds;

public class VpSeekBarVerticalView extends BaseSeekBarView {

    /**
     * Y of the DOWN; moves are measured from it in whole pixels.
     */
    private int touchDownY;
    private int lastTouchY;

    public VpSeekBarVerticalView(Context context) {
        super(context);
    }

    public VpSeekBarVerticalView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VpSeekBarVerticalView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated without attaching, so addView can add it after applyStyle has set up the bar.
        container = inflater.inflate(LayoutRes.common_vp_seekbar_vertical_view, this, false);
        progressBar = container.findViewById(IdRes.vp_seek_bar_vertical);
        volumeAnimation = container.findViewById(IdRes.vp_seekbar_vertical_volume_lottie);
        oneMuteAnimation = container.findViewById(IdRes.vp_seekbar_vertical_one_mute_lottie);
        muteOneAnimation = container.findViewById(IdRes.vp_seekbar_vertical_mute_one_lottie);
        applyStyle();
        addView(container);
    }

    @Override
    protected void applyStyle() {
        progressBar.setMax(maxProgress);
        progressBar.setProgressDrawable(getResources().getDrawable(VpDrawableIds.common_vp_seekbar_vertical));
        // Clips the bar to a rounded outline.
        RoundCornerUtils.applyOutlineRadius(progressBar, 101);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Asks ancestors not to intercept on every event, even when touches are disabled.
        requestDisallowInterceptTouchEvent(true);
        if (!touchable) {
            // When not touchable, the default handling is used and the listener hears nothing.
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownY = (int) event.getY();
                touchStartProgress = getProgress();
                if (listener != null) {
                    listener.onTouchStart();
                }
                break;

            case MotionEvent.ACTION_MOVE:
                lastTouchY = (int) event.getY();
                // Screen y grows downward, so dragging up raises progress. For example, start 100,
                // down at y 500 and now at 400 gives 200, which is then clamped to 0..maxProgress.
                currentProgress = touchStartProgress + (touchDownY - lastTouchY);
                if (currentProgress <= 0) {
                    currentProgress = 0;
                }
                if (currentProgress >= maxProgress) {
                    currentProgress = maxProgress;
                }
                setProgress(currentProgress);
                if (listener != null) {
                    // Reports the bar's value read back after setProgress, with its fraction.
                    listener.onProgressChanged(getProgress(), getPercent());
                }
                break;

            // Only UP sends onTouchEnd; CANCEL falls to the default branch.
            case MotionEvent.ACTION_UP:
                if (listener != null) {
                    listener.onTouchEnd();
                }
                break;

            default:
                break;
        }
        // Events are consumed so the rest of the gesture arrives here.
        return true;
    }

    public void setSmallMode(boolean isSmall) {
        // The container is removed and re-added so the new bar size is laid out: 58x150 dp when
        // small, 64x176 dp otherwise.
        removeAllViews();
        if (isSmall) {
            progressBar.setLayoutParams(new RelativeLayout.LayoutParams(DensityUtils.dpToPx(getContext(), 58f), DensityUtils.dpToPx(getContext(), 150f)));
        } else {
            progressBar.setLayoutParams(new RelativeLayout.LayoutParams(DensityUtils.dpToPx(getContext(), 64f), DensityUtils.dpToPx(getContext(), 176f)));
        }
        // Reapplies max, drawable and outline to the resized bar.
        applyStyle();
        addView(container);
    }
}

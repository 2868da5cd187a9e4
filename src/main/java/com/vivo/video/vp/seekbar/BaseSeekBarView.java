/*
 * Base for a brightness or volume slider built from a ProgressBar and three Lottie views.
 * Subclasses create the views in initViews, which every constructor calls, and set the bar's max
 * and look in applyStyle; this class maps progress onto the bar and the icon. In brightness style
 * the main animation is scrubbed to the progress fraction. In volume style, updateVolumeIcon
 * switches between the scrubbed volume icon and two one-shot mute transitions, tracking the
 * previous level in lastState and the visible asset in currentAnimationFile.
 */
package com.vivo.video.vp.seekbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.airbnb.lottie.LottieAnimationView;

public abstract class BaseSeekBarView extends RelativeLayout {

    private static final String RES_COMMON_VOLUME = "common_vp_volume.json";
    private static final String RES_COMMON_LIGHT = "common_vp_light.json";
    private static final String RES_COMMON_ONE_MUTE = "common_vp_one_mute.json";
    private static final String RES_COMMON_MUTE_ONE = "common_vp_mute_one.json";
    protected ProgressBar progressBar;
    protected View container;
    protected LottieAnimationView volumeAnimation;
    protected LottieAnimationView oneMuteAnimation;
    protected LottieAnimationView muteOneAnimation;
    protected SeekBarListener listener;
    protected int touchStartProgress;
    protected int currentProgress;
    /**
     * Progress units of a full slider. It stays positive because setMaxProgress ignores zero or
     * less, and the percent math divides by it.
     */
    protected int maxProgress = 390;
    protected int style = 0; //0为亮度，1为音量
    /**
     * Previous volume level: -1 before the first update and 0 after mute, which makes the next
     * nonzero level play the unmute transition.
     */
    protected int lastState = -1; // 0 为静音
    /**
     * Read by subclasses' touch handling; this class only stores it.
     */
    protected boolean touchable = true;
    /**
     * Asset shown in volume style; it keeps the mute transition from replaying and the volume icon
     * from being reselected.
     */
    protected String currentAnimationFile;

    public BaseSeekBarView(Context context) {
        // initViews runs from this constructor before subclass fields are initialized.
        super(context);
        initViews(context);
    }

    public BaseSeekBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public BaseSeekBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    protected abstract void initViews(Context context);

    protected abstract void applyStyle();

    public int getMaxProgress() {
        return maxProgress;
    }

    /**
     * 设置最大值
     *
     * @param max 最大值
     */
    public void setMaxProgress(int max) {
        if (max <= 0) {
            return;
        }
        this.maxProgress = max;
        // Reapplied so the subclass pushes the new max into the ProgressBar.
        applyStyle();
    }

    public float getPercent() {
        // Fraction of the max; for example, 195 of 390 gives 0.5.
        return (float) progressBar.getProgress() / maxProgress;
    }

    /**
     * 设置当前进度百分比
     *
     * @param percent 百分比
     */
    public void setPercent(float percent) {
        // Out-of-range fractions are ignored, and the result is truncated to whole units: 0.5 of
        // 390 is 195.
        if (percent < 0 || percent > 1) {
            return;
        }
        int progress = (int) (maxProgress * percent);
        progressBar.setProgress(progress);
        if (style == 1) {
            updateVolumeIcon(progress);
        } else {
            volumeAnimation.setProgress(percent);
        }
    }

    public int getProgress() {
        return progressBar.getProgress();
    }

    /**
     * 设置当前进度
     *
     * @param progress 进度
     */
    public void setProgress(int progress) {
        // Values outside 0..maxProgress are ignored rather than clamped.
        if (progress < 0 || progress > maxProgress) {
            return;
        }
        if (style == 1) {
            updateVolumeIcon(progress);
        } else {
            float percent;
            percent = (float) progress / (float) maxProgress;
            volumeAnimation.setProgress(percent);
        }
        progressBar.setProgress(progress);
    }

    protected void showAnimation(String animationName) {
        // Does nothing until all three animation views exist.
        if (animationName == null || animationName.isEmpty()
                || volumeAnimation == null || oneMuteAnimation == null || muteOneAnimation == null) {
            return;
        }
        if (animationName.equals(RES_COMMON_VOLUME) || animationName.equals(RES_COMMON_LIGHT)) {
            volumeAnimation.setVisibility(VISIBLE);
            oneMuteAnimation.setVisibility(GONE);
            muteOneAnimation.setVisibility(GONE);
        } else if (animationName.equals(RES_COMMON_ONE_MUTE)) {
            volumeAnimation.setVisibility(GONE);
            oneMuteAnimation.setVisibility(VISIBLE);
            muteOneAnimation.setVisibility(GONE);
        } else {
            volumeAnimation.setVisibility(GONE);
            oneMuteAnimation.setVisibility(GONE);
            muteOneAnimation.setVisibility(VISIBLE);
        }
    }

    /**
     * @param progress 当前进度
     */
    private void updateVolumeIcon(int progress) {
        float percent;
        // Reaching zero plays the mute transition once. Further zeros skip this and only keep
        // lastState at 0.
        if (progress == 0 && !RES_COMMON_ONE_MUTE.equals(currentAnimationFile)) {
            currentAnimationFile = RES_COMMON_ONE_MUTE;
            showAnimation(RES_COMMON_ONE_MUTE);
            oneMuteAnimation.playAnimation();
            lastState = 0;
            return;
        }
        if (progress > 0) {
            // The first nonzero level after mute plays the unmute transition instead of scrubbing
            // the icon.
            if (lastState == 0) {
                // 从静音恢复非静音状态有渐变动画
                currentAnimationFile = RES_COMMON_MUTE_ONE;
                showAnimation(RES_COMMON_MUTE_ONE);
                muteOneAnimation.playAnimation();
                lastState = progress;
                return;
            } else {
                // Below 13% nothing changes, not even lastState. With max 390, levels 1 to 50
                // leave the icon as it was.
                if (progress < maxProgress * 0.13f) {
                    // 进度低于最大值的13%时不变动图标
                    return;
                }
                if (!RES_COMMON_VOLUME.equals(currentAnimationFile)) {
                    currentAnimationFile = RES_COMMON_VOLUME;
                    showAnimation(RES_COMMON_VOLUME);
                }
                percent = (float) progress / (float) maxProgress;
                volumeAnimation.setProgress(percent);
            }
        }
        lastState = progress;
    }

    public void setStyle(int style) {
        this.style = style;
        if (style == 1) {
            // The main animation view swaps its asset between volume and light;
            // currentAnimationFile is not changed here.
            volumeAnimation.setAnimation(RES_COMMON_VOLUME);
            showAnimation(RES_COMMON_VOLUME);
        } else {
            volumeAnimation.setAnimation(RES_COMMON_LIGHT);
            showAnimation(RES_COMMON_LIGHT);
        }
    }

    public void setSeekbarListener(SeekBarListener seekbarListener) {
        this.listener = seekbarListener;
    }

    public void setTouchable(boolean touchable) {
        this.touchable = touchable;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops Lottie playback when the view leaves the window.
        cancelAnimations();
    }

    public void cancelAnimations() {
        if (volumeAnimation != null) {
            volumeAnimation.cancelAnimation();
        }
        if (muteOneAnimation != null) {
            muteOneAnimation.cancelAnimation();
        }
        if (oneMuteAnimation != null) {
            oneMuteAnimation.cancelAnimation();
        }
    }
}

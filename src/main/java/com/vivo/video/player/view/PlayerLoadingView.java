/*
 * Shows a loading cover with a spinning, pulsing image and an optional download-speed label.
 * Making the view visible starts one AnimatorSet that rotates and scales the image, and any other
 * visibility cancels it. The animating flag stops repeated show calls from restarting the
 * animation. Subclasses can turn off the animation or the speed label by overriding canShowLoading
 * and canShowSpeed.
 */
package com.vivo.video.player.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.vivo.video.player.ColorRes;
import com.vivo.video.player.LayoutRes;
import com.vivo.video.player.ViewIds;
import com.vivo.video.player.utils.VideoUtils;

public class PlayerLoadingView extends FrameLayout {

    protected ImageView loadingImage;

    protected TextView speedText;

    private ObjectAnimator rotateAnimator;

    private ObjectAnimator scaleXAnimator;

    private ObjectAnimator scaleYAnimator;

    private AnimatorSet animatorSet;

    /**
     * Stays true from startAnimation until a hide or a detach cancels the set. While it is true,
     * further show calls do nothing.
     */
    private boolean animating = false;

    public PlayerLoadingView(Context context) {
        this(context, null);
    }

    public PlayerLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    protected boolean canShowLoading() {
        return true;
    }

    protected boolean canShowSpeed() {
        return true;
    }

    private String formatSpeed(long speed) {
        return VideoUtils.formatFileSize(speed) + "/s";
    }

    /**
     * Cancels only when the flag shows an animation was started, so hiding a view that is already
     * hidden does nothing.
     */
    private void stopAnimation() {
        if (animating && animatorSet != null) {
            animatorSet.cancel();
            animating = false;
        }
    }

    /**
     * Binds the image and speed label and fills the cover with a fixed color resource. It runs
     * from the constructor, before any subclass field initialisers.
     */
    protected void initView() {
        inflate(getContext(), LayoutRes.player_loading_view, this);
        loadingImage = (ImageView) findViewById(ViewIds.video_loading_progress);
        speedText = (TextView) findViewById(ViewIds.tv_speed);
        setBackgroundColor(getResources().getColor(ColorRes.player_loading_cover_color));
    }

    /**
     * The animating flag is cleared here, so after a detach the next show restarts the
     * animation.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animatorSet != null) {
            animatorSet.cancel();
        }
        animating = false;
    }


    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (!canShowLoading()) {
            return;
        }

        if (visibility == VISIBLE) {
            startAnimation(loadingImage);
        } else {
            stopAnimation();
        }
    }

    /**
     * The text is VideoUtils.formatFileSize of the speed followed by /s. Nothing is shown when the
     * label is missing or canShowSpeed is false.
     */
    public void updateSpeed(long speed) {
        if (speedText != null && canShowSpeed()) {
            speedText.setVisibility(VISIBLE);
            speedText.setText(formatSpeed(speed));
        }
    }

    /**
     * The animators and the set are built on first use and bound to the image passed that time;
     * later calls reuse them whatever image is passed. In each 1100 ms cycle the image turns
     * through 720 degrees. Over the same cycle it scales from 0.5 to 1, holds at 1, and returns to
     * 0.5, each stage taking a third of the cycle, and the cycle repeats forever.
     */
    private void startAnimation(ImageView imageView) {
        if (!animating) {
            animating = true;

            if (rotateAnimator == null) {
                rotateAnimator = ObjectAnimator.ofFloat(imageView,
                        "rotation", 0f, 720f);
                rotateAnimator.setRepeatCount(ObjectAnimator.INFINITE);
                rotateAnimator.setRepeatMode(ObjectAnimator.RESTART);
                rotateAnimator.setInterpolator(new LinearInterpolator());
            }

            if (scaleXAnimator == null) {
                scaleXAnimator = ObjectAnimator.ofFloat(imageView,
                        "scaleX", 0.5f, 1f, 1f, 0.5f);
                scaleXAnimator.setRepeatCount(ObjectAnimator.INFINITE);
                scaleXAnimator.setRepeatMode(ObjectAnimator.RESTART);
                scaleXAnimator.setInterpolator(new LinearInterpolator());
            }

            if (scaleYAnimator == null) {
                scaleYAnimator = ObjectAnimator.ofFloat(imageView,
                        "scaleY", 0.5f, 1f, 1f, 0.5f);
                scaleYAnimator.setRepeatCount(ObjectAnimator.INFINITE);
                scaleYAnimator.setRepeatMode(ObjectAnimator.RESTART);
                scaleYAnimator.setInterpolator(new LinearInterpolator());
            }

            if (animatorSet == null) {
                animatorSet = new AnimatorSet();
                animatorSet.play(rotateAnimator).with(scaleXAnimator).with(scaleYAnimator);
                animatorSet.setDuration(1100);
            }

            animatorSet.start();
        }
    }
}

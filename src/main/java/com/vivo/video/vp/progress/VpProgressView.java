/*
 * Draws a video progress bar with three seek bars, one per view mode (0, 1, 2); setMode shows only
 * the bar of the current mode, and time readouts sit above and beside it. Playback pushes
 * positions in through setTime, which turns milliseconds into bar units on a 0..maxProgress scale
 * and updates every bar and text. User drags come back through each bar's change listener, which
 * turns units back into milliseconds for the SeekListener. A drag grows the bar and shows the top
 * time line and a fake thumb image; release plays shrink animations, and in mode 0 a delayed
 * runnable later shrinks medium to small. Shared state (viewMode, currentStyle, seekbarViewStatus,
 * fromUser and the static isThumbAnimating) decides which animation may run and blocks setTime
 * while a drag or its release animation is under way.
 */
package com.vivo.video.vp.progress;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ScaleDrawable;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.vivo.video.vp.base.BezierInterpolator;
import com.vivo.video.vp.base.ConfigurationObserver;
import com.vivo.video.vp.base.DensityUtils;
import com.vivo.video.vp.base.IdRes;
import com.vivo.video.vp.base.LayoutRes;
import com.vivo.video.vp.base.RoundCornerUtils;
import com.vivo.video.vp.base.ThreadUtils2;
import com.vivo.video.vp.base.ViewAlphaListener;
import com.vivo.video.vp.base.ViewAlphaUtils;
import com.vivo.video.vp.base.VpDrawableIds;
import com.vivo.video.vp.base.VpFontTypeFaceUtils;
import com.vivo.video.vp.progress.time.TimeUtils;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * A RelativeLayout that inflates its content into rootLayout and adds it as a child. It consumes
 * no touches itself; progressLayout passes them on to the active seek bar. Mode numbers follow
 * viewMode and style numbers follow currentStyle.
 */
public class VpProgressView extends RelativeLayout {
    /**
     * Static, so every instance in the process shares it. It is set when a drag starts and cleared
     * when the release animation ends, when a tap ends or in cancelAnimations. While it is true,
     * setTime drops incoming positions so playback does not move the thumb under the finger.
     */
    private static boolean isThumbAnimating = false;
    /**
     * Public static flag. It is raised when the full-screen big-to-medium shrink is set up and
     * lowered when that animator ends or is cancelled, or by cancelAnimations.
     */
    public static boolean isFullScaleAnimating;
    private RelativeLayout topTimeLine;
    /**
     * Only set in mode 2 through setTopViewWithPicFlag. When true, the pic layout from
     * initTopPicView is faded instead of the plain top time line on drag and release.
     */
    private boolean isTopViewWithPic;
    private boolean isPicStyle;
    private TextView topStartText;
    private TextView topDividerText;
    private TextView topEndText;
    private RelativeLayout middleTimeLine;
    private TextView middleStartText;
    private TextView middleDividerText;
    private TextView middleEndText;
    private RelativeLayout middleLeftHolder;
    private LinearLayout topPicLayout;
    private ViewStub picViewStub;
    private TextView picStartText;
    private TextView picDividerText;
    private TextView picEndText;
    private ImageView picImage;
    private TextView picDescText;
    private VpSeekBarFrameLayout progressLayout;
    private VpDragSeekBar verticalSeekBar;
    private VpDragSeekBar verticalFullSeekBar;
    private VpDragSeekBar horizontalFullSeekBar;
    private RelativeLayout rootLayout;
    /**
     * Number of bar units for the whole duration, and the divisor of every unit-to-millisecond
     * conversion. With 1000 units and a 60000 ms video, one unit is 60 ms.
     */
    private int maxProgress = 1000;
    /**
     * Total length in milliseconds, written only by an accepted setTime call. Until then it is 0,
     * so every position reported to SeekListener is 0.
     */
    private long totalDuration;
    /**
     * True while a bar reports a drag through UserTouchListener.onDragStateChanged. The change
     * listeners read this field, not SeekBar's own fromUser argument, to tell a drag from a tap or
     * a programmatic change.
     */
    private boolean fromUser;
    // 0 竖屏，1 竖屏全屏，2 横屏全屏
    private int viewMode = 0;
    private boolean isMediumStyle;
    /**
     * Set true by setMode(0) and false by modes 1 and 2. MiddleLayoutListener reads it: when it is
     * true, the middle time line is kept invisible and its left holder gone.
     */
    private boolean isVerticalFull;
    // 1 触摸中，2 停止触摸
    private int seekbarViewStatus = 0;
    // 0 小号，1 中号，2 大号
    private int currentStyle = 0;
    private boolean touchEnabled = true;
    /**
     * Main-thread handler that posts and cancels the delayed shrink runnables.
     * onDetachedFromWindow removes both runnables from it.
     */
    private final Handler handler = ThreadUtils2.getMainHandler();
    /**
     * Posted 2000 ms after a mode-0 release, or reposted during a drag. It shrinks medium to small
     * with the full 300 ms animation and fades the middle time line when showMiddleTime is set.
     */
    private Runnable hideRunnable = () -> animateMediumToSmall(true, false);
    /**
     * Same shrink with flag true: a 1 ms animation, the middle time line hidden at once and no
     * fake thumb animation.
     */
    private Runnable showRunnable = () -> animateMediumToSmall(true, true);
    private SeekListener seekListener;
    private SingleClickListener singleClickListener;
    private ValueAnimator scaleAnimator;
    private ValueAnimator smallToBigAnimator;
    private ValueAnimator bigToMediumAnimator;
    private AnimatorSet fadeOutSet;
    private AnimatorSet fadeInSet;
    private AnimatorSet scaleSet;
    private AnimatorSet alphaSet;
    /**
     * Start and end colours of the progress gradient for the mode-0 bar. The apply methods need at
     * least two entries and transformStyle checks for exactly two before rebuilding the progress
     * layer.
     */
    private List<Integer> verticalColors = new ArrayList<>();
    private List<Integer> verticalFullColors = new ArrayList<>();
    private List<Integer> horizontalFullColors = new ArrayList<>();
    /**
     * Image that stands in for the real thumb during press and release animations. Meanwhile the
     * real thumb is swapped for a transparent one, and onProgressChanged places the fake one from
     * the real thumb's bounds.
     */
    private ImageView fakeThumb;
    private List<TouchListener> touchListeners = new ArrayList<>();
    /**
     * Private copies made from the constant states, created after the superclass constructor and
     * before initView. bigThumb and mediumThumb are templates for seek bar thumbs; the Scale pair
     * feed the fake thumb image. Each use calls newDrawable again, so views do not share one thumb
     * instance.
     */
    private Drawable bigThumb = getResources().getDrawable(VpDrawableIds.common_vp_seekbar_thumb_big).getConstantState().newDrawable();
    private Drawable bigThumbScale = getResources().getDrawable(VpDrawableIds.common_vp_seekbar_thumb_big).getConstantState().newDrawable();
    private Drawable mediumThumb = getResources().getDrawable(VpDrawableIds.common_vp_seekbar_thumb_medium).getConstantState().newDrawable();
    private Drawable mediumThumbScale = getResources().getDrawable(VpDrawableIds.common_vp_seekbar_thumb_medium).getConstantState().newDrawable();
    /**
     * Null until setVerticalDefaultSeekBarColor is called. Once set, transformStyle(0) re-applies
     * it, because the small bar gets a fresh progress drawable without the tint.
     */
    private Integer defaultSeekBarColor;
    /**
     * Changed only in mode 0 through setVerticalWithMiddleTime. It decides whether press and
     * release animations fade the middle time line out and in.
     */
    private boolean showMiddleTime = false;
    private LinearLayout middleDividerEnd;
    private View middleLeftAddition;
    /**
     * Kept in a field so resetMiddleTimeLine can remove this exact instance before adding it
     * again, which keeps at most one registration.
     */
    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new MiddleLayoutListener(this);

    /**
     * Global layout callback that puts middleDividerEnd just right of the start time text once
     * that text has been measured. It holds the view only through a weak reference, so a
     * registration left on the view tree observer does not keep the progress view reachable.
     */
    private static class MiddleLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        private final WeakReference<VpProgressView> viewRef;

        public MiddleLayoutListener(VpProgressView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void onGlobalLayout() {
            VpProgressView view = viewRef.get();
            if (view == null) {
                return;
            }

            if (view.middleStartText != null && view.middleDividerEnd != null && view.middleTimeLine != null
                    && view.middleLeftHolder != null) {
                // The divider margin is the text width plus a 4 dp gap. Before the first measure
                // the width is 0, and a fixed 38 dp is used instead.
                int width = view.middleStartText.getWidth();
                if (width > 0) {
                    view.setMiddleDividerMargin(width + DensityUtils.dpToPx(view.getContext(), 4.0f));
                } else {
                    view.setMiddleDividerMargin(DensityUtils.dpToPx(view.getContext(), 38.0f));
                }
                // The listener stays registered until a real width has been seen, so a later
                // layout pass replaces the fallback margin with the measured one.
                if (width > 0) {
                    if (view.middleStartText.getViewTreeObserver() != null) {
                        view.middleStartText.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                }
                // Runs on every pass while registered, so each layout after setMode(0) hides the
                // middle line again.
                if (view.isVerticalFull) {
                    view.middleTimeLine.setVisibility(View.INVISIBLE);
                    view.middleLeftHolder.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * All three constructors end in initView, so every instance has bound views and is in mode 0
     * before any public call.
     */
    public VpProgressView(Context context) {
        super(context);
        initView(context);
    }

    /**
     * Builds new params instead of editing the current ones, so the only rules are: above the
     * progress layout, centred horizontally, with the given bottom gap. setMode passes 37 dp in
     * modes 0 and 1 and 46 dp in mode 2.
     */
    private void setTopTimeLineBottomMargin(int margin) {
        if (topTimeLine == null) {
            Log.e("Vp_VpProgressView", "null");
        }
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Anchored by id to the progress layout, so the readout follows the bar's position in the
        // layout.
        params.addRule(RelativeLayout.ABOVE, IdRes.vp_small_progress_layout);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        params.setMargins(0, 0, 0, margin);
        topTimeLine.setLayoutParams(params);
    }

    public RelativeLayout getBottomTimeLine() {
        return middleTimeLine;
    }

    /**
     * Converts the active bar's secondary (buffered) progress to milliseconds. With 500 of 1000
     * units on a 60000 ms video it gives 30000. The float division keeps the ratio from being cut
     * to 0 by integer division.
     */
    public long getCurrentBufferProgress() {
        int secondProgress = 0;
        if (viewMode == 0) {
            secondProgress = verticalSeekBar.getSecondaryProgress();
        } else if (viewMode == 1) {
            secondProgress = verticalFullSeekBar.getSecondaryProgress();
        } else {
            secondProgress = horizontalFullSeekBar.getSecondaryProgress();
        }
        return (long) (secondProgress / (float) maxProgress * totalDuration);
    }

    /**
     * Played position in milliseconds, found by the same conversion as the buffered one.
     */
    public long getCurrentProgress() {
        int progress = 0;
        if (viewMode == 0) {
            progress = verticalSeekBar.getProgress();
        } else if (viewMode == 1) {
            progress = verticalFullSeekBar.getProgress();
        } else {
            progress = horizontalFullSeekBar.getProgress();
        }
        // Example: 250 of 1000 units with totalDuration 60000 gives 0.25 × 60000 = 15000 ms.
        return (long) (progress / (float) maxProgress * totalDuration);
    }

    public ImageView getFakeThumbIv() {
        return fakeThumb;
    }

    /**
     * Reads the max from the bar of the current mode rather than from maxProgress.
     */
    public int getMax() {
        int max = 0;
        if (viewMode == 0) {
            max = verticalSeekBar.getMax();
        } else if (viewMode == 1) {
            max = verticalFullSeekBar.getMax();
        } else {
            max = horizontalFullSeekBar.getMax();
        }
        return max;
    }

    public View getMiddleTimeLeftAddition() {
        return middleLeftAddition;
    }

    public View getMiddleTimeLeftContainer() {
        return middleLeftHolder;
    }

    public RelativeLayout getMiddleTimeLine() {
        return middleTimeLine;
    }

    /**
     * Raw units of the bar of the current mode, not milliseconds. Any mode value other than 0 and
     * 1 reads the horizontal bar.
     */
    public int getProgress() {
        int progress = 0;
        if (viewMode == 0) {
            progress = verticalSeekBar.getProgress();
        } else if (viewMode == 1) {
            progress = verticalFullSeekBar.getProgress();
        } else {
            progress = horizontalFullSeekBar.getProgress();
        }
        return progress;
    }

    /**
     * Raw buffered units widened to long. getCurrentBufferProgress gives the same value in
     * milliseconds.
     */
    public long getSecondaryProgress() {
        long secondaryProgress = 0;
        if (viewMode == 0) {
            secondaryProgress = verticalSeekBar.getSecondaryProgress();
        } else if (viewMode == 1) {
            secondaryProgress = verticalFullSeekBar.getSecondaryProgress();
        } else {
            secondaryProgress = horizontalFullSeekBar.getSecondaryProgress();
        }
        return secondaryProgress;
    }

    public SeekListener getSeekListener() {
        return seekListener;
    }

    public int getStyle() {
        return currentStyle;
    }

    public RelativeLayout getTopTimeView() {
        return topTimeLine;
    }

    /**
     * Pending shrink runnables are removed first so none fires on a detached view, then every
     * stored animator is cancelled.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (handler != null) {
            handler.removeCallbacks(hideRunnable);
            handler.removeCallbacks(showRunnable);
        }
        cancelAnimations();
    }

    /**
     * Returning false lets touches fall through this view. Seeking goes through progressLayout's
     * touch listener instead.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }

    /**
     * Records the flag that every touch and seek-bar callback checks first, and passes it to all
     * three bars, hidden ones included, so all bars agree after a mode switch.
     */
    @Override
    public void setEnabled(boolean enabled) {
        touchEnabled = enabled;

        if (verticalSeekBar != null) {
            verticalSeekBar.setEnabled(enabled);
        }
        if (verticalFullSeekBar != null) {
            verticalFullSeekBar.setEnabled(enabled);
        }
        if (horizontalFullSeekBar != null) {
            horizontalFullSeekBar.setEnabled(enabled);
        }
    }

    /**
     * The conversions use the stored value in any case. It is pushed to the bars only when all
     * three are bound.
     */
    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
        if (verticalSeekBar != null && verticalFullSeekBar != null && horizontalFullSeekBar != null) {
            verticalSeekBar.setMax(maxProgress);
            verticalFullSeekBar.setMax(this.maxProgress);
            horizontalFullSeekBar.setMax(this.maxProgress);
        }
    }

    /**
     * Switches the visible bar and resets its colours and style number. An invalid mode is logged
     * and ignored, and the current mode stays.
     */
    public void setMode(int mode) {
        if (!isValidMode(mode)) {
            Log.e("Vp_VpProgressView", "viewMode error:" + mode);
            return;
        }

        // Touch is re-enabled on every valid switch, including one that comes while the mode-0
        // shrink has touch turned off.
        setEnabled(true);
        // viewMode must be assigned before the reset calls, because each apply...Rounded method
        // returns unless viewMode already equals its own mode.
        viewMode = mode;
        Log.d("Vp_VpProgressView", "【setMode】mViewMode：" + viewMode);
        if (viewMode == 0) {
            resetVerticalColors();
            // Only the style number changes here. The drawables change later in transformStyle,
            // which returns early when asked for the style already recorded.
            currentStyle = 0;
            verticalSeekBar.setVisibility(VISIBLE);
            verticalFullSeekBar.setVisibility(GONE);
            horizontalFullSeekBar.setVisibility(GONE);

            Log.d("Vp_VpProgressView", "【setMode】vertical");
            // Mode 0 sets this true, so MiddleLayoutListener hides the middle line on its next
            // pass right after setMiddleTimeVisible shows it.
            isVerticalFull = true;
            setMiddleTimeVisible(true);
            setTopTimeLineBottomMargin(DensityUtils.dpToPx(getContext(), 37));
        } else if (viewMode == 1) {
            resetVerticalFullColors();
            currentStyle = 1;
            verticalSeekBar.setVisibility(GONE);
            verticalFullSeekBar.setVisibility(VISIBLE);
            horizontalFullSeekBar.setVisibility(GONE);
            Log.d("Vp_VpProgressView", "【setMode】vertical_full");
            isVerticalFull = false;
            setMiddleTimeVisible(true);
            setTopTimeLineBottomMargin(DensityUtils.dpToPx(getContext(), 37));
        } else {
            resetHorizontalColors();
            currentStyle = 1;
            verticalSeekBar.setVisibility(GONE);
            verticalFullSeekBar.setVisibility(GONE);
            horizontalFullSeekBar.setVisibility(VISIBLE);
            Log.d("Vp_VpProgressView", "【setMode】horizontal_full");
            isVerticalFull = false;
            setMiddleTimeVisible(true);
            setTopTimeLineBottomMargin(DensityUtils.dpToPx(getContext(), 46));
        }
    }

    /**
     * Only the bar of the current mode is changed. Hidden bars keep the flag they had; bindViews
     * starts all three at true.
     */
    public void setOnlyDrag(boolean only) {
        if (viewMode == 0) {
            if (verticalSeekBar != null) {
                verticalSeekBar.setOnlyDrag(true);
            }
        }
        if (viewMode == 1) {
            if (verticalFullSeekBar != null) {
                verticalFullSeekBar.setOnlyDrag(only);
            }
        }
        if (viewMode == 2) {
            if (horizontalFullSeekBar != null) {
                horizontalFullSeekBar.setOnlyDrag(only);
            }
        }
    }

    /**
     * Sets raw units on the active bar and ignores isThumbAnimating. The other bars are untouched,
     * but this bar's change listener still runs and refreshes the texts while touch is enabled.
     */
    public void setProgress(int progress) {
        if (viewMode == 0) {
            verticalSeekBar.setProgress(progress);
        } else if (viewMode == 1) {
            verticalFullSeekBar.setProgress(progress);
        } else {
            horizontalFullSeekBar.setProgress(progress);
        }
    }

    public void setSecondaryProgress(int progress) {
        if (viewMode == 0) {
            verticalSeekBar.setSecondaryProgress(progress);
        } else if (viewMode == 1) {
            verticalFullSeekBar.setSecondaryProgress(progress);
        } else {
            horizontalFullSeekBar.setSecondaryProgress(progress);
        }
    }

    public void setSeekListener(SeekListener listener) {
        seekListener = listener;
    }

    public void setSingleClickListener(SingleClickListener singleClickListener) {
        this.singleClickListener = singleClickListener;
    }

    /**
     * Honoured only in mode 2. It inflates the pic layout from its stub in rootLayout, so
     * showTopPicWithAnim has a view to fade.
     */
    public void setTopViewWithPicFlag(boolean picStyle) {
        if (viewMode == 2) {
            isTopViewWithPic = picStyle;
            //顶部时间轴区域（带封面）
            initTopPicView(rootLayout);
        }
    }

    /**
     * The colour is stored in any mode, so transformStyle(0) can re-apply it later, but it is
     * painted at once only in mode 0. SRC_IN keeps the layer's shape and replaces its colour.
     */
    public void setVerticalDefaultSeekBarColor(int color) {
        defaultSeekBarColor = color;
        if (viewMode == 0 && verticalSeekBar != null) {
            LayerDrawable layerDrawable = (LayerDrawable) verticalSeekBar.getProgressDrawable();
            // Layer 2 is taken by index, so the progress layer-list must have at least three
            // layers.
            if (layerDrawable != null && layerDrawable.getDrawable(2) != null) {
                layerDrawable.getDrawable(2).setColorFilter(defaultSeekBarColor, PorterDuff.Mode.SRC_IN);
            }
        }
    }

    /**
     * Ignored outside mode 0.
     */
    public void setVerticalWithMiddleTime(boolean needMiddleTime) {
        if (viewMode == 0) {
            this.showMiddleTime = needMiddleTime;
        }
    }

    /**
     * Swaps thumb, progress drawable and track height on the bar of the current mode. Style 1 is
     * medium (4 dp track, 2 dp corners), style 2 is big (8 dp track, 4 dp corners), and any other
     * value is small (2 dp track, no thumb, vertical bar only). The corner radius is half the
     * track height, so both ends are fully round. currentStyle records the result.
     */
    private void transformStyle(int style) {
        if (verticalSeekBar == null) {
            return;
        }
        if (style == 1) {
            // Already medium: only the vertical bar's thumb is replaced with a fresh medium thumb,
            // replacing whatever thumb it had, such as the transparent one the shrink animations
            // set.
            if (currentStyle == 1) {
                verticalSeekBar.setThumb(mediumThumb.getConstantState().newDrawable());
                return;
            }
            Log.d("Vp_VpProgressView", "【transform】medium");
            if (viewMode == 0) {
                verticalSeekBar.setThumb(mediumThumb.getConstantState().newDrawable());
                // Each call gets a newly mutated layer-list, so the rounded gradient applied next
                // changes this bar's copy only.
                verticalSeekBar.setProgressDrawable(getProgressLayer(
                        VpDrawableIds.common_vp_seekbar_video_progress_bar_medium));
                // setProgressBarHeight writes ProgressBar's min and max height fields, so the
                // track is drawn at the new height.
                setProgressBarHeight(verticalSeekBar, DensityUtils.dpToPx(rootLayout.getContext(), 4));
                // Runs only when two colours are stored, which the matching reset method arranges.
                // The apply method checks viewMode again.
                if (verticalColors != null && verticalColors.size() == 2) {
                    applyVerticalRounded(verticalColors, DensityUtils.dpToPx(getContext(), 2));
                }
            } else if (viewMode == 1) {

                verticalFullSeekBar.setThumb(mediumThumb.getConstantState().newDrawable());
                verticalFullSeekBar.setProgressDrawable(getProgressLayer(
                        VpDrawableIds.common_vp_seekbar_video_progress_bar_medium));
                setProgressBarHeight(verticalFullSeekBar, DensityUtils.dpToPx(rootLayout.getContext(), 4));
                if (verticalFullColors != null && verticalFullColors.size() == 2) {
                    applyVerticalFullRounded(verticalFullColors, DensityUtils.dpToPx(getContext(), 2));
                }
            } else {
                horizontalFullSeekBar.setThumb(mediumThumb.getConstantState().newDrawable());
                horizontalFullSeekBar.setProgressDrawable(getProgressLayer(
                        VpDrawableIds.common_vp_seekbar_video_progress_bar_medium));
                if (horizontalFullColors != null && horizontalFullColors.size() == 2) {
                    applyHorizontalFullRounded(horizontalFullColors, DensityUtils.dpToPx(getContext(), 2));
                }
                setProgressBarHeight(horizontalFullSeekBar, DensityUtils.dpToPx(rootLayout.getContext(), 4));
            }
            currentStyle = 1;
        } else if (style == 2) {
            // A repeated big request returns without touching the thumb, unlike the medium case.
            if (currentStyle == 2) {
                return;
            }
            Log.d("Vp_VpProgressView", "【transform】big");
            if (viewMode == 0) {
                verticalSeekBar.setThumb(bigThumb.getConstantState().newDrawable());
                verticalSeekBar.setProgressDrawable(getProgressLayer(
                        VpDrawableIds.common_vp_seekbar_video_progress_bar_big));
                setProgressBarHeight(verticalSeekBar, DensityUtils.dpToPx(rootLayout.getContext(), 8));
                if (verticalColors != null && verticalColors.size() == 2) {
                    applyVerticalRounded(verticalColors, DensityUtils.dpToPx(getContext(), 4));
                }
            } else if (viewMode == 1) {
                verticalFullSeekBar.setThumb(bigThumb.getConstantState().newDrawable());
                verticalFullSeekBar.setProgressDrawable(getProgressLayer(
                        VpDrawableIds.common_vp_seekbar_video_progress_bar_big));
                setProgressBarHeight(verticalFullSeekBar, DensityUtils.dpToPx(rootLayout.getContext(), 8));
                if (verticalFullColors != null && verticalFullColors.size() == 2) {
                    applyVerticalFullRounded(verticalFullColors, DensityUtils.dpToPx(getContext(), 4));
                }
            } else {
                horizontalFullSeekBar.setThumb(bigThumb.getConstantState().newDrawable());
                horizontalFullSeekBar.setProgressDrawable(getProgressLayer(
                        VpDrawableIds.common_vp_seekbar_video_progress_bar_big));
                if (horizontalFullColors != null && horizontalFullColors.size() == 2) {
                    applyHorizontalFullRounded(horizontalFullColors, DensityUtils.dpToPx(getContext(), 4));
                }
                setProgressBarHeight(horizontalFullSeekBar, DensityUtils.dpToPx(rootLayout.getContext(), 8));
            }
            currentStyle = 2;
        } else {
            // Small style rebuilds only the vertical bar, whatever the current mode is.
            if (currentStyle == 0) {
                return;
            }
            Log.d("Vp_VpProgressView", "【transform】small");
            // No thumb in small style, so the thin bar shows no handle. The thumb-bound checks in
            // onProgressChanged guard for this.
            verticalSeekBar.setThumb(null);
            verticalSeekBar.setProgressDrawable(getProgressLayer(
                    VpDrawableIds.common_vp_seekbar_video_progress_bar_small));
            setProgressBarHeight(verticalSeekBar, DensityUtils.dpToPx(rootLayout.getContext(), 2));
            // The fresh drawable has no tint, so the stored colour is put back.
            if (defaultSeekBarColor != null) {
                setVerticalDefaultSeekBarColor(defaultSeekBarColor);
            }
            currentStyle = 0;
        }
    }

    /**
     * Fades the plain top time line in or out. Both listeners set VISIBLE at start, so a fade from
     * GONE can be seen; only the hide ends in GONE.
     */
    private void showTopTimeLineWithAnim(boolean show) {
        Log.d("Vp_VpProgressView", "showTopTimeLineWithAnim:" + show);
        if (topTimeLine != null) {
            if (show) {
                // While the top line is shown, the middle line fades out if it is on screen and
                // showMiddleTime is set, so the same time is not shown twice.
                if (middleTimeLine != null && middleTimeLine.getVisibility() == VISIBLE && showMiddleTime) {
                    animateMiddleTime(false);
                }
                ViewAlphaUtils.showWithAlpha(topTimeLine, new ViewAlphaListener() {
                    @Override
                    public void onStart() {
                        topTimeLine.setVisibility(VISIBLE);
                    }

                    @Override
                    public void onEnd() {
                        topTimeLine.setVisibility(VISIBLE);
                    }
                });
            } else {
                ViewAlphaUtils.hideWithAlpha(topTimeLine, new ViewAlphaListener() {
                    @Override
                    public void onStart() {
                        topTimeLine.setVisibility(VISIBLE);
                    }

                    @Override
                    public void onEnd() {
                        topTimeLine.setVisibility(GONE);
                    }
                });
            }
        }
    }

    /**
     * Shrinks the fake thumb to 0.3 of its size and then hides it. With flag true the set lasts 1
     * ms, so the end state comes almost at once, yet the start and end listeners still run.
     */
    private void hideFakeThumb(boolean flag) {
        if (fakeThumb == null) {
            return;
        }
        // 确保缩放时使用的是中号thumb图片
        fakeThumb.setImageDrawable(mediumThumbScale.getConstantState().newDrawable());

        // Pic style gives the image a 20 dp box, then places it 6 dp left of the real thumb's
        // centre and 13 dp above it. Otherwise the current x is kept and shifted 2 dp right.
        if (isPicStyle) {
            if (verticalSeekBar != null && verticalSeekBar.getThumb() != null &&
                    verticalSeekBar.getThumb().getBounds() != null) {
                setFakeThumbTopMargin(DensityUtils.dpToPx(getContext(), 11));
                int thumbCenterX = verticalSeekBar.getThumb().getBounds().centerX();
                int thumbTopY = verticalSeekBar.getThumb().getBounds().centerY();
                ViewGroup.LayoutParams params = fakeThumb.getLayoutParams();
                params.width = DensityUtils.dpToPx(getContext(), 20);
                params.height = DensityUtils.dpToPx(getContext(), 20);
                fakeThumb.setLayoutParams(params);
                fakeThumb.setTranslationX(thumbCenterX - DensityUtils.dpToPx(getContext(), 6));
                fakeThumb.setTranslationY(thumbTopY - DensityUtils.dpToPx(getContext(), 13));
            }
        } else {
            // setFakeThumbTopMargin installs new params, so any earlier size goes back to wrap
            // content.
            setFakeThumbTopMargin(DensityUtils.dpToPx(getContext(), 8));
            fakeThumb.setTranslationX(fakeThumb.getTranslationX() + DensityUtils.dpToPx(getContext(), 2));
        }

        // 使ImageView的中心作为缩放中心
        int centerX = fakeThumb.getWidth() / 2;
        int centerY = fakeThumb.getHeight() / 2;

        // 设置缩放动画
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(fakeThumb, "scaleX", 0.3f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(fakeThumb, "scaleY", 0.3f);

        // 设置动画中心点为ImageView的中心
        fakeThumb.setPivotX(centerX);
        fakeThumb.setPivotY(centerY);

        // 创建动画集合
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(scaleX, scaleY);
        // 设置动画时长
        if (flag) {
            animatorSet.setDuration(1);
        } else {
            animatorSet.setDuration(300);
        }
        // The end listener resets scale to 1 before hiding, so the next time the image is shown it
        // starts at full size.
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (fakeThumb != null) {
                    //重置缩放状态
                    fakeThumb.setScaleX(1f);
                    fakeThumb.setScaleY(1f);
                    fakeThumb.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                if (fakeThumb != null) {
                    fakeThumb.setVisibility(View.VISIBLE);
                }
            }
        });
        animatorSet.start();
    }

    // 添加大到中号seekbar动画
    private void animateVerticalBigToMedium(boolean doAnim) {
        // Mode-0 release from big to medium; it runs only while the big style shows and no drag is
        // in progress. The bar gets a 12 dp box 11 dp above the parent's bottom with its pivot at
        // 6 dp, the middle of the box. It is then switched to medium and given a transparent thumb
        // while the fake thumb plays its press animation. With doAnim false it stops after the
        // layout and style change.
        Log.d("Vp_VpProgressView",
                "big to medium：" + viewMode + ",mCurrentStyle:" + currentStyle + ",mCurrentSeekbarViewStatus:" +
                        seekbarViewStatus);
        if (viewMode == 0 && currentStyle == 2 && seekbarViewStatus != 1) {
            // The cast requires the bar's parent to give it FrameLayout params.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) verticalSeekBar.getLayoutParams();
            layoutParams.gravity = Gravity.BOTTOM;
            layoutParams.height = DensityUtils.dpToPx(rootLayout.getContext(), 12);
            layoutParams.bottomMargin = DensityUtils.dpToPx(rootLayout.getContext(), 11);
            verticalSeekBar.setLayoutParams(layoutParams);
            verticalSeekBar.setAlpha(1f);
            verticalSeekBar.setPivotY(DensityUtils.dpToPx(rootLayout.getContext(), 6));
            transformStyle(1);

            // 添加透明中等grab ponit
            verticalSeekBar.setThumb(getResources().getDrawable(
                    VpDrawableIds.common_vp_seekbar_thumb_medium_transparent));
            if (!doAnim) {
                return;
            }

            // 创建缩放动画
            float[] values = new float[] {1.34f, 1f};
            //取消前置的缩放动画
            if (bigToMediumAnimator != null) {
                // Cancelling an earlier run keeps two animators from writing scale and margin at
                // once. If that run had started, its end listener still fires: it restores the
                // thumb and reschedules the hide.
                bigToMediumAnimator.cancel();
            }
            //播放fake thumb缩小动画
            animateFakeThumbPress();
            // Scale runs from 1.34 down to 1 over 300 ms, so the medium track starts about a third
            // taller and settles at its own height.
            bigToMediumAnimator = ValueAnimator.ofFloat(values);
            bigToMediumAnimator.addUpdateListener(animation -> {
                float scaleY = (float) animation.getAnimatedValue();
                verticalSeekBar.setScaleY(scaleY);
                // 根据scaleY动态调整layoutParams使下边距不受影响
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) verticalSeekBar.getLayoutParams();
                params.gravity = Gravity.BOTTOM;
                // 保持父布局高度固定
                params.height = DensityUtils.dpToPx(rootLayout.getContext(), 12);
                // 动态调整bottomMargin补偿scaleY缩放效果
                params.bottomMargin = DensityUtils.dpToPx(rootLayout.getContext(),
                        11f - (1.34f - scaleY) / 0.34f * 1.0f);
                // Trace of the margin formula: at scaleY 1.34 it is 11 − 0 = 11 dp; at 1.17 it is
                // 11 − 0.5 = 10.5 dp; at 1 it is 11 − 1 = 10 dp. That 10 dp matches the medium
                // layout used in animateMediumToSmall.
                verticalSeekBar.setLayoutParams(params);
            });
            bigToMediumAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationCancel(Animator animation) {
                    super.onAnimationCancel(animation);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // Order of the end steps: the opaque medium thumb comes back, the 2000 ms hide
                    // timer restarts from the end of this animation rather than from the release,
                    // and isThumbAnimating is cleared last so setTime updates resume.
                    if (verticalSeekBar != null) {
                        // 动画结束后恢复正常的Thumb
                        verticalSeekBar.setThumb(mediumThumb.getConstantState().newDrawable());
                    }
                    handler.removeCallbacks(hideRunnable);
                    handler.postDelayed(hideRunnable, 2000);
                    Log.d("Vp_VpProgressView", "removeCallbacks post BBBB");
                    // 需要显示中间时间时，恢复中间时间显示
                    if (showMiddleTime) {
                        animateMiddleTime(true);
                    }
                    isThumbAnimating = false;
                }

                @Override
                public void onAnimationStart(Animator animator) {
                    super.onAnimationStart(animator);
                }
            });
            bigToMediumAnimator.setInterpolator(new BezierInterpolator(0.25f, 0.1f, 0.25f, 1.0f));
            bigToMediumAnimator.setDuration(300);
            bigToMediumAnimator.start();
        }
    }

    // 添加大到中号seekbar动画
    private void animateFullBigToMedium(boolean doAnim) {
        // Release shrink for modes 1 and 2 from big to medium, guarded like the mode-0 version.
        // Both full bars get a 12 dp box with the pivot at its 6 dp middle, so the scale pulls the
        // track toward its centre line. Scale runs from 1 to 0.5, which takes the 8 dp big track
        // to 4 dp. The end listener then sets that medium height for real, so the swap does not
        // jump.
        Log.d("Vp_VpProgressView",
                "vertical_full/horizontal_full medium to big mViewMode：" + viewMode + ",mCurrentStyle:" +
                        currentStyle + ",mCurrentSeekbarViewStatus:" + seekbarViewStatus);
        if ((viewMode == 1 || viewMode == 2) && currentStyle == 2 &&
                seekbarViewStatus != 1) {
            // Raised before the animator exists. The animator's end or cancel listener, or
            // cancelAnimations, clears it.
            isFullScaleAnimating = true;
            // The same params object goes to both bars, so both take the 12 dp height.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) verticalFullSeekBar.getLayoutParams();
            params.height = DensityUtils.dpToPx(rootLayout.getContext(), 12);
            verticalFullSeekBar.setLayoutParams(params);
            horizontalFullSeekBar.setLayoutParams(params);
            verticalFullSeekBar.setAlpha(1f);
            horizontalFullSeekBar.setAlpha(1f);
            verticalFullSeekBar.setPivotY(DensityUtils.dpToPx(rootLayout.getContext(), 6));
            horizontalFullSeekBar.setPivotY(DensityUtils.dpToPx(rootLayout.getContext(), 6));
            if (!doAnim) {
                return;
            }
            // Only the visible bar gets the transparent thumb, which leaves the fake thumb as the
            // one handle seen during the shrink.
            if (viewMode == 1) {
                // 添加透明中等grab ponit
                verticalFullSeekBar.setThumb(getResources().getDrawable(
                        VpDrawableIds.common_vp_seekbar_thumb_medium_transparent));
            }
            if (viewMode == 2) {
                // 添加透明中等grab ponit
                horizontalFullSeekBar.setThumb(getResources().getDrawable(
                        VpDrawableIds.common_vp_seekbar_thumb_medium_transparent));
            }

            // 创建缩放动画：只改变scaleY
            float[] values = new float[] {1f, 0.5f};
            //取消前置的缩放动画
            if (scaleAnimator != null) {
                scaleAnimator.cancel();
            }
            // scaleAnimator is shared with the other full-screen animation and the mode-0
            // medium-to-small shrink, so each new run replaces the previous one.
            scaleAnimator = ValueAnimator.ofFloat(values);
            scaleAnimator.addUpdateListener(animation -> {
                float scaleY = (float) animation.getAnimatedValue();
                if (verticalFullSeekBar == null || horizontalFullSeekBar == null) {
                    return;
                }
                // 只改变垂直和水平滚动条的scaleY，高度设置已在动画开始和结束时统一控制
                verticalFullSeekBar.setScaleY(scaleY);
                horizontalFullSeekBar.setScaleY(scaleY);
            });
            // Runs beside the bar scale: the fake thumb shrinks from big to medium size over the
            // same 300 ms.
            hideFakeThumbShrinkAnim();
            scaleAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationCancel(Animator animation) {
                    super.onAnimationCancel(animation);
                    isFullScaleAnimating = false;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // 恢复子控件的height为初始值4dp
                    FrameLayout.LayoutParams childParams = (FrameLayout.LayoutParams) verticalFullSeekBar.getLayoutParams();
                    childParams.height = DensityUtils.dpToPx(rootLayout.getContext(), 4);
                    FrameLayout.LayoutParams childParamsHorizontal = (FrameLayout.LayoutParams) horizontalFullSeekBar.getLayoutParams();
                    childParamsHorizontal.height = DensityUtils.dpToPx(rootLayout.getContext(), 4);

                    // The 4 dp box and scale 1 are set together with transformStyle(1), which sets
                    // the medium track height, so the bar looks the same size before and after the
                    // swap. transformStyle(1) is not skipped because currentStyle is still 2 at
                    // this point.
                    if (verticalFullSeekBar != null && horizontalFullSeekBar != null) {
                        verticalFullSeekBar.setLayoutParams(childParams);
                        horizontalFullSeekBar.setLayoutParams(childParamsHorizontal);
                        verticalFullSeekBar.setScaleY(1f);
                        horizontalFullSeekBar.setScaleY(1f);
                        transformStyle(1);
                    }

                    // Both flags are cleared here, so setTime resumes once the release animation
                    // is done.
                    isThumbAnimating = false;
                    isFullScaleAnimating = false;
                }

                @Override
                public void onAnimationStart(Animator animator) {
                    super.onAnimationStart(animator);
                    // The middle time line fades back in as the bar starts to shrink. Mode 2 goes
                    // through the public wrapper, which does the same fade.
                    isFullScaleAnimating = true;
                    if (viewMode == 2) {
                        setMiddleTimeWithAnim(true);
                    }
                    if (viewMode == 1) {
                        animateMiddleTime(true);
                    }
                }
            });
            scaleAnimator.setInterpolator(new BezierInterpolator(0.25f, 0.1f, 0.25f, 1.0f));
            scaleAnimator.setDuration(300);
            scaleAnimator.start();
        } else {
            Log.d("Vp_VpProgressView", "big to medium return");
        }
    }

    // 添加中号到大seekbar动画
    private void animateFullMediumToBig(boolean doAnim) {
        // Press growth for modes 1 and 2 from medium to big. It passes its guard once per drag:
        // seekbarViewStatus becomes 1 here and goes back to 2 only in handleStopTracking. Each bar
        // gets a 16 dp box with the pivot at its 8 dp middle, switches to the 8 dp big track, and
        // scales from 0.75 to 1, that is from a 6 dp look to the full 8 dp.
        Log.d("Vp_VpProgressView",
                "vertical_full/horizontal_full medium to big mViewMode：" + viewMode + ",mCurrentStyle:" +
                        currentStyle + ",mCurrentSeekbarViewStatus:" + seekbarViewStatus);
        if ((viewMode == 1 || viewMode == 2) && currentStyle == 1 &&
                seekbarViewStatus != 1) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) verticalFullSeekBar.getLayoutParams();
            params.height = DensityUtils.dpToPx(rootLayout.getContext(), 16);
            verticalFullSeekBar.setLayoutParams(params);
            FrameLayout.LayoutParams paramsHorizontal = (FrameLayout.LayoutParams) horizontalFullSeekBar.getLayoutParams();
            paramsHorizontal.height = DensityUtils.dpToPx(rootLayout.getContext(), 16);
            horizontalFullSeekBar.setLayoutParams(paramsHorizontal);
            verticalFullSeekBar.setAlpha(1f);
            horizontalFullSeekBar.setAlpha(1f);
            verticalFullSeekBar.setPivotY(DensityUtils.dpToPx(rootLayout.getContext(), 8));
            horizontalFullSeekBar.setPivotY(DensityUtils.dpToPx(rootLayout.getContext(), 8));

            // Status 1 blocks both big-to-medium shrinks and the medium-to-small shrink until
            // handleStopTracking, so a delayed hide cannot shrink the bar under the finger.
            seekbarViewStatus = 1;
            // 底层换为大号进度条
            transformStyle(2);

            // With doAnim false the bar keeps the big style and the 16 dp box but skips the scale.
            if (!doAnim) {
                return;
            }
            // 创建缩放动画：只改变scaleY
            float[] values = new float[] {0.75f, 1f};
            //取消前置的缩放动画
            if (scaleAnimator != null) {
                scaleAnimator.cancel();
            }
            scaleAnimator = ValueAnimator.ofFloat(values);
            scaleAnimator.addUpdateListener(animation -> {
                float scaleY = (float) animation.getAnimatedValue();
                if (verticalFullSeekBar == null || horizontalFullSeekBar == null) {
                    return;
                }
                // 只改变垂直和水平滚动条的scaleY，高度设置已在动画开始和结束时统一控制
                verticalFullSeekBar.setScaleY(scaleY);
                horizontalFullSeekBar.setScaleY(scaleY);
            });
            scaleAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationCancel(Animator animation) {
                    super.onAnimationCancel(animation);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                }

                @Override
                public void onAnimationStart(Animator animator) {
                    super.onAnimationStart(animator);
                    // The middle time line fades out while the top readout takes over during the
                    // drag.
                    if (viewMode == 2) {
                        setMiddleTimeWithAnim(false);
                    }
                    if (viewMode == 1) {
                        animateMiddleTime(false);
                    }
                }
            });
            scaleAnimator.setInterpolator(new BezierInterpolator(0.25f, 0.1f, 0.25f, 1.0f));
            scaleAnimator.setDuration(300);
            scaleAnimator.start();
        } else {
            Log.d("Vp_VpProgressView", "medium to big return");
        }
    }

    /**
     * Mode-0 press growth from small to big. It passes once per drag, for the same status reason
     * as the full-screen version. The bar sits in a 16 dp box with its pivot on the box's bottom
     * edge, so it grows upward from the baseline.
     */
    private void animateSmallToBig(boolean doAnim) {
        Log.d("Vp_VpProgressView", "small to big：" + viewMode + ",mCurrentSeekbarViewStatus:" + seekbarViewStatus);
        if (viewMode == 0 && seekbarViewStatus != 1) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) verticalSeekBar.getLayoutParams();
            layoutParams.gravity = Gravity.BOTTOM;

            // 设置父布局高度为16dp
            layoutParams.height = DensityUtils.dpToPx(rootLayout.getContext(), 16);
            layoutParams.bottomMargin = DensityUtils.dpToPx(rootLayout.getContext(), 14);
            verticalSeekBar.setLayoutParams(layoutParams);

            verticalSeekBar.setAlpha(1f);

            verticalSeekBar.setPivotY(DensityUtils.dpToPx(rootLayout.getContext(), 16));

            // Set before the style swap, so calls from later progress changes in this drag land in
            // the else branch.
            seekbarViewStatus = 1;
            // 底层换为大号进度条
            transformStyle(2);

            if (!doAnim) {
                return;
            }

            // 创建缩放动画：只改变scaleY
            float[] values = new float[] {0.1f, 1f};
            //取消前置的缩放动画
            if (smallToBigAnimator != null) {
                smallToBigAnimator.cancel();
            }
            smallToBigAnimator = ValueAnimator.ofFloat(values);
            smallToBigAnimator.addUpdateListener(animation -> {
                float scaleY = (float) animation.getAnimatedValue();
                // 根据scaleY动态调整layoutParams使下边距不受影响
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) verticalSeekBar.getLayoutParams();
                params.gravity = Gravity.BOTTOM;
                // 保持父布局高度固定为16dp
                params.height = DensityUtils.dpToPx(rootLayout.getContext(), 16);
                // 下边距从14dp渐变到10dp
                float minMargin = 14f;
                float maxMargin = 10f;
                // Trace: 14 + (10 − 14) × scaleY is 14 − 0.4 = 13.6 dp at the first frame (0.1)
                // and 14 − 4 = 10 dp at the last (1). The box rises 3.6 dp as the bar grows and
                // ends at the medium layout's 10 dp margin.
                params.bottomMargin = DensityUtils.dpToPx(rootLayout.getContext(), minMargin + (maxMargin - minMargin) * scaleY);
                verticalSeekBar.setLayoutParams(params);
                verticalSeekBar.setScaleY(scaleY);
            });
            smallToBigAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationCancel(Animator animation) {
                    super.onAnimationCancel(animation);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                }

                @Override
                public void onAnimationStart(Animator animator) {
                    super.onAnimationStart(animator);
                }
            });
            smallToBigAnimator.setInterpolator(new BezierInterpolator(0.25f, 0.1f, 0.25f, 1.0f));
            smallToBigAnimator.setDuration(300);
            smallToBigAnimator.start();
        } else {
            // During a drag each progress change lands here and pushes the hide timer another 2000
            // ms out. If the timer still fires mid-drag, animateMediumToSmall returns because the
            // status is 1.
            Log.d("Vp_VpProgressView", "small to big return");
            // 重新开始隐藏计时
            handler.removeCallbacks(hideRunnable);
            handler.postDelayed(hideRunnable, 2000);
        }
    }

    /**
     * Common release path: status 2 reopens the shrink guards, the top readout (pic or plain)
     * fades out, and the bar of the current mode shrinks from big to medium with animation.
     */
    private void handleStopTracking() {
        seekbarViewStatus = 2;
        Log.d("Vp_VpProgressView", "handleStopTracking");
        if (isTopViewWithPic) {
            showTopPicWithAnim(false);
        } else {
            showTopTimeLineWithAnim(false);
        }
        if (!isMediumStyle) {
            if (viewMode == 0) {
                animateVerticalBigToMedium(true);
            } else if (viewMode == 1) {
                animateFullBigToMedium(true);
            } else if (viewMode == 2) {
                animateFullBigToMedium(true);
            }
            Log.d("Vp_VpProgressView", "seekbar big -> medium");
        } else {
            Log.d("Vp_VpProgressView", "seekbar medium -> small");
            handler.removeCallbacks(hideRunnable);
            handler.postDelayed(hideRunnable, 2000);
            Log.d("Vp_VpProgressView", "removeCallbacks post DDDD");
        }
    }

    /**
     * Inflates the pic variant of the top time line from its ViewStub and styles it. Until this
     * runs, topPicLayout and the pic texts are null, so showTopPicWithAnim does nothing and
     * setTimeTexts skips them.
     */
    private void initTopPicView(View root) {
        if (root == null) {
            Log.e("Vp_VpProgressView", "initTopViewWithPic fail root is null");
            return;
        }
        picViewStub = (ViewStub) root.findViewById(IdRes.top_time_line_with_pic_stub);
        picViewStub.setLayoutResource(LayoutRes.vp_progress_top_time_with_pic_layout);
        topPicLayout = (LinearLayout) picViewStub.inflate();
        picStartText = topPicLayout.findViewById(IdRes.top_time_line_with_pic_start);
        picDividerText = topPicLayout.findViewById(IdRes.top_time_line_with_pic_divider);
        picEndText = topPicLayout.findViewById(IdRes.top_time_line_with_pic_end);
        picImage = topPicLayout.findViewById(IdRes.top_time_line_with_pic_pic_iv);
        picDescText = topPicLayout.findViewById(IdRes.top_time_line_with_pic_desc_tv);

        RoundCornerUtils.applyOutlineRadius(picImage, 100);
        VpFontTypeFaceUtils.applyFontWeight(getContext(), picStartText,
                VpFontTypeFaceUtils.FontWeight.SEMI_BOLD_600);
        VpFontTypeFaceUtils.applyFontWeight(getContext(), picDividerText,
                VpFontTypeFaceUtils.FontWeight.SEMI_BOLD_600);
        VpFontTypeFaceUtils.applyFontWeight(getContext(), picEndText,
                VpFontTypeFaceUtils.FontWeight.SEMI_BOLD_600);
        // The image size comes from dimensions held by ConfigurationObserver, not from the
        // inflated layout.
        DensityUtils.setViewSizeDp(getContext(), picImage,
                ConfigurationObserver.vp_progress_layout_top_pic_width,
                ConfigurationObserver.vp_progress_layout_top_pic_height);
        VpFontTypeFaceUtils.applyFontWeight(getContext(), picDescText, VpFontTypeFaceUtils.FontWeight.MEDIUM_500);
    }

    /**
     * Looks up the top and middle time line views in the inflated root and sets their font
     * weights. It runs before setMode, which needs topTimeLine for its margin.
     */
    private void initTopView(View rootLayout) {
        //顶部时间轴
        topTimeLine = rootLayout.findViewById(IdRes.top_time_line);
        topStartText = rootLayout.findViewById(IdRes.top_time_line_start);
        topDividerText = rootLayout.findViewById(IdRes.top_time_line_divider);
        topEndText = rootLayout.findViewById(IdRes.top_time_line_end);
        VpFontTypeFaceUtils.applyFontWeight(getContext(), topStartText,
                VpFontTypeFaceUtils.FontWeight.SEMI_BOLD_600);
        VpFontTypeFaceUtils.applyFontWeight(getContext(), topDividerText,
                VpFontTypeFaceUtils.FontWeight.SEMI_BOLD_600);
        VpFontTypeFaceUtils.applyFontWeight(getContext(), topEndText,
                VpFontTypeFaceUtils.FontWeight.SEMI_BOLD_600);

        middleLeftHolder = rootLayout.findViewById(IdRes.middle_time_line_left_holder);
        //中间时间轴区域
        middleTimeLine = rootLayout.findViewById(IdRes.middle_time_line);
        middleStartText = rootLayout.findViewById(IdRes.middle_time_line_start);
        middleDividerText = rootLayout.findViewById(IdRes.middle_time_line_divider);
        middleEndText = rootLayout.findViewById(IdRes.middle_time_line_end);
        middleDividerEnd = rootLayout.findViewById(IdRes.middle_time_line_divider_end);
        VpFontTypeFaceUtils.applyFontWeight(getContext(), middleStartText,
                VpFontTypeFaceUtils.FontWeight.MEDIUM_500);
        VpFontTypeFaceUtils.applyFontWeight(getContext(), middleDividerText,
                VpFontTypeFaceUtils.FontWeight.MEDIUM_500);
        VpFontTypeFaceUtils.applyFontWeight(getContext(), middleEndText,
                VpFontTypeFaceUtils.FontWeight.MEDIUM_500);
    }

    /**
     * Inflates without attaching, binds the views and sets mode 0 on the detached tree, then adds
     * it. initTopView and bindViews must come before setMode, which uses the top time line and all
     * three bars.
     */
    private void initView(Context context) {
        rootLayout = (RelativeLayout) LayoutInflater.from(context).inflate(LayoutRes.common_vp_progress_view, this, false);
        initTopView(rootLayout);

        bindViews(rootLayout);
        // The top readout starts hidden and appears only when a drag begins.
        setTopTimeLineVisible(false);
        setMode(0);
        addView(rootLayout);
    }

    /**
     * mutate() after newDrawable gives this bar private drawable state, so later tint and gradient
     * changes do not reach other drawables from the same resource. The resource must be a
     * layer-list, since the result is cast to LayerDrawable.
     */
    private LayerDrawable getProgressLayer(int id) {
        Drawable drawable = ContextCompat.getDrawable(getContext(), id);
        if (drawable == null) {
            return null;
        }

        return (LayerDrawable) drawable.getConstantState().newDrawable().mutate();
    }

    /**
     * Two equal colours make the gradient a flat fill. The 2 dp radius fits the 4 dp medium track
     * that setMode records as the starting style for mode 1.
     */
    private void resetVerticalFullColors() {
        verticalFullColors.clear();
        verticalFullColors.add(Color.parseColor("#E5FFFFFF"));
        verticalFullColors.add(Color.parseColor("#E5FFFFFF"));
        applyVerticalFullRounded(verticalFullColors, DensityUtils.dpToPx(getContext(), 2));
    }

    /**
     * Shows or hides the middle time line without animation and, when showing, restores alpha 1,
     * which an earlier fade may have left at 0. Both branches re-arm the layout listener so the
     * divider follows the current text width. The left holder is touched only when it has
     * children.
     */
    private void setMiddleTimeVisible(boolean visible) {
        if (middleTimeLine != null) {
            if (visible) {
                middleTimeLine.setVisibility(VISIBLE);
                middleTimeLine.setAlpha(1);
                resetMiddleTimeLine();
            } else {
                middleTimeLine.setVisibility(GONE);
                resetMiddleTimeLine();
            }
        }

        if (middleLeftHolder != null && middleLeftHolder.getChildCount() > 0) {
            if (middleLeftHolder != null) {
                if (visible) {
                    middleLeftHolder.setVisibility(VISIBLE);
                    middleLeftHolder.setAlpha(1);
                } else {
                    middleLeftHolder.setVisibility(GONE);
                }
            }
        }
    }

    /**
     * Wires the three seek bars and the surrounding touch layout. Touches on progressLayout are
     * replayed on the bar of the current mode through dispatchTouch. Each bar reports its drag
     * state through its UserTouchListener into fromUser, which its change listener reads. The
     * mode-0 bar ignores single taps; the two full bars forward them to singleClickListener.
     */
    private void bindViews(View rootView) {
        fakeThumb = rootView.findViewById(IdRes.player_seek_bar_thumb);
        progressLayout = rootView.findViewById(IdRes.vp_small_progress_layout);
        progressLayout.setOnProgressTouchListener(new ProgressTouchListener() {
            @Override
            public void onTouchDown(MotionEvent event) {
                if (!touchEnabled) {
                    return;
                }
                // Replaying the event lets the active bar react to a touch that landed on the
                // layout around it.
                dispatchTouch(event);
                if (touchListeners != null) {
                    for (int i = 0; i < touchListeners.size(); i++) {
                        touchListeners.get(i).onTouchMove(event);
                    }
                }
            }

            @Override
            public void onTouchMove(MotionEvent event) {
                if (!touchEnabled) {
                    return;
                }
                dispatchTouch(event);
                if (touchListeners != null) {
                    for (int i = 0; i < touchListeners.size(); i++) {
                        touchListeners.get(i).onTouchDown(event);
                    }
                }
            }

            @Override
            public void onTouchUp(MotionEvent event, boolean fromProgress) {
                if (!touchEnabled) {
                    return;
                }
                dispatchTouch(event);
                if (touchListeners != null) {
                    for (int i = 0; i < touchListeners.size(); i++) {
                        touchListeners.get(i).onTouchUp(event);
                    }
                }
            }
        });
        verticalSeekBar = rootView.findViewById(IdRes.player_seek_bar_vertical);
        verticalFullSeekBar = rootView.findViewById(IdRes.player_seek_bar_vertical_full);
        horizontalFullSeekBar = rootView.findViewById(IdRes.player_seek_bar_horizontal_full);
        //设置滚动条事件分发
        verticalSeekBar.setOnlyDrag(true);
        verticalFullSeekBar.setOnlyDrag(true);
        horizontalFullSeekBar.setOnlyDrag(true);
        // All bars start on the maxProgress scale, so a unit value means the same on each bar.
        verticalSeekBar.setMax(maxProgress);
        verticalFullSeekBar.setMax(maxProgress);
        horizontalFullSeekBar.setMax(maxProgress);
        verticalSeekBar.setUserTouchListener(new VpDragSeekBar.UserTouchListener() {
            @Override
            public void onDragStateChanged(boolean dragging) {
                // Shared by all three bars, so fromUser reflects the bar that last reported a drag
                // change.
                fromUser = dragging;
            }

            @Override
            public void onSingleTap(int progress) {
            }
        });
        verticalFullSeekBar.setUserTouchListener(new VpDragSeekBar.UserTouchListener() {
            @Override
            public void onDragStateChanged(boolean dragging) {
                fromUser = dragging;
            }

            @Override
            public void onSingleTap(int progress) {
                if (singleClickListener != null) {
                    singleClickListener.onSingleClick(progress);
                }
            }
        });

        horizontalFullSeekBar.setUserTouchListener(new VpDragSeekBar.UserTouchListener() {
            @Override
            public void onDragStateChanged(boolean dragging) {
                fromUser = dragging;
            }

            @Override
            public void onSingleTap(int progress) {
                if (singleClickListener != null) {
                    singleClickListener.onSingleClick(progress);
                }
            }
        });

        verticalSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (!touchEnabled) {
                    return;
                }
                // The fake thumb follows the real one. During a drag it sits 6 dp left of the
                // thumb centre; in pic style it is resized to 30 dp and placed 20 dp left and 13
                // dp up. Otherwise it sits 3.5 dp left. Thumb bounds are checked because small
                // style has no thumb.
                if (seekBar != null && seekBar.getThumb() != null && seekBar.getThumb().getBounds() != null) {
                    int thumbCenterX = seekBar.getThumb().getBounds().centerX();
                    int thumbTopY = seekBar.getThumb().getBounds().centerY();
                    if (VpProgressView.this.fromUser) {
                        if (isPicStyle) {
                            ViewGroup.LayoutParams params = fakeThumb.getLayoutParams();
                            params.width = DensityUtils.dpToPx(getContext(), 30);
                            params.height = DensityUtils.dpToPx(getContext(), 30);
                            fakeThumb.setLayoutParams(params);
                            fakeThumb.setTranslationX(thumbCenterX - DensityUtils.dpToPx(getContext(), 20));
                            fakeThumb.setTranslationY(thumbTopY - DensityUtils.dpToPx(getContext(), 13));
                        } else {
                            fakeThumb.setTranslationX(thumbCenterX - DensityUtils.dpToPx(getContext(), 6));
                        }
                    } else {
                        if (!isPicStyle) {
                            fakeThumb.setTranslationX(thumbCenterX - DensityUtils.dpToPx(getContext(), 3.5f));
                        }
                    }
                }
                // Texts are refreshed and growth is started before the listener is told. The
                // listener gets milliseconds: progress 250 of 1000 on a 60000 ms video is reported
                // as 15000.
                updateSeekProgress(progress, VpProgressView.this.fromUser);
                if (seekListener != null) {
                    long position = (long) (progress / (float) maxProgress * totalDuration);
                    seekListener.onSeekChanged(position, VpProgressView.this.fromUser);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (!touchEnabled) {
                    return;
                }
                // Set before any growth starts, so setTime stops moving the bar while the finger
                // is down.
                VpProgressView.isThumbAnimating = true;

                //显示时间轴
                showTopTimeLineWithAnim(true);
                if (seekListener != null) {
                    seekListener.onSeekStart();
                }
                // Any pending shrink is cancelled so it does not run during the drag.
                handler.removeCallbacks(hideRunnable);
            }

            // 结束拖放
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (!touchEnabled) {
                    return;
                }

                // Unlike the full-screen bars, the mode-0 bar runs the release path even for a
                // tap. The big-to-medium shrink inside it still runs only if the big style is
                // showing.
                handleStopTracking();
                if (!VpProgressView.this.fromUser) {
                    // A tap has no release animation, so the flag is cleared here.
                    isThumbAnimating = false;
                }
                // The listener hears the stop after the release animations have been started.
                if (seekListener != null) {
                    seekListener.onSeekStop();
                }
            }
        });
        verticalFullSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (!touchEnabled) {
                    return;
                }
                // Full bars show the top readout on the first drag change rather than on touch
                // start, so a tap does not show it.
                if (VpProgressView.this.fromUser) {
                    //显示时间轴
                    showTopTimeLineWithAnim(true);
                }

                if (VpProgressView.this.fromUser) {
                    if (seekBar != null && seekBar.getThumb() != null && seekBar.getThumb().getBounds() != null) {
                        int thumbCenterX = seekBar.getThumb().getBounds().centerX();
                        int thumbTopY = seekBar.getThumb().getBounds().centerY();
                        if (isPicStyle) {
                            ViewGroup.LayoutParams params = fakeThumb.getLayoutParams();
                            params.width = DensityUtils.dpToPx(getContext(), 30);
                            params.height = DensityUtils.dpToPx(getContext(), 30);
                            fakeThumb.setLayoutParams(params);
                            fakeThumb.setTranslationX(thumbCenterX - DensityUtils.dpToPx(getContext(), 20));
                            // Pic offsets here are 8 dp up instead of the mode-0 bar's 13 dp.
                            fakeThumb.setTranslationY(thumbTopY - DensityUtils.dpToPx(getContext(), 8));
                        } else {
                            fakeThumb.setTranslationX(thumbCenterX - DensityUtils.dpToPx(getContext(), 6));
                        }
                    }
                }
                updateSeekProgress(progress, VpProgressView.this.fromUser);
                if (seekListener != null) {
                    long position = (long) (progress / (float) maxProgress * totalDuration);
                    seekListener.onSeekChanged(position, VpProgressView.this.fromUser);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (!touchEnabled) {
                    return;
                }
                // Same flag as the mode-0 bar, but the hide timer is not cancelled here; its
                // shrink only acts in mode 0.
                VpProgressView.isThumbAnimating = true;
                if (seekListener != null) {
                    seekListener.onSeekStart();
                }
            }

            // 结束拖放
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (!touchEnabled) {
                    return;
                }
                Log.d("Vp_VpProgressView", "[click]mFromUser:" + VpProgressView.this.fromUser);
                // Only a drag runs the release animations; a tap only clears the animation flag.
                if (VpProgressView.this.fromUser) {
                    handleStopTracking();
                } else {
                    isThumbAnimating = false;
                }
                if (seekListener != null) {
                    seekListener.onSeekStop();
                }
            }
        });

        horizontalFullSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (!touchEnabled) {
                    return;
                }
                // Mode 2 chooses between the pic readout and the plain one. Mode 1 always uses the
                // plain one.
                if (VpProgressView.this.fromUser) {
                    //显示时间轴
                    if (isTopViewWithPic) {
                        showTopPicWithAnim(true);
                    } else {
                        showTopTimeLineWithAnim(true);
                    }
                }

                if (VpProgressView.this.fromUser && seekBar != null && seekBar.getThumb() != null &&
                        seekBar.getThumb().getBounds() != null) {
                    int thumbCenterX = seekBar.getThumb().getBounds().centerX();
                    int thumbTopY = seekBar.getThumb().getBounds().centerY();
                    if (isPicStyle) {
                        ViewGroup.LayoutParams params = fakeThumb.getLayoutParams();
                        params.width = DensityUtils.dpToPx(getContext(), 30);
                        params.height = DensityUtils.dpToPx(getContext(), 30);
                        fakeThumb.setLayoutParams(params);
                        fakeThumb.setTranslationX(thumbCenterX - DensityUtils.dpToPx(getContext(), 20));
                        fakeThumb.setTranslationY(thumbTopY - DensityUtils.dpToPx(getContext(), 8));
                    } else {
                        fakeThumb.setTranslationX(thumbCenterX - DensityUtils.dpToPx(getContext(), 6));
                    }
                }
                updateSeekProgress(progress, VpProgressView.this.fromUser);
                if (seekListener != null) {
                    long position = (long) (progress / (float) maxProgress * totalDuration);
                    seekListener.onSeekChanged(position, VpProgressView.this.fromUser);
                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (!touchEnabled) {
                    return;
                }
                VpProgressView.isThumbAnimating = true;
                if (seekListener != null) {
                    seekListener.onSeekStart();
                }
            }

            // 结束拖放
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (!touchEnabled) {
                    return;
                }
                if (VpProgressView.this.fromUser) {
                    handleStopTracking();
                } else {
                    isThumbAnimating = false;
                }
                if (seekListener != null) {
                    seekListener.onSeekStop();
                }
            }
        });
    }

    private void cancelAnimations() {
        // Cancel scale animations
        if (scaleAnimator != null) {
            // Listeners are removed before cancel so no end callback runs after detach. Otherwise
            // those callbacks would touch layout params, post runnables or change the static
            // flags, so the flags are cleared here when an animation is cut short.
            if (scaleAnimator.isRunning()) {
                isThumbAnimating = false;
                isFullScaleAnimating = false;
            }
            scaleAnimator.removeAllListeners();
            scaleAnimator.cancel();
        }
        // The grow animators change no flags, so they are only detached and cancelled.
        if (smallToBigAnimator != null) {
            smallToBigAnimator.removeAllListeners();
            smallToBigAnimator.cancel();
        }
        if (bigToMediumAnimator != null) {
            if (bigToMediumAnimator.isRunning()) {
                isThumbAnimating = false;
            }
            bigToMediumAnimator.removeAllListeners();
            bigToMediumAnimator.cancel();
        }

        // Cancel alpha animations in AnimatorSets
        if (fadeInSet != null) {
            fadeInSet.removeAllListeners();
            fadeInSet.cancel();
        }
        if (fadeOutSet != null) {
            fadeOutSet.removeAllListeners();
            fadeOutSet.cancel();
        }
        if (scaleSet != null) {
            scaleSet.removeAllListeners();
            scaleSet.cancel();
        }
        if (alphaSet != null) {
            alphaSet.removeAllListeners();
            alphaSet.cancel();
        }
    }

    /**
     * Installs wrap-content params that carry only the left margin, so the divider is placed that
     * many pixels from its parent's left edge.
     */
    private void setMiddleDividerMargin(int margin) {
        // An unchanged margin is not set again: new params request a layout, which runs this
        // listener again, for ever while the start text has no width.
        if (middleDividerEnd.getLayoutParams() instanceof RelativeLayout.LayoutParams
                && ((RelativeLayout.LayoutParams) middleDividerEnd.getLayoutParams()).leftMargin == margin) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        ((RelativeLayout.LayoutParams) layoutParams).leftMargin = margin;
        middleDividerEnd.setLayoutParams(layoutParams);
    }

    public VpProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Fades the middle time line, and the left holder when it has children, in or out. A fade-out
     * ends with the views GONE. A fade-in starts only from a state other than VISIBLE, because
     * animateFadeIn skips views already VISIBLE.
     */
    private void animateMiddleTime(boolean show) {
        if (middleTimeLine != null) {
            if (show) {
                animateFadeIn(middleTimeLine, new ViewAlphaListener() {
                    @Override
                    public void onStart() {
                        if (middleTimeLine != null) {
                            middleTimeLine.setVisibility(VISIBLE);
                        }
                    }

                    @Override
                    public void onEnd() {
                        if (middleTimeLine != null) {
                            middleTimeLine.setVisibility(VISIBLE);
                        }
                    }
                });
                if (middleLeftHolder != null && middleLeftHolder.getChildCount() > 0) {
                    animateFadeIn(middleLeftHolder, new ViewAlphaListener() {
                        @Override
                        public void onStart() {
                            if (middleLeftHolder != null) {
                                middleLeftHolder.setVisibility(VISIBLE);
                            }
                        }

                        @Override
                        public void onEnd() {
                            if (middleLeftHolder != null) {
                                middleLeftHolder.setVisibility(VISIBLE);
                            }
                        }
                    });
                }
            } else {
                animateFadeOut(middleTimeLine, new ViewAlphaListener() {
                    @Override
                    public void onStart() {
                        if (middleTimeLine != null) {
                            middleTimeLine.setVisibility(VISIBLE);
                        }
                    }

                    @Override
                    public void onEnd() {
                        if (middleTimeLine != null) {
                            middleTimeLine.setVisibility(GONE);
                        }
                    }
                });
                if (middleLeftHolder != null && middleLeftHolder.getChildCount() > 0) {
                    animateFadeOut(middleLeftHolder, new ViewAlphaListener() {
                        @Override
                        public void onStart() {
                            if (middleLeftHolder != null) {
                                middleLeftHolder.setVisibility(VISIBLE);
                            }
                        }

                        @Override
                        public void onEnd() {
                            if (middleLeftHolder != null) {
                                middleLeftHolder.setVisibility(GONE);
                            }
                        }
                    });
                }
            }
        }
    }

    // 隐藏拖动fake thumb
    private void hideFakeThumbShrinkAnim() {
        // Release animation of the fake thumb in the full-screen modes. It shows the big thumb
        // image centred vertically, scales it down to the medium size over 300 ms, then hides it
        // with scale reset to 1. The ratio is the medium image's intrinsic width over the big
        // one's: 24 over 32 gives 0.75, which is also the default when either drawable is null.
        if (fakeThumb == null) {
            return;
        }
        // 在缩放开始前立即设置使用大号坐标图片
        fakeThumb.setImageDrawable(bigThumbScale.getConstantState().newDrawable());

        // 在缩放开始前立即设置LayoutParams为WRAP_CONTENT和center
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Vertical centring with wrap content puts the big image on the bar's centre line before
        // it shrinks.
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        fakeThumb.setLayoutParams(layoutParams);
        // CENTER draws the image at its own size, so only the scale animation changes the visible
        // size.
        fakeThumb.setScaleType(ImageView.ScaleType.CENTER);

        // 使ImageView的中心作为缩放中心（使用center）
        int centerX = fakeThumb.getWidth() / 2;
        int centerY = fakeThumb.getHeight() / 2;

        // 计算从大号到中号的缩放比例
        float scaleRatio = 1 - 0.25f;
        if (mediumThumbScale != null && bigThumbScale != null) {
            // 中号图标宽度/大号图标宽度
            int mediumDiameter = mediumThumbScale.getIntrinsicWidth();
            int bigDiameter = bigThumbScale.getIntrinsicWidth();
            scaleRatio = (float) mediumDiameter / bigDiameter;
        }
        // 设置缩放动画：从当前缩放状态到中号大小
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(fakeThumb, "scaleX", scaleRatio);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(fakeThumb, "scaleY", scaleRatio);

        // 设置动画中心点为ImageView的中心
        fakeThumb.setPivotX(centerX);
        fakeThumb.setPivotY(centerY);

        // 创建动画集合
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(scaleX, scaleY);
        animatorSet.setDuration(300);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (fakeThumb != null) {
                    //动画结束后恢复缩放状态，位置由seekbar的onProgressChanged方法维护
                    fakeThumb.setScaleX(1f);
                    fakeThumb.setScaleY(1f);
                    fakeThumb.setVisibility(INVISIBLE);
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                if (fakeThumb != null) {
                    fakeThumb.setVisibility(View.VISIBLE);
                }
            }
        });
        animatorSet.start();
    }

    /**
     * Re-arms the middle layout listener and requests a layout so that it runs. Removing before
     * adding keeps one registration, and the listener removes itself once the start text has a
     * width. Exceptions from the observer are logged, and the layout is requested anyway.
     */
    public void resetMiddleTimeLine() {
        if (middleStartText == null) {
            return;
        }
        // 布局完成后按文案宽度调整分隔位置
        try {
            if (globalLayoutListener == null) {
                globalLayoutListener = new MiddleLayoutListener(this);
            }
            ViewTreeObserver observer = middleStartText.getViewTreeObserver();
            if (observer == null) {
                return;
            }
            observer.removeOnGlobalLayoutListener(globalLayoutListener);
            observer.addOnGlobalLayoutListener(globalLayoutListener);
        } catch (Exception e) {
            Log.e("Vp_VpProgressView", "resetMiddleTimeLine error");
        }
        middleStartText.requestLayout();

    }

    /**
     * Each call installs new wrap-content params with only a top margin, which drops any earlier
     * gravity or size. The image is then drawn unscaled in the centre.
     */
    private void setFakeThumbTopMargin(int margin) {
        if (fakeThumb == null) {
            return;
        }
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = margin;
        fakeThumb.setLayoutParams(layoutParams);
        fakeThumb.setScaleType(ImageView.ScaleType.CENTER);
    }

    /**
     * Fake-thumb animation played by the mode-0 release. The image switches to the big thumb, and
     * its top margin moves from 4 to 6 dp over 200 ms. A separate 300 ms set shrinks it to 0.75,
     * then hides it with scale reset to 1. The two sets are started one after the other and run
     * side by side.
     */
    private void animateFakeThumbPress() {
        if (fakeThumb == null) {
            return;
        }
        // 使用大号坐标图片
        fakeThumb.setImageDrawable(bigThumbScale.getConstantState().newDrawable());
        // 创建位移动画，从4dp移动到6dp
        AnimatorSet animatorSet = new AnimatorSet();
        ValueAnimator translateAnimator = ValueAnimator.ofFloat(4f, 6f);
        // Each frame rebuilds the params through setFakeThumbTopMargin, so the scale type and
        // wrap-content size are set again as well.
        translateAnimator.addUpdateListener(animation -> {
            float translation = (float) animation.getAnimatedValue();
            setFakeThumbTopMargin(DensityUtils.dpToPx(getContext(), translation));
        });
        animatorSet.play(translateAnimator);
        animatorSet.setDuration(200);
        animatorSet.start();

        // 使ImageView的中心作为缩放中心
        int centerX = fakeThumb.getWidth() / 2;
        int centerY = fakeThumb.getHeight() / 2;

        // 设置缩放动画到0.75倍
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(fakeThumb, "scaleX", 0.75f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(fakeThumb, "scaleY", 0.75f);

        // 设置动画中心点为ImageView的中心
        fakeThumb.setPivotX(centerX);
        fakeThumb.setPivotY(centerY);

        // 创建动画集合
        AnimatorSet flyDownAnimatorSet = new AnimatorSet();
        flyDownAnimatorSet.playTogether(scaleX, scaleY);
        flyDownAnimatorSet.setDuration(300); // 300ms
        flyDownAnimatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (fakeThumb != null) {
                    //重置缩放状态
                    fakeThumb.setScaleX(1f);
                    fakeThumb.setScaleY(1f);
                    fakeThumb.setVisibility(INVISIBLE);
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                if (fakeThumb != null) {
                    fakeThumb.setVisibility(View.VISIBLE);
                }
            }
        });
        flyDownAnimatorSet.start();
    }

    /**
     * Mode-2 colours, reset the same way as the mode-1 ones and applied with the same 2 dp radius.
     */
    private void resetHorizontalColors() {
        horizontalFullColors.clear();
        horizontalFullColors.add(Color.parseColor("#E5FFFFFF"));
        horizontalFullColors.add(Color.parseColor("#E5FFFFFF"));
        applyHorizontalFullRounded(horizontalFullColors, DensityUtils.dpToPx(getContext(), 2));
    }

    /**
     * Feeds the event straight into the bar of the current mode. Nothing happens until all three
     * bars are bound or while touch is disabled.
     */
    private void dispatchTouch(MotionEvent event) {
        if (!touchEnabled) {
            return;
        }
        if (verticalSeekBar == null || verticalFullSeekBar == null || horizontalFullSeekBar == null) {
            return;
        }

        if (viewMode == 0) {
            verticalSeekBar.onTouchEvent(event);
        } else if (viewMode == 1) {
            verticalFullSeekBar.onTouchEvent(event);
        } else {
            horizontalFullSeekBar.onTouchEvent(event);
        }
    }

    /**
     * Replaces the drawable inside the progress layer with a two-colour left-to-right gradient
     * with the given corner radius. The swap uses setDrawable, which exists from API 23, so older
     * devices keep the resource's own progress drawable. It returns early outside mode 0, with
     * fewer than two colours, or with a negative radius.
     */
    private void applyVerticalRounded(List<Integer> colors, float cornerRadius) {
        if (colors == null || colors.size() < 2 || cornerRadius < 0 || viewMode != 0) {
            return;
        }
        final int[] color = new int[] {colors.get(0), colors.get(1)};
        if (verticalSeekBar == null) {
            return;
        }
        LayerDrawable layerDrawable = (LayerDrawable) verticalSeekBar.getProgressDrawable();
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, color);
        drawable.setCornerRadius(cornerRadius);
        // ProgressBar clips or scales the layer with id android.R.id.progress by the current
        // progress, so the gradient shows only up to the played position.
        Drawable progressLayer = layerDrawable.findDrawableByLayerId(android.R.id.progress);
        //设置radius支持
        if (progressLayer instanceof ClipDrawable) {
            ClipDrawable pgDrawable = (ClipDrawable) progressLayer;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                pgDrawable.setDrawable(drawable);
            }

        }
        if (progressLayer instanceof ScaleDrawable) {
            ScaleDrawable pgDrawable = (ScaleDrawable) progressLayer;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                pgDrawable.setDrawable(drawable);
            }

        }
    }

    /**
     * Same fade as showTopTimeLineWithAnim, applied to the pic layout. It does nothing until
     * initTopPicView has inflated that layout.
     */
    public void showTopPicWithAnim(boolean show) {
        Log.d("Vp_VpProgressView", "showTopTimeLineWithPicWithAnim:" + show);
        if (topPicLayout != null) {
            if (show) {
                if (middleTimeLine != null && middleTimeLine.getVisibility() == VISIBLE && showMiddleTime) {
                    animateMiddleTime(false);
                }
                ViewAlphaUtils.showWithAlpha(topPicLayout, new ViewAlphaListener() {
                    @Override
                    public void onStart() {
                        if (topPicLayout != null) {
                            topPicLayout.setVisibility(VISIBLE);
                        }
                    }

                    @Override
                    public void onEnd() {
                        if (topPicLayout != null) {
                            topPicLayout.setVisibility(VISIBLE);
                        }
                    }
                });
            } else {
                ViewAlphaUtils.hideWithAlpha(topPicLayout, new ViewAlphaListener() {
                    @Override
                    public void onStart() {
                        if (topPicLayout != null) {
                            topPicLayout.setVisibility(VISIBLE);
                        }
                    }

                    @Override
                    public void onEnd() {
                        if (topPicLayout != null) {
                            topPicLayout.setVisibility(GONE);
                        }
                    }
                });
            }
        }
    }

    /**
     * Formats position and duration for every readout, then, for a drag only, grows the bar: small
     * to big in mode 0, medium to big otherwise. Later calls in the same drag return at those
     * methods' guards. Example: 250 of 1000 units on 60000 ms formats a position of 15000 ms;
     * before the first setTime the position passed is 0 ms.
     */
    private void updateSeekProgress(int progress, boolean fromUser) {
        float seekProgress = progress / (float) maxProgress;
        String progressTime = TimeUtils.formatProgress((long) (seekProgress * totalDuration), totalDuration);
        String durationTime = TimeUtils.formatTime(totalDuration);
        setTimeTexts(progressTime, durationTime);
        if (!fromUser) {
            return;
        }

        if (!isMediumStyle) {
            if (viewMode == 0) {
                animateSmallToBig(true);
            } else {
                animateFullMediumToBig(true);
            }
        } else {

            if (viewMode == 0) {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) verticalSeekBar.getLayoutParams();
                layoutParams.gravity = Gravity.BOTTOM;
                layoutParams.height = DensityUtils.dpToPx(rootLayout.getContext(), 12);
                layoutParams.bottomMargin = DensityUtils.dpToPx(rootLayout.getContext(), 10);
                verticalSeekBar.setLayoutParams(layoutParams);
            }
            transformStyle(1);
        }
    }

    /**
     * Fades a view from alpha 0 to 1 over 300 ms. A running fade-out is cancelled first, which
     * fires its end listener and makes its view INVISIBLE; the visibility check comes after that.
     * A view already VISIBLE is left alone, and its listener is not called.
     */
    private void animateFadeIn(View view, ViewAlphaListener alphaListener) {
        // 如果正在执行FadeOut动画，先取消它
        if (fadeOutSet != null && fadeOutSet.isRunning()) {
            fadeOutSet.cancel();
        }

        // 如果view已经处于目标状态（可见），则不需要执行动画
        if (view != null && view.getVisibility() != VISIBLE) {
            fadeInSet = new AnimatorSet();

            ValueAnimator alphaAnimator = ValueAnimator.ofFloat(0f, 1f);
            alphaAnimator.addUpdateListener(animation -> {
                float alpha = (float) animation.getAnimatedValue();
                if (view != null) {
                    view.setAlpha(alpha);
                }
            });
            // The interpolator is set on the set, so it applies to the alpha animator played in
            // it.
            fadeInSet.setInterpolator(new BezierInterpolator(0.4f, 0.0f, 0.6f, 1.0f));
            fadeInSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if (view != null) {
                        view.setVisibility(VISIBLE);
                    }
                    if (alphaListener != null) {
                        alphaListener.onEnd();
                    }
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    if (view != null) {
                        view.setVisibility(VISIBLE);
                    }
                    if (alphaListener != null) {
                        alphaListener.onStart();
                    }
                }
            });
            fadeInSet.play(alphaAnimator);
            fadeInSet.setDuration(300);
            fadeInSet.start();
        }
    }

    public VpProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Any value other than 0 or 1 returns the horizontal bar.
     */
    public VpDragSeekBar getSeekBar(int mode) {
        if (mode == 0) {
            return verticalSeekBar;
        } else if (mode == 1) {
            return verticalFullSeekBar;
        } else {
            return horizontalFullSeekBar;
        }
    }

    /**
     * Mode-0 shrink from medium to small, run by the hide runnables. It needs the medium style and
     * no drag in progress. The bar sits in a 12 dp box 10 dp above the bottom with the pivot at 9
     * dp and scales from 1 to 0.6. Touch is off while the animation runs.
     */
    private void animateMediumToSmall(boolean doAnim, boolean flag) {
        Log.d("Vp_VpProgressView", "medium to small mViewMode：" + viewMode);
        if (viewMode == 0 && currentStyle == 1 && seekbarViewStatus != 1) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) verticalSeekBar.getLayoutParams();
            layoutParams.gravity = Gravity.BOTTOM;
            layoutParams.height = DensityUtils.dpToPx(rootLayout.getContext(), 12);
            layoutParams.bottomMargin = DensityUtils.dpToPx(rootLayout.getContext(), 10);
            verticalSeekBar.setLayoutParams(layoutParams);
            verticalSeekBar.setAlpha(1f);
            // With doAnim false only this layout is applied, and the style stays medium.
            verticalSeekBar.setPivotY(DensityUtils.dpToPx(rootLayout.getContext(), 9));

            if (!doAnim) {
                return;
            }
            // 创建缩放动画：只改变scaleY
            float[] values = new float[] {1.0f, 0.6f};
            //取消前置的缩放动画
            if (scaleAnimator != null) {
                // Uses the same scaleAnimator as the full-screen animations, so starting this
                // cancels any of those still running.
                scaleAnimator.cancel();
            }

            // 添加透明中等grab ponit
            verticalSeekBar.setThumb(getResources().getDrawable(VpDrawableIds.common_vp_seekbar_thumb_medium_transparent));
            //隐藏fakeThumb
            if (!flag) {
                hideFakeThumb(flag);
            }
            scaleAnimator = ValueAnimator.ofFloat(values);
            scaleAnimator.addUpdateListener(animation -> {
                float scaleY = (float) animation.getAnimatedValue();
                verticalSeekBar.setScaleY(scaleY);
            });
            scaleAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationCancel(Animator animation) {
                    super.onAnimationCancel(animation);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    touchEnabled = true;
                    // Final small layout: a 2 dp box 14 dp above the bottom, the margin
                    // animateSmallToBig starts from on the next press.
                    FrameLayout.LayoutParams childParams = (FrameLayout.LayoutParams) verticalSeekBar.getLayoutParams();
                    childParams.gravity = Gravity.BOTTOM;
                    childParams.height = DensityUtils.dpToPx(rootLayout.getContext(), 2);
                    childParams.bottomMargin = DensityUtils.dpToPx(rootLayout.getContext(), 14);
                    if (verticalSeekBar == null) {
                        return;
                    }
                    verticalSeekBar.setLayoutParams(childParams);
                    verticalSeekBar.setScaleY(1f);
                    // transformStyle(0) runs after scale is back to 1, so the thin track is not
                    // drawn scaled.
                    transformStyle(0);
                }

                @Override
                public void onAnimationStart(Animator animator) {
                    super.onAnimationStart(animator);
                    // Touch stays off until the end listener, so every touch callback ignores a
                    // touch made during the shrink.
                    touchEnabled = false;
                    // 需要显示中间时间时以动画隐藏，否则直接隐藏
                    if (!flag && showMiddleTime) {
                        animateMiddleTime(false);
                    } else {
                        // With flag true, or without showMiddleTime, the middle time line is
                        // hidden at once instead of faded.
                        setMiddleTimeVisible(false);
                    }
                }
            });
            scaleAnimator.setInterpolator(new BezierInterpolator(0.25f, 0.1f, 0.25f, 1.0f));
            // A 1 ms duration makes the showRunnable shrink look instant, while the start and end
            // listeners that reset layout, touch and style still run.
            if (flag) {
                scaleAnimator.setDuration(1);
            } else {
                scaleAnimator.setDuration(300);
            }
            scaleAnimator.start();
        } else {
            Log.d("Vp_VpProgressView", "medium to small return");
        }
    }

    /**
     * Mode-1 counterpart of applyVerticalRounded, acting on the vertical full bar; it returns
     * early outside mode 1.
     */
    private void applyVerticalFullRounded(List<Integer> colors, float cornerRadius) {
        if (colors == null || colors.size() < 2 || cornerRadius < 0 || viewMode != 1) {
            return;
        }
        final int[] color = new int[] {colors.get(0), colors.get(1)};
        if (verticalFullSeekBar == null) {
            return;
        }
        LayerDrawable layerDrawable = (LayerDrawable) verticalFullSeekBar.getProgressDrawable();
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, color);
        drawable.setCornerRadius(cornerRadius);
        Drawable progressLayer = layerDrawable.findDrawableByLayerId(android.R.id.progress);
        //设置radius支持
        if (progressLayer instanceof ClipDrawable) {
            ClipDrawable pgDrawable = (ClipDrawable) progressLayer;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                pgDrawable.setDrawable(drawable);
            }

        }
        if (progressLayer instanceof ScaleDrawable) {
            ScaleDrawable pgDrawable = (ScaleDrawable) progressLayer;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                pgDrawable.setDrawable(drawable);
            }

        }
    }

    /**
     * 显示或隐藏顶部时间轴（无动画）
     *
     * @param show true显示，false隐藏
     */
    private void setTopTimeLineVisible(boolean show) {
        // Only initView calls this, so the top line starts hidden.
        Log.d("Vp_VpProgressView", "showTopTimeLine:" + show);
        if (topTimeLine != null) {
            if (show) {
                topTimeLine.setVisibility(VISIBLE);
            } else {
                topTimeLine.setVisibility(GONE);
            }
        }
    }

    /**
     * Mode-0 colours, applied with a 2 dp radius for the medium track.
     */
    private void resetVerticalColors() {
        verticalColors.clear();
        verticalColors.add(Color.parseColor("#E5FFFFFF"));
        verticalColors.add(Color.parseColor("#E5FFFFFF"));
        applyVerticalRounded(verticalColors, DensityUtils.dpToPx(getContext(), 2));
    }

    /**
     * Sets the ProgressBar's mMaxHeight and mMinHeight fields directly by reflection.
     *
     * @param seekBar   the SeekBar.
     * @param pressedPx the new size of height.
     */
    private void setProgressBarHeight(SeekBar seekBar, int pressedPx) {
        // Writes pressedPx into both fields, so the drawn track height is fixed at exactly that
        // size. A reflection failure is printed, and whatever has not been written yet stays as it
        // was.
        if (seekBar == null) {
            return;
        }

        try {
            Class<?> barCls = findProgressBarClass(seekBar.getClass());
            if (barCls == null) {
                return;
            }

            final Field maxHeight = barCls.getDeclaredField("mMaxHeight");
            maxHeight.setAccessible(true);
            maxHeight.set(seekBar, pressedPx);

            final Field minHeight = barCls.getDeclaredField("mMinHeight");
            minHeight.setAccessible(true);
            minHeight.set(seekBar, pressedPx);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Walks up from cls through at most 11 classes and returns the first whose name after the last
     * dot is ProgressBar. It returns null when none is found in that range, and a null input is
     * returned as is.
     */
    private Class findProgressBarClass(Class cls) {
        if (cls == null) {
            return cls;
        }

        for (int i = 0; i <= 10; i++) {
            final String name = cls.getName();
            final String simpleName = name.substring(name.lastIndexOf(".") + 1);
            if ("ProgressBar".equals(simpleName)) {
                return cls;
            }
            cls = cls.getSuperclass();
        }

        return null;
    }

    /**
     * Writes the same two strings to each readout pair that is bound. The pic pair stays null
     * until initTopPicView has run.
     */
    public void setTimeTexts(String curTime, String endTime) {
        if (topStartText != null && topEndText != null){
            topStartText.setText(curTime);
            topEndText.setText(endTime);
        }
        if (middleStartText != null && middleEndText != null) {
            middleStartText.setText(curTime);
            middleEndText.setText(endTime);
        }
        if (picStartText != null && picEndText != null) {
            picStartText.setText(curTime);
            picEndText.setText(endTime);
        }
    }

    /**
     * Public entry to the middle time line fade.
     */
    public void setMiddleTimeWithAnim(boolean isShow) {
        animateMiddleTime(isShow);
    }

    /**
     * Fades a view from alpha 1 to 0 over 300 ms and leaves it INVISIBLE, after which the listener
     * may set GONE. A running fade-in is cancelled first. Only a view already INVISIBLE is
     * skipped.
     */
    private void animateFadeOut(View view, ViewAlphaListener alphaListener) {
        // 如果正在执行FadeIn动画，先取消它
        if (fadeInSet != null && fadeInSet.isRunning()) {
            fadeInSet.cancel();
        }

        // 如果view已经处于目标状态（不可见），则不需要执行动画
        if (view != null && view.getVisibility() != INVISIBLE) {
            fadeOutSet = new AnimatorSet();

            ValueAnimator alphaAnimator = ValueAnimator.ofFloat(1f, 0f);
            alphaAnimator.addUpdateListener(animation -> {
                float alpha = (float) animation.getAnimatedValue();
                if (view != null) {
                    view.setAlpha(alpha);
                }
            });
            fadeOutSet.setInterpolator(new BezierInterpolator(0.4f, 0.0f, 0.6f, 1.0f));
            fadeOutSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if (view != null) {
                        // The view becomes INVISIBLE before the listener's onEnd runs, so a
                        // listener that sets GONE has the last word.
                        view.setVisibility(INVISIBLE);
                    }
                    if (alphaListener != null) {
                        alphaListener.onEnd();
                    }
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    if (view != null) {
                        view.setVisibility(VISIBLE);
                    }
                    if (alphaListener != null) {
                        alphaListener.onStart();
                    }
                }
            });
            fadeOutSet.play(alphaAnimator);
            fadeOutSet.setDuration(300);
            fadeOutSet.start();
        }
    }

    /**
     * 设置毫秒时间，自动计算进度条位置并更新UI
     *
     * @param currentTime 当前毫秒时间
     * @param totalTime   总毫秒时间
     */
    public void setTime(long currentTime, long totalTime) {
        // 参数校验
        if (currentTime > totalTime || currentTime < 0 || totalTime <= 0) {
            // Rejects negative times, times past the end and a total of 0 or less before anything
            // is stored, so setTime never stores a non-positive total.
            Log.d("Vp_VpProgressView", "currentDurationMs or totalDurationMs is incorrect");
            return;
        }

        // While a drag or its release animation is running, the whole update is dropped, the new
        // total included, so the finger's position is not overwritten.
        if (isThumbAnimating) {
            Log.d("Vp_VpProgressView", "thumb animation is running, disallow update");
            return;
        }
        // The progress is computed in long arithmetic, because currentTime is long. 15000 ms of
        // 60000 with 1000 units gives 15000 × 1000 / 60000 = 250, and currentTime equal to
        // totalTime maps to exactly maxProgress.
        totalDuration = totalTime;
        // 根据毫秒时间计算进度值（0到maxProgress）
        int progress = (int) (currentTime * maxProgress / totalTime);

        // 更新所有SeekBar的进度
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // All three bars are updated, not only the visible one, so a later setMode shows the
            // right position at once. From API 24 the form with animate false is used.
            verticalSeekBar.setProgress(progress, false); // 不触发动画
            verticalFullSeekBar.setProgress(progress, false);
            horizontalFullSeekBar.setProgress(progress, false);
        } else {
            verticalSeekBar.setProgress(progress);
            verticalFullSeekBar.setProgress(progress);
            horizontalFullSeekBar.setProgress(progress);
        }

        // 更新时间文本显示（使用TimeUtils格式化时间）
        String progressText = TimeUtils.formatProgress(currentTime, totalTime);
        String totalText = TimeUtils.formatTime(totalTime);

        // The texts come from the millisecond values directly, not from the rounded unit progress.
        setTimeTexts(progressText, totalText);
    }

    /**
     * Mode-2 counterpart of applyVerticalRounded, acting on the horizontal full bar; it returns
     * early outside mode 2.
     */
    private void applyHorizontalFullRounded(List<Integer> colors, float cornerRadius) {
        if (colors == null || colors.size() < 2 || cornerRadius < 0 || viewMode != 2) {
            return;
        }
        final int[] color = new int[] {colors.get(0), colors.get(1)};
        if (horizontalFullSeekBar == null) {
            return;
        }
        LayerDrawable layerDrawable = (LayerDrawable) horizontalFullSeekBar.getProgressDrawable();
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, color);
        drawable.setCornerRadius(cornerRadius);
        Drawable progressLayer = layerDrawable.findDrawableByLayerId(android.R.id.progress);
        //设置radius支持
        if (progressLayer instanceof ClipDrawable) {
            ClipDrawable pgDrawable = (ClipDrawable) progressLayer;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                pgDrawable.setDrawable(drawable);
            }

        }
        if (progressLayer instanceof ScaleDrawable) {
            ScaleDrawable pgDrawable = (ScaleDrawable) progressLayer;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                pgDrawable.setDrawable(drawable);
            }

        }
    }

    private boolean isValidMode(int mode) {

        return mode == 0 || mode == 1 || mode == 2;
    }

    /**
     * Receives positions in milliseconds, worked out from bar units and totalDuration, with
     * fromUser true during a drag. Start and stop bracket each touch on any bar while touch is
     * enabled.
     */
    public interface SeekListener {
        void onSeekChanged(long position, boolean fromUser);

        void onSeekStart();

        void onSeekStop();
    }

    public interface TouchListener {

        void onTouchDown(MotionEvent event);

        void onTouchMove(MotionEvent event);

        void onTouchUp(MotionEvent event);
    }

    /**
     * Receives the bar's unit progress from a single tap on either full-screen bar. The mode-0 bar
     * does not report taps.
     */
    public interface SingleClickListener {
        void onSingleClick(int pos);
    }
}

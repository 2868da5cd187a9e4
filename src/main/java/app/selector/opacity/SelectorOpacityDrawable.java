/*
 * Draws a pressed-state highlight whose alpha is animated. startFadeIn animates opacity from 0 up
 * to the owner's press alpha, and startFadeOut animates it back to 0. Each animated step writes
 * the opacity field and invalidates the owner, so draw or drawWithEdges repaint with the current
 * alpha. Running animators are kept in a list that is pruned before each draw and when a fade-out
 * ends. configureAnimator sets duration and curve from the type, durations and interpolators given
 * to the setters, so those setters must be called before the fade they should affect starts.
 */
package app.selector.opacity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.animation.AnimationUtils;
import android.view.animation.PathInterpolator;

import com.torviria.core.utils.LogUtils;

import java.util.ArrayList;

public class SelectorOpacityDrawable extends SelectorEffect {
    private static final PathInterpolator fadeInInterpolator = new PathInterpolator(0.33f, 0.0f, 0.67f, 1.0f);
    private static final PathInterpolator fadeOutInterpolator = new PathInterpolator(0.33f, 0.0f, 0.67f, 1.0f);
    /**
     * This is the property the animators drive; setting it stores the value and triggers a redraw,
     * which is what makes each animation frame visible.
     */
    private static final IntProperty<SelectorOpacityDrawable> OPACITY_PROPERTY = new IntProperty<SelectorOpacityDrawable>("opacity") {
        @Override
        public void setValue(SelectorOpacityDrawable object, int value) {
            object.opacity = value;
            object.onOpacityChanged();
        }

        @Override
        public Integer get(SelectorOpacityDrawable object) {
            return object.opacity;
        }
    };
    private PathInterpolator enterInterpolator;
    private ArrayList<Animator> mAnimators;
    private com.torviria.core.utils.c_2 mPathBuilder = new com.torviria.core.utils.c_2();

    public SelectorOpacityDrawable(SelectorDrawable selectorDrawable, boolean flag) {
        super(selectorDrawable);
        this.mAnimators = new ArrayList();
    }

    // Delays the fade-out so that the fade-in has run for at least 100 ms.
    private long getStartDelay() {
        // For example, if the fade-in began 30 ms ago the delay is 70 ms. An elapsed time that is
        // zero or less, or 100 ms or more, gives no delay.
        long elapsed = AnimationUtils.currentAnimationTimeMillis() - this.mStartTime;
        if (elapsed <= 0 || elapsed >= 100) {
            return 0;
        }
        return 100 - elapsed;
    }

    /**
     * Only fade-out animators get this listener. When one ends, it marks the effect finished and
     * removes stopped animators from the list.
     */
    private final AnimatorListenerAdapter mAnimationEndListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animator) {
            SelectorOpacityDrawable.this.mFinished = true;
            SelectorOpacityDrawable.this.pruneFinishedAnimators();
        }
    };

    private int customType = 0;
    private void onOpacityChanged() {
        invalidateOwner();
    }

    private int opacity = 0;

    private int enterDuration = 0;

    private PathInterpolator exitInterpolator;

    private int exitDuration = 0;



    private void pruneFinishedAnimators() {
        if (this.mAnimators.isEmpty()) {
            return;
        }
        // Walks backwards so that removing an entry does not shift the indices still to be
        // visited.
        for (int size = this.mAnimators.size() - 1; size >= 0; size--) {
            if (!this.mAnimators.get(size).isRunning()) {
                this.mAnimators.remove(size);
            }
        }
    }

    private void animateIn() {
        // Any running fade, including a pending or running fade-out, is cancelled first, so the
        // new fade-in is the only animator changing opacity.
        int i = 0;
        while (i < this.mAnimators.size()) {
            this.mAnimators.get(i).cancel();
            i++;
        }
        this.mAnimators.clear();
        ObjectAnimator animator = ObjectAnimator.ofInt(this, OPACITY_PROPERTY, new int[]{0, this.mOwner.getPressAlpha()});
        configureAnimator(animator, this.customType, this.enterDuration, this.enterInterpolator, true);
        animator.start();
        this.mAnimators.add(animator);
    }

    private void animateOut() {
        // Unlike animateIn, this leaves earlier animators running. The fade-out always starts from
        // the full press alpha, not from the current opacity.
        ObjectAnimator animator = ObjectAnimator.ofInt(this, OPACITY_PROPERTY, new int[]{this.mOwner.getPressAlpha(), 0});
        configureAnimator(animator, this.customType, this.exitDuration, this.exitInterpolator, false);
        animator.addListener(this.mAnimationEndListener);
        animator.setStartDelay(getStartDelay());
        animator.start();
        this.mAnimators.add(animator);
    }

    private void scheduleRedraw() {
        invalidateOwner();
    }

    @Override
    protected void update() {
        scheduleRedraw();
    }

    public void startFadeIn() {
        // getStartDelay measures a later fade-out against the start time recorded here.
        this.mStartTime = AnimationUtils.currentAnimationTimeMillis();
        animateIn();
    }

    public void startFadeOut() {
        animateOut();
    }

    private void drawBounds(Canvas canvas, Paint paint) {
        paint.setAlpha(this.opacity);
        canvas.drawRect(this.mOwner.getBounds(), paint);
    }




    public void setExitDuration(int duration) {
        this.exitDuration = duration;
    }






    @Override
    public void cancel2() {
        // end() rather than cancel() jumps each animator to its final value, in list order, and
        // still fires end listeners such as mAnimationEndListener.
        for (int i = 0; i < this.mAnimators.size(); i++) {
            this.mAnimators.get(i).end();
        }
        this.mAnimators.clear();
    }




    private void drawPathShape(Canvas canvas, Paint paint, int mCornerConfig, boolean leftEdge, boolean topEdge, boolean rightEdge, boolean bottomEdge) {
        paint.setAlpha(this.opacity);
        // Passes the owner's current bounds, the corner configuration and the four edge flags to
        // mPathBuilder on every draw, then fills the returned path with the current alpha.
        canvas.drawPath(this.mPathBuilder.a(mCornerConfig, this.mOwner.getBounds().left, this.mOwner.getBounds().top, this.mOwner.getBounds().right, this.mOwner.getBounds().bottom, leftEdge, topEdge, rightEdge, bottomEdge), paint);
    }

    private void configureAnimator(ObjectAnimator animator, int type, int customDuration, PathInterpolator interpolator, boolean enter) {
        LogUtils.debug("VivoSelectorOpacity", "customType = " + type + ";customDuration = " + customDuration + ";mode = " + enter);
        // A positive type overrides the custom duration: 1 uses the defaults, 2 fixes 150 ms, and
        // any other positive value only logs and leaves the animator's own default duration. With
        // type 0 or less, a positive custom duration is used, otherwise the defaults apply. For
        // example, type 0 with customDuration 200 gives 200 ms.
        if (type > 0) {
            if (type == 1) {
                applyDefaultDuration(animator, enter);
            } else if (type != 2) {
                LogUtils.debug("VivoSelectorOpacity", "模块type传参错误");
            } else {
                animator.setDuration(150);
            }
        } else if (customDuration > 0) {
            animator.setDuration(customDuration);
        } else {
            applyDefaultDuration(animator, enter);
        }
        // An interpolator set by the caller takes priority; otherwise the built-in fade-in or
        // fade-out curve is used. The two built-in curves currently have the same control points.
        if (interpolator != null) {
            LogUtils.debug("VivoSelectorOpacity", "customInterpolator");
            animator.setInterpolator(interpolator);
        } else if (enter) {
            animator.setInterpolator(fadeInInterpolator);
        } else {
            animator.setInterpolator(fadeOutInterpolator);
        }
    }


    public void setEnterDuration(int duration) {
        this.enterDuration = duration;
    }

    public void setExitInterpolator(PathInterpolator pathInterpolator) {
        this.exitInterpolator = pathInterpolator;
    }


    /**
     * The defaults are 60 ms for the fade-in and 300 ms for the fade-out.
     */
    private void applyDefaultDuration(ObjectAnimator animator, boolean enter) {
        if (enter) {
            animator.setDuration(60);
        } else {
            animator.setDuration(300);
        }
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        // Stopped animators are pruned before painting so the list does not grow across repeated
        // presses.
        pruneFinishedAnimators();
        drawBounds(canvas, paint);
    }


    @Override
    public void drawWithEdges(Canvas canvas, Paint paint, int mCornerConfig, boolean leftEdge, boolean topEdge, boolean rightEdge, boolean bottomEdge) {
        pruneFinishedAnimators();
        drawPathShape(canvas, paint, mCornerConfig, leftEdge, topEdge, rightEdge, bottomEdge);
    }

    public void setEnterInterpolator(PathInterpolator pathInterpolator) {
        this.enterInterpolator = pathInterpolator;
    }

    public void setCustomType(int type) {
        this.customType = type;
    }
}

/*
 * Moves an activity's content view into a drag container and lets ViewDragHelper slide it to the
 * right; once it reaches the full width, the activity finishes. Order of calls matters:
 * attachToActivity reparents the decor's first child under this layout, and setup creates the drag
 * helper, without which the touch overrides and computeScroll do nothing. Drag progress and the
 * release decision go to an optional SwipeListener. destroy clears the listener and the activity,
 * so later position changes neither report nor finish.
 */
package com.vivo.video.swipebacklayout.activity;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.customview.widget.ViewDragHelper;

/**
 * 侧滑返回容器：takes the activity's content, lets it be dragged to the right from the left edge
 * (or from anywhere with fullScreenSwipe) and finishes the activity when released past a third of
 * the width.
 */
public class SwipeBackLayout extends FrameLayout {

    /**
     * Gets drag progress and the outcome of each release; both calls run on the UI thread from
     * ViewDragHelper callbacks.
     */
    public interface SwipeListener {
        /**
         * offset is the content's left edge in px and percent is offset divided by the layout
         * width.
         */
        void onSwipeScroll(View view, float offset, float percent);

        /**
         * finishSwipeBack is true when the content will settle off screen, which finishes the
         * activity.
         */
        void onSwipeReleased(View view, boolean finishSwipeBack);
    }

    /**
     * When true, a drag may start anywhere on the content; when false, only a touch that
     * ViewDragHelper reports on the left edge can start one.
     */
    public boolean fullScreenSwipe;
    private boolean enableGesture = true;
    /**
     * Held so the activity can finish itself once the content leaves the screen; destroy sets it
     * to null to stop that.
     */
    private Activity activity;
    private View content;
    private SwipeListener swipeListener;
    private ViewDragHelper dragHelper;

    public SwipeBackLayout(Context context) {
        this(context, null);
    }

    public SwipeBackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Must run before the layout is shown: it takes the decor's child at index 0 as the content
     * that tryCaptureView compares against.
     */
    public void attachToActivity(Activity activity) {
        this.activity = activity;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        content = decor.getChildAt(0);
        // The content must leave the decor first, because Android throws when a view that already
        // has a parent is added to another one.
        decor.removeView(content);
        addView(content);
        // The layout takes the content's old place in the decor, so the content is now drawn
        // inside this container.
        decor.addView(this);
    }

    /**
     * Must be called before any touch arrives; until then dragHelper is null and the touch
     * overrides fall back to FrameLayout.
     */
    public void setup() {
        dragHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                // dragHelper here is the field assigned when create returns; the callback only
                // runs on later touches, when the field is already set.
                return enableGesture && child == content
                        && (fullScreenSwipe || dragHelper.isEdgeTouched(ViewDragHelper.EDGE_LEFT, pointerId));
            }

            @Override
            public int getViewHorizontalDragRange(View child) {
                // A positive range lets ViewDragHelper treat horizontal movement as a drag even
                // over content that consumes clicks.
                return getWidth();
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                // Keeps the content between 0 and the width; for width 1080, a left of -30 becomes
                // 0 and 1200 becomes 1080, so it never slides left.
                return Math.max(0, Math.min(left, getWidth()));
            }

            @Override
            public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
                if (swipeListener != null) {
                    // percent runs from 0 to 1; a left of 540 in a 1080 px layout gives 0.5.
                    swipeListener.onSwipeScroll(changedView, left, (float) left / getWidth());
                }
                // Fires when the content reaches the right edge after settling or a full drag; the
                // isFinishing check avoids calling finish again on later position changes.
                if (left >= getWidth() && activity != null && !activity.isFinishing()) {
                    activity.finish();
                }
            }

            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                // Only the position decides, not velocity; with width 1080 the threshold is 1080 /
                // 3 = 360, so left 361 finishes and 360 snaps back.
                boolean finish = releasedChild.getLeft() > getWidth() / 3;
                if (swipeListener != null) {
                    swipeListener.onSwipeReleased(releasedChild, finish);
                }
                // Starts a settle animation off screen or back to 0; the invalidate makes
                // computeScroll run and step it frame by frame.
                dragHelper.settleCapturedViewAt(finish ? getWidth() : 0, 0);
                invalidate();
            }
        });
        dragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT);
    }

    /**
     * The container and drag helper stay in place, so the content can still be dragged, but
     * nothing is reported or finished afterwards.
     */
    public void destroy() {
        swipeListener = null;
        activity = null;
    }

    public void setSwipeBackListener(SwipeListener listener) {
        this.swipeListener = listener;
    }

    public void setEnableGesture(boolean enable) {
        this.enableGesture = enable;
    }

    public boolean getSwipeBackEnable() {
        return enableGesture;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Intercepts only after setup and while the gesture is enabled, leaving all touches to the
        // content otherwise.
        return dragHelper != null && enableGesture && dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (dragHelper == null || !enableGesture) {
            return super.onTouchEvent(event);
        }
        dragHelper.processTouchEvent(event);
        // Returning true keeps the rest of the gesture coming to this layout, so the helper sees
        // the move and up events.
        return true;
    }

    @Override
    public void computeScroll() {
        // continueSettling(true) advances the settle by one step; reposting until it returns false
        // drives the animation to its end.
        if (dragHelper != null && dragHelper.continueSettling(true)) {
            postInvalidateOnAnimation();
        }
    }
}

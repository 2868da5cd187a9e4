/*
 * Wraps a fragment's view in a FrameLayout whose ViewDragHelper slides it to the right; once it is
 * fully off screen, the fragment's parent manager pops its back stack. A drag can only start on an
 * ACTION_DOWN within edgeSize px of the left, with the gesture enabled, when no listener reports
 * that the content can still scroll. Listeners are called in the order they were added, for the
 * scroll fraction, drag state, a return to rest, and edge changes. attach must run before any
 * drag, because capture compares against the content.
 */
package com.vivo.video.swipebacklayout.fragment;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.customview.widget.ViewDragHelper;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment swipe-back container: the wrapped view is dragged to the right from the left edge and the
 * fragment is popped when it is released past a third of the width.
 */
public class SwipeBackLayoutForFg extends FrameLayout {

    /** How wide the touch edge is: a fixed strip, half the width, or the whole width. */
    public enum EdgeLevel {
        /**
         * MIN keeps whatever edge size the drag helper already has rather than setting one.
         */
        MIN, MED, MAX
    }

    public interface SwipeListener {
        void onReset();

        /**
         * offset is a fraction of the width, not px; edgeFlag is always EDGE_LEFT here.
         */
        void onScroll(float offset, int edgeFlag);

        void onEdgeChanged(int edgeFlag);

        /** True when the content itself can still scroll at this edge, so the swipe yields. */
        boolean canScroll(int edgeFlag, float velocity);

        void onStateChanged(int state);
    }

    /**
     * A list, so the same listener added twice is called twice, and remove takes out one copy.
     */
    private final List<SwipeListener> listeners = new ArrayList<>();
    private final Fragment fragment;
    private final ViewDragHelper dragHelper;
    private View content;
    private boolean enable = true;
    private int edgeSize;

    public SwipeBackLayoutForFg(Context context, Fragment fragment) {
        super(context);
        this.fragment = fragment;
        dragHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                // Any pointer on the content may be captured; the edge and scroll checks happen
                // earlier, in canSwipe.
                return child == content;
            }

            @Override
            public int getViewHorizontalDragRange(View child) {
                return getWidth();
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                return Math.max(0, Math.min(left, getWidth()));
            }

            @Override
            public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
                for (SwipeListener listener : listeners) {
                    // A left of 270 in a 1080 px layout sends 0.25 to each listener.
                    listener.onScroll((float) left / getWidth(), ViewDragHelper.EDGE_LEFT);
                }
                // isAdded stops a second pop after the fragment has already left its manager.
                if (left >= getWidth() && fragment.isAdded()) {
                    fragment.getParentFragmentManager().popBackStack();
                }
            }

            @Override
            public void onViewDragStateChanged(int state) {
                for (SwipeListener listener : listeners) {
                    listener.onStateChanged(state);
                    // onReset fires only when motion stops with the content back at 0, that is
                    // after a snap-back, not after it leaves the screen.
                    if (state == ViewDragHelper.STATE_IDLE && content != null && content.getLeft() == 0) {
                        listener.onReset();
                    }
                }
            }

            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                // Same threshold as the activity version: for width 1080, a left above 360 settles
                // off screen and anything else returns to 0.
                dragHelper.settleCapturedViewAt(releasedChild.getLeft() > getWidth() / 3 ? getWidth() : 0, 0);
                invalidate();
            }
        });
    }

    public void attach(View view) {
        content = view;
        addView(view);
    }

    public void setEnableGesture(boolean enable) {
        this.enable = enable;
    }

    public void setEdgeSize(int size) {
        edgeSize = size;
        // The stored copy is what canSwipe compares touch x against; the helper gets the same
        // value.
        dragHelper.setEdgeSize(size);
    }

    public int getEdgeSize() {
        return edgeSize;
    }

    public void setEdgeLevel(EdgeLevel level) {
        // Uses the display width, not getWidth(), which is still 0 when attachToSwipeBack calls
        // this before layout.
        int width = getResources().getDisplayMetrics().widthPixels;
        // On a 1080 px display, MAX gives 1080, MED gives 540, and MIN keeps the helper's current
        // edge size.
        setEdgeSize(level == EdgeLevel.MAX ? width : level == EdgeLevel.MED ? width / 2 : dragHelper.getEdgeSize());
        for (SwipeListener listener : listeners) {
            listener.onEdgeChanged(ViewDragHelper.EDGE_LEFT);
        }
    }

    public void addSwipeListener(SwipeListener listener) {
        listeners.add(listener);
    }

    public void removeSwipeListener(SwipeListener listener) {
        listeners.remove(listener);
    }

    private boolean canSwipe(MotionEvent ev) {
        // Touches right of the edge are refused; with edgeSize 540, an ACTION_DOWN at x 600 never
        // starts a swipe.
        if (!enable || ev.getX() > edgeSize) {
            return false;
        }
        for (SwipeListener listener : listeners) {
            // A velocity of 0 is always passed; any one listener saying the content can still
            // scroll blocks the swipe.
            if (listener.canScroll(ViewDragHelper.EDGE_LEFT, 0f)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The check runs only on ACTION_DOWN; once a gesture is allowed, its later events go to
        // the helper unchecked.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && !canSwipe(ev)) {
            return false;
        }
        // enable is tested again so that turning the gesture off mid-stream stops interception on
        // later events.
        return enable && dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Uses the same gate as interception, so a refused down event falls back to FrameLayout
        // handling.
        if (!enable || (event.getActionMasked() == MotionEvent.ACTION_DOWN && !canSwipe(event))) {
            return super.onTouchEvent(event);
        }
        dragHelper.processTouchEvent(event);
        // Returning true keeps the move and up events of the gesture coming to the helper.
        return true;
    }

    @Override
    public void computeScroll() {
        // Steps the settle started in onViewReleased and reposts until it is done.
        if (dragHelper.continueSettling(true)) {
            postInvalidateOnAnimation();
        }
    }
}

/*
 * Handles the detail page's shrink-to-close gesture. attach must run first, so that this view
 * wraps the activity content; setInitialScale then animates the open. Touch handling moves and
 * scales the view, reports each step to the drag listener and reports the release to the exit or
 * tap listener. downX, downY and dragging are shared between onInterceptTouchEvent and
 * onTouchEvent.
 */
package com.vivo.video.dragbacklayout;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Detail page container that grows from the feed cover when it opens, follows a downward drag
 * by moving and shrinking, and exits when released far enough down.
 */
public class DragVideoDetailView extends FrameLayout {

    public interface OnExitListener {
        void onExit(DragVideoDetailView view, float translateX, float translateY, float scaleX, float scaleY, int alpha);
    }

    public interface OnDraggingListener {
        void onDragging(DragVideoDetailView view, float translateX, float translateY);
    }

    public interface OnTapListener {
        void onTap(DragVideoDetailView view);
    }

    private float minScale = 0.3f;
    private float downX, downY;
    private boolean dragging;
    private OnExitListener exitListener;
    private OnDraggingListener dragListener;
    private OnTapListener tapListener;

    public DragVideoDetailView(Context context) {
        this(context, null);
    }

    public DragVideoDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Moves the activity's content into this view and puts this view in its place.
     */
    public void attach(Activity activity) {
        // Takes the decor's first child as the content, so call this after setContentView; this
        // view then becomes the decor's last child.
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View content = decor.getChildAt(0);
        decor.removeView(content);
        addView(content);
        decor.addView(this);
    }

    public float getCurrentTranslateX() {
        return getTranslationX();
    }

    public float getCurrentTranslateY() {
        return getTranslationY();
    }

    public float getCurrentScaleX() {
        return getScaleX();
    }

    /**
     * The view starts at the cover's scale and grows to full size.
     */
    public void setInitialScale(float scaleX, float scaleY) {
        setScaleX(scaleX);
        setScaleY(scaleY);
        // Also resets any translation, so a caller that first offsets the view to the cover gets a
        // combined 200 ms move and grow.
        animate().scaleX(1f).scaleY(1f).translationX(0f).translationY(0f).setDuration(200).start();
    }

    public void setMinScale(float scale) {
        minScale = scale;
    }

    /**
     * Ends the page; the cover animation has already taken the view's place.
     */
    public void exitToRect(Activity activity, int x, int y, int width, int height) {
        activity.finish();
        // Passing zero for both animations removes the system exit transition.
        activity.overridePendingTransition(0, 0);
    }

    public void setOnExitListener(OnExitListener listener) {
        exitListener = listener;
    }

    public void setOnDragListener(OnDraggingListener listener) {
        dragListener = listener;
    }

    public void setOnTapListener(OnTapListener listener) {
        tapListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getRawX();
            downY = ev.getRawY();
            dragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            // Takes over the gesture only when the finger moves more than 20 px down and further
            // down than sideways. From (100,100), a move to (110,130) starts a drag, but a move to
            // (140,130) does not.
            dragging = ev.getRawY() - downY > Math.abs(ev.getRawX() - downX) && ev.getRawY() - downY > 20;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // dy is clamped at 0, so pulling up never moves or shrinks the view.
        float dx = event.getRawX() - downX;
        float dy = Math.max(0f, event.getRawY() - downY);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    // Applies the same test to events that reach this method without being
                    // intercepted, such as when no child took the down event.
                    dragging = dy > Math.abs(dx) && dy > 20;
                    if (!dragging) {
                        return true;
                    }
                }
                // With a height of 2000, a dy of 500 gives scale 0.75, while a dy of 1600 would
                // give 0.2 and is held at minScale. Taking the max with 1 avoids dividing by zero
                // before layout.
                float scale = Math.max(minScale, 1f - dy / Math.max(1, getHeight()));
                setTranslationX(dx);
                setTranslationY(dy);
                setScaleX(scale);
                setScaleY(scale);
                if (dragListener != null) {
                    dragListener.onDragging(this, dx, dy);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // An up or cancel with no drag counts as a tap.
                if (!dragging) {
                    if (tapListener != null) {
                        tapListener.onTap(this);
                    }
                } else if (dy > getHeight() / 4f && exitListener != null) {
                    exitListener.onExit(this, getTranslationX(), getTranslationY(), getScaleX(), getScaleY(), 255);
                } else {
                    animate().scaleX(1f).scaleY(1f).translationX(0f).translationY(0f).setDuration(200).start();
                }
                dragging = false;
                return true;
            default:
                // Consuming every other action keeps the rest of the gesture coming to this view.
                return true;
        }
    }
}

/*
 * A frame that keeps its ancestors from taking over touches and turns raw touches into
 * ProgressTouchListener calls. dispatchTouchEvent asks the grandparent not to intercept and
 * swallows two exception types from child dispatch. onTouchEvent records the down x, reports moves
 * only once the finger is beyond the touch slop, and on UP or CANCEL passes whether any such move
 * happened.
 */
package com.vivo.video.vp.progress;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class VpSeekBarFrameLayout extends FrameLayout {
    private ProgressTouchListener progressTouchListener;
    private float x;
    /**
     * Set by the first MOVE past the slop and cleared after each UP or CANCEL, so the next gesture
     * starts unmoved.
     */
    private boolean move;

    public VpSeekBarFrameLayout(Context context) {
        super(context);
    }

    public VpSeekBarFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VpSeekBarFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Runs for every event. The grandparent is asked, not the direct parent, and only when
        // both exist.
        if (getParent() != null && getParent().getParent() != null) {
            getParent().getParent().requestDisallowInterceptTouchEvent(true);
        }
        try {
            return super.dispatchTouchEvent(event);
        } catch (IllegalArgumentException | ArrayIndexOutOfBoundsException e) {
            Log.d("VpSeekBarFrameLayout", e.getMessage() + "");
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                x = event.getX();
                if (progressTouchListener != null) {
                    progressTouchListener.onTouchDown(event);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                int delta = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                // Each MOVE is compared with the down x, so a finger that drifts back inside the
                // slop is consumed without a callback, even after move is set.
                if (Math.abs(this.x - event.getX()) < delta) {
                    return true;
                } else {
                    move = true;
                    if (progressTouchListener != null) {
                        progressTouchListener.onTouchMove(event);
                    }
                    return true;
                }
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (progressTouchListener != null) {
                    progressTouchListener.onTouchUp(event, move);
                }
                move = false;
                break;
        }
        // Every action is consumed, so this view keeps receiving the rest of the gesture.
        return true;
    }

    public void setOnProgressTouchListener(ProgressTouchListener progressTouchListener1) {
        this.progressTouchListener = progressTouchListener1;
    }
}

/*
 * A SeekBar that replaces the platform touch handling. Moving a finger shifts progress by the
 * horizontal distance from the down point, scaled to the bar width, and a tap without movement
 * jumps to the tapped spot. onTouchEvent reports to the listener passed to
 * setOnSeekBarChangeListener and to an optional UserTouchListener, and setOnlyDrag turns the tap
 * jump off. The down position, the down progress, the dragging flag and the pending start flag
 * carry state across the events of one gesture, and an UP or CANCEL after a drag resets them.
 */
package com.vivo.video.vp.progress;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.appcompat.widget.AppCompatSeekBar;

/**
 * 可拖拽&单击跳转的SeekBar
 */
public class VpDragSeekBar extends AppCompatSeekBar {
    private static final String TAG = "VpDragSeekBar";
    /**
     * Own reference to the listener handed to the platform, so onTouchEvent can call it directly.
     */
    private OnSeekBarChangeListener seekBarChangeListener;
    /**
     * True until the first MOVE of a gesture sends onStartTrackingTouch. It is set back to true
     * only when a drag ends, so each drag starts tracking once.
     */
    private boolean pendingStartTracking = true;
    private UserTouchListener userTouchListener;
    /**
     * X of the last DOWN; drag offsets are measured from it.
     */
    private float downX;
    /**
     * Progress at the last DOWN; the drag offset is added to this, not to the current progress.
     */
    private int downProgress;
    /**
     * Set by any MOVE and cleared at UP or CANCEL; it decides whether the gesture ends a drag or
     * can still be a tap.
     */
    private boolean dragging;
    /**
     * When true, only dragging changes progress: a tap does nothing and the VpProgressView flag
     * check is skipped.
     */
    private boolean onlyDrag;

    public VpDragSeekBar(Context context) {
        super(context);
    }

    public VpDragSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VpDragSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled bar returns false so the event can be handled elsewhere.
        if (!isEnabled()) {
            return false;
        }
        if (onlyDrag) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getX();
                    downProgress = getProgress();
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (userTouchListener != null) {
                        // Sent on every MOVE, not only the first.
                        userTouchListener.onDragStateChanged(true);
                    }
                    if (pendingStartTracking) {
                        Log.d(TAG, "onStartTrackingTouch");
                        seekBarChangeListener.onStartTrackingTouch(this);
                        pendingStartTracking = false;
                    }
                    dragging = true;
                    // Travel is scaled by max/width. For example, with width 1000, max 100, down
                    // at x 200 and now at 450, the offset is 25; it is added to the down progress
                    // and clamped to 0..max.
                    float progressOffset = (event.getX() - downX) / getWidth() * getMax();
                    int newProgress = downProgress + (int) progressOffset;
                    if (newProgress > getMax()) {
                        newProgress = getMax();
                    }
                    if (newProgress < 0) {
                        newProgress = 0;
                    }
                    setProgress(newProgress);
                    Log.d(TAG, "onProgressChanged:" + newProgress);
                    seekBarChangeListener.onProgressChanged(this, newProgress, true);
                    // MOVE returns here; every other action falls through to the final return
                    // true, so an enabled bar takes the whole gesture.
                    return true;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    // A DOWN then UP with no MOVE leaves nothing to end in this mode.
                    if (dragging) {
                        Log.d(TAG, "onStopTrackingTouch");
                        seekBarChangeListener.onStopTrackingTouch(this);
                        if (userTouchListener != null) {
                            userTouchListener.onDragStateChanged(false);
                        }
                        dragging = false;
                        pendingStartTracking = true;
                    }
                    break;
            }
        } else {
            // While VpProgressView's static flag is set, each event is consumed without changing
            // progress or gesture state.
            if (VpProgressView.isFullScaleAnimating) {
                Log.d(TAG, "[click]touch block");
                return true;
            }
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getX();
                    downProgress = getProgress();
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (userTouchListener != null) {
                        userTouchListener.onDragStateChanged(true);
                    }
                    if (pendingStartTracking) {
                        Log.d(TAG, "onStartTrackingTouch");
                        seekBarChangeListener.onStartTrackingTouch(this);
                        pendingStartTracking = false;
                    }
                    dragging = true;
                    // Same offset rule as the drag-only branch.
                    float progressOffset = (event.getX() - downX) / getWidth() * getMax();
                    int newProgress = downProgress + (int) progressOffset;
                    if (newProgress > getMax()) {
                        newProgress = getMax();
                    }
                    if (newProgress < 0) {
                        newProgress = 0;
                    }
                    setProgress(newProgress);
                    Log.d(TAG, "onProgressChanged:" + newProgress);
                    seekBarChangeListener.onProgressChanged(this, newProgress, true);
                    return true;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    boolean isSingleTappable;
                    int minSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                    // A tap counts only if the finger was lifted, no MOVE arrived and the finger
                    // ended within the system touch slop of where it went down.
                    isSingleTappable = event.getAction() == MotionEvent.ACTION_UP
                            && !dragging && Math.abs(downX - event.getX()) < minSlop;
                    if (isSingleTappable) {
                        Log.d(TAG, "[click]single click");
                        // A tap is reported as a start and stop tracking pair around the jump, so
                        // listeners see a complete seek.
                        seekBarChangeListener.onStartTrackingTouch(this);
                        // seekbar单击特性，跳转到点击的位置
                        int singlePressProgress = (int) (getMax() * (event.getX() / getWidth()));
                        // For x 300 on a bar 1000 wide with max 100, the jump target is 30;
                        // UserTouchListener learns it before the bar moves.
                        if (userTouchListener != null) {
                            userTouchListener.onSingleTap(singlePressProgress);
                        }
                        // The setProgress overload with an animate argument exists only from API
                        // 24 (N); older releases use the plain setter.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            setProgress(singlePressProgress, false);
                        } else {
                            setProgress(singlePressProgress);
                        }
                        seekBarChangeListener.onStopTrackingTouch(this);
                    } else {
                        // A CANCEL, or an UP that followed a MOVE or ended beyond the slop, is not
                        // a tap. Only a real drag sends stop tracking here, so a far UP with no
                        // MOVE does nothing.
                        if (dragging) {
                            Log.d(TAG, "[click]onStopTrackingTouch");
                            seekBarChangeListener.onStopTrackingTouch(this);
                            if (userTouchListener != null) {
                                userTouchListener.onDragStateChanged(false);
                            }
                            dragging = false;
                            pendingStartTracking = true;
                        }
                    }
                    break;
            }
        }
        return true;
    }

    @Override
    public void setOnSeekBarChangeListener(OnSeekBarChangeListener l) {
        // The platform also gets the listener, so the setProgress calls in onTouchEvent reach
        // onProgressChanged with fromUser false when the value changes, besides the direct calls
        // made here.
        super.setOnSeekBarChangeListener(l);
        this.seekBarChangeListener = l;
    }

    public void setOnlyDrag(boolean onlyDrag) {
        this.onlyDrag = onlyDrag;
    }

    public void setUserTouchListener(UserTouchListener userTouchListener) {
        this.userTouchListener = userTouchListener;
    }

    /**
     * Extra touch callbacks: drag start or end, and the progress a tap jumps to.
     */
    public interface UserTouchListener {
        void onDragStateChanged(boolean dragging);

        void onSingleTap(int progress);
    }
}

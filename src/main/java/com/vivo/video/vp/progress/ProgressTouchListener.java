/*
 * Callbacks for a touch gesture's down, move and up, with whether it moved.
 */
package com.vivo.video.vp.progress;

import android.view.MotionEvent;

public interface ProgressTouchListener {
    void onTouchDown(MotionEvent motionEvent);

    void onTouchUp(MotionEvent motionEvent, boolean moved);

    void onTouchMove(MotionEvent motionEvent);
}

/*
 * Callbacks for a slider drag: start, each progress and fraction, end.
 */
package com.vivo.video.vp.seekbar;

public interface SeekBarListener {

    void onTouchStart();

    void onProgressChanged(int progress, float percent);

    void onTouchEnd();
}

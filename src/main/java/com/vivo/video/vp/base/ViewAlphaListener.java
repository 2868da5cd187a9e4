/*
 * Callback pair that ViewAlphaUtils fires when a fade animation starts and ends.
 */
package com.vivo.video.vp.base;

public interface ViewAlphaListener {
    /**
     * 动画开始
     */
    void onStart();

    /**
     * 动画结束
     */
    void onEnd();
}

package com.vivo.video.swipebacklayout.activity;

/**
 * Contract for reading and switching an activity's swipe-back gesture.
 */
public interface SwipeBackable {

    boolean isSwipeBackEnabled();

    void setSwipeBackEnabled(boolean isEnable);
}

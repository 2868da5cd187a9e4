/*
 * Static hooks taking a swipe-back listener and edge, scroll or state values; every body here is
 * empty, so calls have no effect and canScroll always returns false.
 */
package com.vivo.video.swipebacklayout.fragment;

public final class SwipeBackFgHelper {
    public static void onScroll(SwipeBackLayoutForFg.SwipeListener listener, float scrollPercent, int edgeFlag) {
    }

    public static void onEdgeChanged(SwipeBackLayoutForFg.SwipeListener listener, int edgeFlag) {
    }

    public static boolean canScroll(SwipeBackLayoutForFg.SwipeListener listener, int edgeFlag, float scrollPercent) {
        return false;
    }

    public static void onStateChanged(SwipeBackLayoutForFg.SwipeListener listener, int state) {
    }

    public static void reset(SwipeBackLayoutForFg.SwipeListener listener) {
    }
}

/*
 * Turns horizontal drags into a seek position for a play control view. The first move records the
 * controller's current position, later moves add offsets to it, and the sum is clamped to the
 * range from 0 to the duration. resetStartProgress must be called when a drag ends, or the next
 * drag continues from the old value. Touches on the status bar or navigation bar edge are
 * rejected.
 */
package com.vivo.video.player;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import app.util.NavigationBarUtils;
import app.util.StatusBarUtils;
import app.util.WindowUtils2;

public class SeekGestureHelper {
    /**
     * -1 means no drag has started; any value of 0 or more is the accumulated target position.
     */
    private int startProgress = -1;
    private BasePlayControlView playView;

    public SeekGestureHelper(Context context, BasePlayControlView playView) {
        this.playView = playView;
    }

    public int getSeekPosition(float xDistance, float yDistance){
        if(playView == null || playView.getPlayController() == null){
            return 0;
        }
        if(startProgress < 0){
            startProgress = playView.getPlayController().getCurrentPosition();
        }
        // The compound assignment truncates the float offset to int, so an offset of 1550.7 adds
        // 1550.
        startProgress += calculateSeekOffset(xDistance, yDistance);
        startProgress = Math.max(0, startProgress);
        startProgress = Math.min(playView.getPlayController().getDuration(), startProgress);
        return startProgress;
    }

    public void resetStartProgress() {
        this.startProgress = -1;
    }

    public float calculateSeekOffset(float xDistance, float yDistance){
        if(playView == null || playView.getPlayController() == null){
            return 0;
        }
        int duration = playView.getPlayController().getDuration();
        // A distance of 0, as on a drag's first move, seeks nowhere.
        long seekSpace = 0;

        if (xDistance > 0) {
            seekSpace = 1000;
        } else if (xDistance < 0) {
            seekSpace = - 1000;
        }

        // The multiplier is capped at the duration in whole minutes, with a minimum of 1. Example:
        // 600000 ms gives 10, and 90000 ms gives 1, so every step is exactly one second.
        int maxTimes = Math.max((int)(duration / 1000/60),1);

        // Only the sign of xDistance matters, while the absolute yDistance divided by 100 scales
        // the step. Example: positive x, y of 250 and a 10-minute video give 1000 * 2.5 = 2500 ms.
        return seekSpace * Math.min(Math.max(1.0f, Math.abs(yDistance/100)),maxTimes);

    }

    public int getStartProgress() {
        if(playView == null || playView.getPlayController() == null){
            return 0;
        }
        if(startProgress < 0){
            startProgress = playView.getPlayController().getCurrentPosition();
        }
        return startProgress;
    }

    /**
     * In multi-window mode every touch counts. Otherwise touches on the status bar, or on the
     * navigation bar edge (bottom in portrait, right side in a landscape full window), are
     * rejected.
     */
    public boolean isTouchInValidArea(View view, float rawX, float rawY) {
        Context context = view.getContext();
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (WindowUtils2.isInMultiWindow(activity)) {
                return true;
            }
            // 全面屏通用判断顶部是否为不响应进度的区域
            int statusHeight = StatusBarUtils.getStatusBarHeight();
            if (rawY <= statusHeight) {
                return false;
            }
            if (WindowUtils2.isLandscapeFullWindow((Activity) context)) {
                return rawX < view.getWidth()-NavigationBarUtils.getNavigationBarHeight(activity);
            } else {
                return rawY < WindowUtils2.getScreenHeight() - NavigationBarUtils.getNavigationBarHeight(activity);
            }
        }
        // A view whose context is not an Activity accepts every touch.
        return true;
    }

}

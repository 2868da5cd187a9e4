/*
 * Keeps the highest playback progress reported so far: updateMaxProgress only ever raises
 * maxProgress, so seeking backward never lowers it.
 */
package com.vivo.video.player;

/**
 * 当前的播放进度的跟踪
 */
public class MaxProgressTracker {
    public void setCurrentProgress(int progress) {
    }

    public int  maxProgress;

    public MaxProgressTracker() {
    }

    public int getMaxProgress() {
        return maxProgress;
    }

    public void updateMaxProgress(int currentProgress) {
        if (currentProgress > this.maxProgress) {
            this.maxProgress = currentProgress;
        }
    }

}

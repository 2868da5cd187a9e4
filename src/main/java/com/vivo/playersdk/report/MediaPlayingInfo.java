/*
 * Holds the playing-phase report for one playback, keyed by first-play time. It records how many
 * automatic and seek-triggered loadings happened, their total time, and the total playing
 * duration. The constants are the report keys, and toString lists the counters for logging but
 * leaves out mFromClient and mHasReported.
 */
package com.vivo.playersdk.report;

public class MediaPlayingInfo {

    final public static int VERSION = 1;
    final public static String ID = "00268|006";
    public long mFirstPlayTime = 0L;
    public int mAutoLoadingCount = 0;
    public int mAutoLoadingInterval = 0;
    public int mSeekLoadingCount = 0;
    public int mSeekLoadingInterval = 0;
    public long mPlayingDuration = 0L;
    public int mFromClient = 0;
    public boolean mHasReported = false;//是否已经上报

    public final static String SEEK_LOADING_INTERVAL = "seek_loading_interval";
    public final static String FIRST_PLAY_TIME = "first_play_time";
    public final static String AUTO_LOADING_INTERVAL = "auto_loading_interval";
    public final static String TOTAL_PLAY_DURATION = "total_play_duration";
    public final static String AUTO_LOADING_COUNT = "auto_loading_count";
    public final static String SEEK_LOADING_COUNT = "seek_loading_count";

    public MediaPlayingInfo() {
    }

    /**
     * The first-play time identifies the record; the counters start at zero and the caller fills
     * them in.
     */
    public MediaPlayingInfo(long firstPlayTime) {
        this.mFirstPlayTime = firstPlayTime;
    }

    @Override
    public String toString() {
        return "FirstPlayeTime=" + mFirstPlayTime +
                "\nAutoLoadingCount=" + mAutoLoadingCount +
                "\nAutoLoadingInterval=" + mAutoLoadingInterval +
                "\nSeekLoadingCount=" + mSeekLoadingCount +
                "\nSeekLoadingInterval=" + mSeekLoadingInterval +
                "\nPlayingDuration=" + mPlayingDuration;
    }
}

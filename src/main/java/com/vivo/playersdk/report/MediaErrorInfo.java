/*
 * Holds one playback error report: the error code, the first-play time that ties it to a playback,
 * and flags for whether it came from a client and whether it has been sent.
 */
package com.vivo.playersdk.report;

public class MediaErrorInfo {

    final public static int VERSION = 1;
    final public static String ID = "00269|006";
    public int mErrorCode;
    public int mFromClient = 0;
    public boolean mHasReported = false;//是否已经上报
    public long mFirstPlayTime = 0L;

    public final static String FIRST_PLAY_TIME = "first_play_time";
    public final static String ERROR_CODE = "error_code";


    public MediaErrorInfo() {
    }

    public MediaErrorInfo(long firstPlayTime) {
        this.mFirstPlayTime = firstPlayTime;
    }

    @Override
    public String toString() {
        return "FirstPlayTime=" + mFirstPlayTime + "\nErrorCode=" + mErrorCode;
    }
}

/*
 * Tracks stalls during one playback: after the first frame it counts rebuffering and seek waits
 * and sums their durations in milliseconds. Every replay, seek and buffer event is also appended,
 * with its wall-clock time, to a comma-separated trace. One-off facts such as first-frame cost and
 * error time go into a JSON object, and resetMediaLoadingInfo clears everything for the next
 * playback.
 */
package com.vivo.playersdk.report;

import org.json.JSONObject;

public class MediaLoadingInfo {

    public final static String TAG = "MediaLoadingInfo";

    /**
     * Counting depends on this flag: buffering and seeks before the first frame appear in the
     * trace but are not counted.
     */
    private boolean mHasFirstFrame = false;

    private long mLoadStartTime = 0L;
    private long mSeekStartTime = 0L;

    private int mLoadingCount = 0;
    private int mLoadingInterval = 0;
    private int mSeekCount = 0;
    private int mSeekInterval = 0;
    private int mCodecExceptionCount = 0;

    private StringBuilder mBufferInfo = null;
    private JSONObject mExtraInfo = null;

    public final static String FIRST_FRAME = "first_frame";
    public final static String REPLAY = "replay";
    public final static String SEEK_TO = "seek_to";
    public final static String SEEK_COMPLETE = "seek_complete";
    public final static String BUFFER_START = "buffer_start";
    public final static String BUFFER_END = "buffer_end";
    public final static String ERROR = "error";
    public final static String PLAYBACK_TRACE = "playback_trace";

    public MediaLoadingInfo() {
    }

    public void onCodecException() {
        setCodecExceptionCount(codecExceptionCount() + 1);
    }

    /**
     * Only the first 1002 after a reset is recorded; repeats leave the stored first-frame cost
     * unchanged.
     */
    public void onInfo(int what, int extra, long cost) {
        // 1002: first frame rendered
        if (what == 1002) {
            if (!mHasFirstFrame) {
                mHasFirstFrame = true;
                addExtraInfo(FIRST_FRAME, String.valueOf(cost));
            }
        }
    }

    public void onReplay() {
        addBufferInfo(REPLAY);
    }

    public void onSeekTo() {
        addBufferInfo(SEEK_TO);
        if (mHasFirstFrame) {
            setSeekCount(seekCount() + 1);
            mSeekStartTime = System.currentTimeMillis();
        }
    }

    /**
     * A zero start time means no counted seek is open, so completions before the first frame, or a
     * second completion, are only logged. If the clock did not move forward the cost is 0 and the
     * seek is uncounted again. Example: start 1000 and complete 1350 adds 350 ms.
     */
    public void onSeekComplete() {
        addBufferInfo(SEEK_COMPLETE);
        if (mSeekStartTime == 0) {
            return;
        }
        long now = System.currentTimeMillis();
        int cost = 0;
        if (now > mSeekStartTime) {
            cost = (int) (now - mSeekStartTime);
        }
        if (cost == 0) {
            setSeekCount(seekCount() - 1);
        } else {
            setSeekInterval(seekInterval() + cost);
        }
        mSeekStartTime = 0L;
    }

    /**
     * A second start before an end counts again and moves the start time forward, so only the last
     * wait is timed.
     */
    public void onBufferingStart() {
        addBufferInfo(BUFFER_START);
        if (mHasFirstFrame) {
            setLoadingCount(loadingCount() + 1);
            mLoadStartTime = System.currentTimeMillis();
        }
    }

    /**
     * Uses the same rule as seek completion: zero elapsed time undoes the count; otherwise the
     * elapsed milliseconds are added and the start time is cleared.
     */
    public void onBufferingEnd() {
        addBufferInfo(BUFFER_END);
        if (mHasFirstFrame) {
            if (mLoadStartTime == 0) {
                return;
            }
            long now = System.currentTimeMillis();
            int cost = 0;
            if (now > mLoadStartTime) {
                cost = (int) (now - mLoadStartTime);
            }
            if (cost == 0) {
                setLoadingCount(loadingCount() - 1);
            } else {
                setLoadingInterval(loadingInterval() + cost);
            }
            mLoadStartTime = 0L;
        }
    }

    public void onError() {
        addExtraInfo(ERROR, String.valueOf(System.currentTimeMillis()));
    }

    public int codecExceptionCount() {
        return mCodecExceptionCount;
    }

    public int loadingCount() {
        return mLoadingCount;
    }

    public int loadingInterval() {
        return mLoadingInterval;
    }

    public int seekCount() {
        return mSeekCount;
    }

    public int seekInterval() {
        return mSeekInterval;
    }

    /**
     * Entries look like name:millis joined by commas, for example seek_to:5000,seek_complete:5350.
     */
    public void addBufferInfo(String str) {
        if (mBufferInfo == null) {
            mBufferInfo = new StringBuilder();
        }
        if (mBufferInfo.length() > 0) {
            mBufferInfo.append(",");
        }
        mBufferInfo.append(str + ":" + System.currentTimeMillis());
    }

    private boolean hasExtraInfo(String key) {
        return mExtraInfo != null && mExtraInfo.has(key);
    }

    /**
     * Putting the same key again overwrites the value, and a put failure is swallowed.
     */
    public void addExtraInfo(String key, String value) {
        if (mExtraInfo == null) {
            mExtraInfo = new JSONObject();
        }
        try {
            mExtraInfo.put(key, value);
        } catch (Exception e) {

        }
    }

    /**
     * Returns an empty string when nothing has been logged since the last reset.
     */
    public String getBufferInfo() {
        return mBufferInfo != null ? mBufferInfo.toString() : "";
    }

    public String getExtraInfo() {
        return mExtraInfo != null ? mExtraInfo.toString() : "";
    }
    
    public void resetMediaLoadingInfo() {
        mLoadingCount = 0;
        mLoadingInterval = 0;
        mSeekCount = 0;
        mSeekInterval = 0;
        mCodecExceptionCount = 0;
        mBufferInfo = null;
        mExtraInfo = null;
        mLoadStartTime = 0L;
        mSeekStartTime = 0L;
        mHasFirstFrame = false;
    }

    public void setCodecExceptionCount(int codecExceptionCount) {
        mCodecExceptionCount = codecExceptionCount;
    }

    public void setLoadingCount(int loadingCount) {
        mLoadingCount = loadingCount;
    }

    public void setLoadingInterval(int loadingInterval) {
        mLoadingInterval = loadingInterval;
    }

    public void setSeekCount(int seekCount) {
        mSeekCount = seekCount;
    }

    public void setSeekInterval(int seekInterval) {
        mSeekInterval = seekInterval;
    }
}

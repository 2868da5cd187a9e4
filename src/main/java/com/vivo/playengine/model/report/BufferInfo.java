/*
 * Turns an event log of comma-separated name:time pairs into stall (caton) totals in mReportInfo.
 * The constructor runs every step in a fixed order: parse the log, pair buffer events, pair seek
 * events, collect replay times, classify each buffer range, then recount the seek figures.
 * calCatonInfo needs mSeekList and mReplay built first, and calSeekCount must run after it because
 * it replaces the seek totals. Lengths are capped at MAX_STUCK_TIME, and ranges that start before
 * the first frame are ignored.
 */
package com.vivo.playengine.model.report;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class BufferInfo {
    /**
     * Cap on one stall's length: a buffer or seek range longer than this counts as exactly this
     * much.
     */
    public static final long MAX_STUCK_TIME = 10 * 1000;
    /**
     * A buffer range must be strictly longer than this to count as a stall.
     */
    public static final long MIN_STUCK_TIME = 1 * 1000;
    /**
     * A stall that starts within this gap after a replay event counts as a replay stall.
     */
    public static final long REPLAY_INTERVAL = 200;
    public static final String TAG = "MediaBufferLoading";
    List<ActionInfo> mActionInfoList = new ArrayList<>();
    List<Range> mBufferList = new ArrayList<>();
    private String mBufferInfo;
    List<Long> mReplay = new ArrayList<>();
    public ReportInfo mReportInfo;
    List<Range> mSeekList = new ArrayList<>();
    /**
     * Buffer ranges that start before this time are skipped, and seek ranges that start at or
     * before it are skipped too.
     */
    private long mFirstFrame;
    private long mEndTime;

    public BufferInfo(String bufferInfo, long firstFrame, long endTime) {
        mBufferInfo = bufferInfo;
        mFirstFrame = firstFrame;
        mEndTime = endTime;
        mReportInfo = new ReportInfo();

        dealBufferInfo(mBufferInfo);
        calBufferInfo();
        calSeekInfo();
        calReplayInfo();
        calCatonInfo();
        calSeekCount();
    }

    /**
     * Pairs each buffer_start with the next buffer_end or seek_to. A repeated buffer_start only
     * moves the start, and a close with no open range is dropped. For example, buffer_start:100,
     * buffer_start:150, seek_to:900 gives Range[150, 900]. Buffering still open at the end of the
     * log is closed at mEndTime.
     */
    private void calBufferInfo() {
        int len = mActionInfoList.size();
        Range range = null;
        for (int i = 0; i < len; i++) {
            ActionInfo info = mActionInfoList.get(i);
            if ("buffer_start".equals(info.mActionName)) {
                if (range == null) {
                    range = new Range();
                }

                range.start = info.mActionTime;
            } else if ("buffer_end".equals(info.mActionName)) {
                if (range == null) {
                    continue;
                }

                range.end = info.mActionTime;
                mBufferList.add(range);
                range = null;
            } else if ("seek_to".equals(info.mActionName)) {
                if (range == null) {
                    continue;
                }

                range.end = info.mActionTime;
                mBufferList.add(range);
                range = null;
            }

        }

        if (range != null) {
            range.end = mEndTime;
            mBufferList.add(range);
        }
    }

    /**
     * Each buffer range counts once as a stall and then as at most one of seek or replay stall,
     * with seek checked first. For example, with mFirstFrame 0 a range [2000, 14000] has length
     * 12000, capped to 10000; that exceeds 1000, so the count rises by 1 and the time by 10000.
     */
    private void calCatonInfo() {
        int len = mBufferList.size();

        for (int i = 0; i < len; i++) {
            Range range = mBufferList.get(i);

            // A range that starts exactly at mFirstFrame is still counted.
            if (range.start < mFirstFrame) {
                continue;
            }

            long length = range.end - range.start;
            length = length > MAX_STUCK_TIME ? MAX_STUCK_TIME : length;

            // Lengths of 1000 or less are dropped, zero and negative ones included.
            if (length <= MIN_STUCK_TIME) {
                continue;
            }

            mReportInfo.mCatonCount++;
            mReportInfo.mCatonTime += length;

            boolean isSeekCaton = false;
            // 计算seek引起的卡顿
            for (int j = 0; j < mSeekList.size(); j++) {
                // A seek that starts at or before the first frame cannot claim a stall.
                if (mSeekList.get(j).start <= mFirstFrame) {
                    continue;
                }

                // The seek must fully enclose the buffer range, and the first enclosing seek wins.
                if (mSeekList.get(j).contains(range)) {
                    mReportInfo.mSeekCatonCount++;
                    mReportInfo.mSeekCatonTime += length;

                    isSeekCaton = true;
                    break;
                }
            }

            // A stall charged to a seek is never also charged to a replay.
            if (isSeekCaton) {
                continue;
            }

            // 计算replay后引起的卡顿
            for (int j = 0; j < mReplay.size(); j++) {
                // The stall must start strictly after the replay and less than REPLAY_INTERVAL
                // later: with a replay at 5000, a start at 5150 matches but one at 5200 does not.
                if (range.start > mReplay.get(j) && (range.start - mReplay.get(j)) < REPLAY_INTERVAL) {

                    mReportInfo.mReplayCatonCount++;
                    mReportInfo.mReplayCatonTime += length;
                    break;
                }
            }
        }

        // These no-seek totals use the seek figures as they stand now, before calSeekCount
        // replaces them.
        mReportInfo.mNoSeekCatonCount = mReportInfo.mCatonCount - mReportInfo.mSeekCatonCount -
                mReportInfo.mReplayCatonCount;
        mReportInfo.mNoSeekCatonTime = mReportInfo.mCatonTime - mReportInfo.mSeekCatonTime -
                mReportInfo.mReplayCatonTime;
    }

    /**
     * Keeps replay times in log order; a replay is a single instant, so nothing is paired.
     */
    private void calReplayInfo() {
        int len = mActionInfoList.size();
        for (int i = 0; i < len; i++) {
            ActionInfo info = mActionInfoList.get(i);
            if ("replay".equals(info.mActionName)) {
                mReplay.add(info.mActionTime);
            }
        }
    }

    /**
     * Recounts the seek figures from the seek ranges alone, whether or not any buffering happened
     * inside them. For example, with mFirstFrame 500, seek [300, 800] is skipped; seek [1000,
     * 13000] has length 12000, capped to 10000, giving count 1 and time 10000.
     */
    private void calSeekCount() {
        mReportInfo.mSeekCatonCount = 0;
        mReportInfo.mSeekCatonTime = 0;;

        for (int i = 0; i < mSeekList.size(); i ++) {
            if (mSeekList.get(i).start <= mFirstFrame) {
                continue;
            }

            long length = mSeekList.get(i).end - mSeekList.get(i).start;
            // Unlike buffer stalls, seeks have no minimum length; only zero or negative lengths
            // are skipped.
            if (length <= 0) {
                continue;
            }

            length = length > MAX_STUCK_TIME ? MAX_STUCK_TIME : length;
            mReportInfo.mSeekCatonCount++;
            mReportInfo.mSeekCatonTime += length;
        }
    }

    /**
     * Pairs seek_to with the next seek_complete. A repeated seek_to moves the start, a completion
     * with no open seek is ignored, and a seek never completed runs until mEndTime.
     */
    private void calSeekInfo() {
        int len = mActionInfoList.size();
        Range range = null;
        for (int i = 0; i < len; i++) {
            ActionInfo info = mActionInfoList.get(i);
            if ("seek_to".equals(info.mActionName)) {
                if(range == null) {
                    range = new Range();
                }
                range.start = info.mActionTime;
            } else if("seek_complete".equals(info.mActionName)) {
                if (range == null) {
                    continue;
                }

                range.end = info.mActionTime;
                mSeekList.add(range);
                range = null;
            }

        }

        if(range != null) {
            range.end = mEndTime;
            mSeekList.add(range);
        }
    }

    /**
     *  buffer_start:xxx,buffer_end:xxx,seek_to:xxx,seek_complete:xxx,replay:xxx
     */
    private void dealBufferInfo(String bufferInfo) {
        // Null or empty input leaves the event list empty, so every total stays zero.
        if (TextUtils.isEmpty(bufferInfo)) {
            return;
        }

        String []actionInfo = bufferInfo.split(",");
        for (String info : actionInfo) {
            if (TextUtils.isEmpty(info)) {
                continue;
            }

            // Only the first two parts are used: buffer_start:100:7 keeps 100, and an entry with
            // no colon is skipped.
            String []splitInfo = info.split(":");
            if(splitInfo.length <= 1) {
                continue;
            }

            ActionInfo actionInfoBean = null;

            // A time that is not numeric makes parseLong throw, which drops only that entry and
            // keeps the rest of the log.
            try {
                actionInfoBean = new ActionInfo(splitInfo[0], Long.parseLong(splitInfo[1]));
            } catch (Exception e) {
                actionInfoBean = null;
            }

            if (actionInfoBean != null) {
                mActionInfoList.add(actionInfoBean);
            }
        }
    }

    public void printBufferInfo() {

    }

    public static class ActionInfo {
        public ActionInfo(String actionName, long actionTime) {
            mActionName = actionName;
            mActionTime = actionTime;
        }

        public long mActionTime;
        public String mActionName;
    }

    /**
     * Closed interval for buffer and seek spans; the pairing passes fill it through the empty
     * constructor.
     */
    public static class Range {
        public long start;
        public long end;

        public Range(long s, long e) {
            start = s;
            end = e;
        }

        public Range(){

        }

        /**
         * True when rhs lies inside this range, endpoints included.
         */
        public boolean contains(Range rhs) {
            return start <= rhs.start && end >= rhs.end;
        }

        public boolean contains(long time) {
            return start <= time && end >= time;
        }

        @Override
        public boolean equals(Object obj) {
            Range range = (Range) obj;
            return start == range.start && end == range.end;
        }

        @Override
        public String toString() {
            return "Range[start=" + start + ", end=" + end + "]";
        }
    }

    /**
     * Totals filled by the passes above: each time is a sum of capped lengths, and each count is a
     * number of ranges.
     */
    public static class ReportInfo {
        public long mCatonTime = 0;
        public long mCatonCount = 0;
        public long mSeekCatonTime = 0;
        public long mSeekCatonCount = 0;
        public long mReplayCatonTime = 0;
        public long mReplayCatonCount = 0;
        public long mNoSeekCatonTime = 0; // 无 seek 误差的 caton 总时长
        public long mNoSeekCatonCount = 0; // 无 seek 误差的 caton 总次数
        public long mNoSeekCodecCatonCount = 0;   // 无seek误差的解码卡顿
        public long mNoSeekNetworkCatonCount = 0; // 无seek误差的网络卡顿

        @Override
        public String toString() {
            return "mCatonTime = " + mCatonTime + "," +
                "mCatonCount = " + mCatonCount + "," +
                "mSeekCatonTime = " + mSeekCatonTime + "," +
                "mSeekCatonCount = " + mSeekCatonCount + "," +
                "mReplayCatonCount = " + mReplayCatonCount + "," +
                "mReplayCatonTime =" + mReplayCatonTime + "," +
                "mNoSeekCatonTime = " + mNoSeekCatonTime + "," +
                "mNoSeekCatonCount = " + mNoSeekCatonCount + "," +
                "mNoSeekCodecCatonCount = " + mNoSeekCodecCatonCount + "," +
                "mNoSeekNetworkCatonCount = " + mNoSeekNetworkCatonCount;
        }
    }

}

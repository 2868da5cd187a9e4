/*
 * Tracks timing and counts for one player session and sends three reports through the player: base
 * info (creation and play times, formats, prepare and first-frame intervals), playing stats (auto
 * and seek buffering counts and times, total play time) and an error code. Callers drive it with
 * the mark methods. mLoadingType works as a small state machine: buffering or seek opens a timed
 * interval, and a later mark closes it and adds the elapsed time to the totals. A Handler polls
 * for the first frame, reads the network type, and saves playing stats to MediaPlayingInfoStore
 * one second after a pause. Each report's mHasReported flag stops it from being sent twice.
 * markRelease sends whatever is still unsent and then flushes the stored stats.
 */
package com.vivo.playersdk.control;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import app.util.NetworkHelper;
import com.vivo.playersdk.model.PlayerParams;
import com.vivo.playersdk.player.base.BasePlayerImpl;
import com.vivo.playersdk.report.MediaBaseInfo;
import com.vivo.playersdk.report.MediaErrorInfo;
import com.vivo.playersdk.report.MediaPlayingInfo;
import com.vivo.playersdk.report.MediaPlayingInfoStore;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MediaReportControl {

    /**
     * What codes for mMediaReportHandler: first-frame poll, network type lookup, and delayed save
     * of playing stats.
     */
    private static final int MSG_NOTIFY_FIRST_FRAME = 0x100;
    private static final int MSG_GET_NETWORK_TYPE = 0x101;
    private static final int MSG_ADD_DATABASE = 0x102;
    /**
     * Values of mLoadingType: no open loading interval, buffering not caused by a seek, or loading
     * after a seek.
     */
    private static final int INITIAL_TYPE = 0;
    private static final int AUTO_LOADING_TYPE = 1;
    private static final int SEEK_LOADING_TYPE = 2;
    /**
     * Period of the first-frame poll, in milliseconds.
     */
    private static final int CHECK_INTERVAL = 200;

    private boolean mMediaReportEnable; // 是否上报媒体统计
    private BasePlayerImpl mPlayer;
    private MediaBaseInfo mMediaBaseInfo; // 媒体基本信息上报
    private MediaPlayingInfo mMediaPlayingInfo; // 播放信息上报
    private MediaErrorInfo mMediaErrorInfo; // 媒体异常信息上报
    private Context mContext; // 上下文
    private long mPrepareStartTime = 0; // 调用prepare的时间点
    /**
     * Zero means play time is not being counted; stopCountReport depends on this to avoid adding
     * the same time twice.
     */
    private long mStartTime = 0; // 播放计时上报起始时间
    private long mSeekStartTime = 0; // seek起始时间
    private long mAutoLoadStartTime = 0; // 自动缓冲起始时间
    protected int mLoadingType = INITIAL_TYPE; // 缓冲类型

    /**
     * mMediaReportHandler is a field initializer, so it already exists when initPlayerParams sends
     * its message, even though it is declared at the end of the class.
     */
    public MediaReportControl(BasePlayerImpl player, Context context,
                              PlayerParams playerParams, int playerType) {
        mPlayer = player;
        mContext = context;
        long firstCreateTime = System.currentTimeMillis();
        mMediaBaseInfo = new MediaBaseInfo(firstCreateTime, playerType);
        mMediaPlayingInfo = new MediaPlayingInfo();
        mMediaErrorInfo = new MediaErrorInfo();
        initPlayerParams(playerParams);
    }

    /**
     * Stores the current playing stats. reportDatabaseInfos later queries and sends whatever the
     * store holds.
     */
    private void addMediaInfoIntoDatabase() {
        if (!mMediaReportEnable) {
            return;
        }
        MediaPlayingInfoStore.getInstance().updatePlayingInfo(mMediaPlayingInfo);
    }

    /**
     * The stored entry is keyed by this session's first play time. markRelease calls this after
     * sending the stats, so reportDatabaseInfos does not send the same session again.
     */
    private void deleteMediaInfoFromDatabase() {
        if (!mMediaReportEnable) {
            return;
        }
        MediaPlayingInfoStore.getInstance().deletePlayingInfo(mMediaPlayingInfo.mFirstPlayTime);
    }

    /**
     * Runs at most once per session, because it acts only while the interval is still 0. Example:
     * first play at 10,000 ms and first frame at 10,450 ms give an interval of 450.
     */
    private void notifyOnMediaReady() {
        if (mMediaBaseInfo != null && mMediaBaseInfo.mFirstFrameInterval == 0) {
            long firstFrameTime = System.currentTimeMillis();
            // The interval is stored even when reporting is disabled, so later calls return early
            // either way.
            if (firstFrameTime > mMediaBaseInfo.mFirstPlayTime &&
                    !mMediaBaseInfo.mHasReported) {
                mMediaBaseInfo.mFirstFrameInterval =
                        (int) (firstFrameTime - mMediaBaseInfo.mFirstPlayTime);
                if (!mMediaReportEnable) {
                    return;
                }
                onMediaBaseInfoReport(mMediaBaseInfo);
                mMediaBaseInfo.mHasReported = true;
            }
        }
    }

    /**
     * 媒体基本信息上报
     *
     * @param mediaBaseInfo
     */
    private void onMediaBaseInfoReport(MediaBaseInfo mediaBaseInfo) {
        // A first play time of 0 means neither markOpenPlay nor markStart ran, so nothing is sent.
        // markRelease still sets mHasReported afterwards.
        if (mediaBaseInfo == null || mediaBaseInfo.mFirstPlayTime == 0) {
            return;
        }
        Map<String, Object> pairs = new HashMap<>();
        pairs.put("first_create_time", mediaBaseInfo.mFirstCreateTime);
        pairs.put("player_type", mediaBaseInfo.mPlayerType);
        pairs.put("caller_type", mediaBaseInfo.mCallerType);
        pairs.put("first_play_time", mediaBaseInfo.mFirstPlayTime);
        pairs.put("video_url", mediaBaseInfo.mMediaUrl);
        pairs.put("page_url", mediaBaseInfo.mPageUrl);
        pairs.put("source_type", mediaBaseInfo.mSourceType);
        pairs.put("net_type", mediaBaseInfo.mNetType);
        pairs.put("container_format", mediaBaseInfo.mContainFormat);
        pairs.put("video_format", mediaBaseInfo.mVideoFormat);
        pairs.put("audio_format", mediaBaseInfo.mAudioFormat);
        pairs.put("total_duration", mediaBaseInfo.mTotalDuration);
        pairs.put("media_type", mediaBaseInfo.mMediaType);
        pairs.put("prepare_interval", mediaBaseInfo.mPrepareInterval);
        pairs.put("first_frame_time", mediaBaseInfo.mFirstFrameInterval);

        if (mPlayer != null) {
            mPlayer.notifyMediaInfoReport("00267|006", pairs);
        }
    }

    /**
     * 媒体异常信息上报
     *
     * @param mediaErrorInfo
     */
    private void onMediaErrorInfoReport(MediaErrorInfo mediaErrorInfo) {
        // No error code means nothing is sent.
        if (mediaErrorInfo == null || mediaErrorInfo.mErrorCode == 0) {
            return;
        }
        // Play never started, so the current time is stamped on the error instead.
        if (mediaErrorInfo.mFirstPlayTime == 0) {
            mediaErrorInfo.mFirstPlayTime = System.currentTimeMillis();
        }
        Map<String, Object> pairs = new HashMap<>();
        pairs.put("first_play_time", mediaErrorInfo.mFirstPlayTime);
        pairs.put("error_code", mediaErrorInfo.mErrorCode);
        if (mPlayer != null) {
            mPlayer.notifyMediaInfoReport("00269|006", pairs);
        }
    }

    /**
     * 播放统计信息上报
     *
     * @param mediaPlayingInfo
     */
    private void onMediaPlayingInfoReport(MediaPlayingInfo mediaPlayingInfo) {
        // Skipped when play never started, including for stored entries that lack a first play
        // time.
        if (mediaPlayingInfo == null || mediaPlayingInfo.mFirstPlayTime == 0) {
            return;
        }
        Map<String, Object> pairs = new HashMap<>();
        pairs.put("first_play_time", mediaPlayingInfo.mFirstPlayTime);
        pairs.put("auto_loading_count", mediaPlayingInfo.mAutoLoadingCount);
        pairs.put("auto_loading_interval", mediaPlayingInfo.mAutoLoadingInterval);
        pairs.put("seek_loading_count", mediaPlayingInfo.mSeekLoadingCount);
        pairs.put("seek_loading_interval", mediaPlayingInfo.mSeekLoadingInterval);
        pairs.put("total_play_duration", mediaPlayingInfo.mPlayingDuration);

        if (mPlayer != null) {
            mPlayer.notifyMediaInfoReport("00268|006", pairs);
        }
    }

    /**
     * 将数据库存储的数据上报
     */
    private void reportDatabaseInfos() {
        // Sends each stored entry and passes it back to the store, then clears the store. A null
        // or empty result sends nothing.
        if (!mMediaReportEnable) {
            return;
        }
        List<MediaPlayingInfo> infos =
                MediaPlayingInfoStore.getInstance().queryPlayingInfos();
        if (infos == null || infos.isEmpty()) {
            return;
        }
        for (MediaPlayingInfo info : infos) {
            onMediaPlayingInfoReport(info);
            MediaPlayingInfoStore.getInstance().savePlayingInfo(info);
        }
        MediaPlayingInfoStore.getInstance().clearPlayingInfos();
    }

    /**
     * 播放计时开始
     */
    private void startCountReport() {
        // Overwrites any running start time, so the next stop counts only the time since the
        // latest call.
        mStartTime = System.currentTimeMillis();
    }

    /**
     * 播放计时结束
     */
    private void stopCountReport() {
        // Example: start at 5,000 ms and stop at 8,200 ms add 3,200 ms to the play duration. If
        // the clock has not moved past the start, mStartTime stays set and a later stop counts the
        // whole span.
        if (mStartTime == 0) {
            // 如果未正在计时，则不做处理
            return;
        }
        long curTime = System.currentTimeMillis();
        if (curTime > mStartTime) {
            mMediaPlayingInfo.mPlayingDuration += (curTime - mStartTime);
            mStartTime = 0;
        }
    }

    public void initPlayerParams(PlayerParams playerParams) {
        if (playerParams == null) {
            return;
        }
        // A null argument leaves reporting off, the default. The network type is filled in later,
        // when the handler processes the message.
        mMediaReportEnable = playerParams.mediaReportEnable();
        mMediaBaseInfo.mCallerType = playerParams.getCallerType();
        // 获取当前网络状态
        mMediaReportHandler.sendEmptyMessage(MSG_GET_NETWORK_TYPE);
    }

    /**
     * Closes only an auto-loading interval. A seek-loading interval stays open until the seek
     * completes, pause, stop, error or release. Play-time counting resumes in either case.
     */
    public void markBufferingEnd() {
        if (mLoadingType == AUTO_LOADING_TYPE) {
            mLoadingType = INITIAL_TYPE;
            long autoLoadEndTime = System.currentTimeMillis();
            if (autoLoadEndTime > mAutoLoadStartTime) {
                mMediaPlayingInfo.mAutoLoadingInterval +=
                        (int) (autoLoadEndTime - mAutoLoadStartTime);
            }
        }
        startCountReport();
    }

    /**
     * Each buffering start outside a seek adds one to the auto-loading count. Play-time counting
     * pauses while loading.
     */
    public void markBufferingStart() {
        if (mLoadingType != SEEK_LOADING_TYPE) {
            // 根据时间顺序，seek->onPause->buffering start，此时loadingType为seek
            // 在seek时，需要对该状态进行区分
            mLoadingType = AUTO_LOADING_TYPE;
            mAutoLoadStartTime = System.currentTimeMillis();
            mMediaPlayingInfo.mAutoLoadingCount++;
        }
        stopCountReport();
    }

    public void markDataSource(String url) {
        mMediaBaseInfo.mMediaUrl = url;
    }

    public void markOnComplete() {
        stopCountReport();
    }

    /**
     * Closes any open loading interval and pauses play-time counting. The latest code is always
     * stored, but only one error report is sent per session, and only while reporting is enabled.
     */
    public void markOnError(int errorCode) {
        if (mLoadingType == SEEK_LOADING_TYPE) {
            mLoadingType = INITIAL_TYPE;
            long seekLoadEndTime = System.currentTimeMillis();
            if (seekLoadEndTime > mSeekStartTime) {
                mMediaPlayingInfo.mSeekLoadingInterval +=
                        (int) (seekLoadEndTime - mSeekStartTime);
            }
        } else if (mLoadingType == AUTO_LOADING_TYPE) {
            mLoadingType = INITIAL_TYPE;
            long autoLoadEndTime = System.currentTimeMillis();
            if (autoLoadEndTime > mAutoLoadStartTime) {
                mMediaPlayingInfo.mAutoLoadingInterval +=
                        (int) (autoLoadEndTime - mAutoLoadStartTime);
            }
        }
        stopCountReport();
        mMediaErrorInfo.mErrorCode = errorCode;
        if (!mMediaErrorInfo.mHasReported && mMediaReportEnable) {
            onMediaErrorInfoReport(mMediaErrorInfo);
            mMediaErrorInfo.mHasReported = true;
        }
    }

    /**
     * Closes any open loading interval the same way markOnError does, then pauses play-time
     * counting.
     */
    public void markOnPause() {
        if (mMediaPlayingInfo == null) {
            return;
        }
        if (mLoadingType == SEEK_LOADING_TYPE) {
            mLoadingType = INITIAL_TYPE;
            long seekLoadEndTime = System.currentTimeMillis();
            if (seekLoadEndTime > mSeekStartTime) {
                mMediaPlayingInfo.mSeekLoadingInterval +=
                        (int) (seekLoadEndTime - mSeekStartTime);
            }
        } else if (mLoadingType == AUTO_LOADING_TYPE) {
            mLoadingType = INITIAL_TYPE;
            long autoLoadEndTime = System.currentTimeMillis();
            if (autoLoadEndTime > mAutoLoadStartTime) {
                mMediaPlayingInfo.mAutoLoadingInterval +=
                        (int) (autoLoadEndTime - mAutoLoadStartTime);
            }
        }
        // Removing before sending means repeated pauses leave one pending save, which runs one
        // second after the last pause. Once the stats have been reported, pending saves are
        // cancelled.
        if (!mMediaPlayingInfo.mHasReported) {
            mMediaReportHandler.removeMessages(MSG_ADD_DATABASE);
            mMediaReportHandler.sendEmptyMessageDelayed(MSG_ADD_DATABASE, 1000);
        } else {
            mMediaReportHandler.removeMessages(MSG_ADD_DATABASE);
        }
        stopCountReport();
    }

    /**
     * Reads formats and duration from the player. If rendering has already started, the first
     * frame is recorded now instead of waiting for the poll.
     */
    public void markOnPrepared() {
        if (mMediaBaseInfo == null) {
            return;
        }
        // Set only once. Example: prepare started at 2,000 ms and prepared at 2,800 ms gives 800.
        // If the clock has not advanced, it stays 0 and a later prepare may set it.
        if (mMediaBaseInfo.mPrepareInterval == 0) {
            long prepareEndTime = System.currentTimeMillis();
            if (prepareEndTime > mPrepareStartTime) {
                mMediaBaseInfo.mPrepareInterval =
                        (int) (prepareEndTime - mPrepareStartTime);
            }
        }

        mMediaBaseInfo.mContainFormat = mPlayer.getContainerFormat();
        mMediaBaseInfo.mVideoFormat = mPlayer.getVideoFormat();
        mMediaBaseInfo.mAudioFormat = mPlayer.getAudioFormat();
        mMediaBaseInfo.mTotalDuration = mPlayer.getDuration();
        // Media type is 1 when the video format string is contained in "unknown" (for example
        // exactly "unknown"), otherwise 0.
        if ("unknown".contains(mMediaBaseInfo.mVideoFormat)) {
            mMediaBaseInfo.mMediaType = 1;
        } else {
            mMediaBaseInfo.mMediaType = 0;
        }
        if (mPlayer.isRenderStarted()) {
            notifyOnMediaReady();
        }
    }

    /**
     * Closes only a seek-loading interval, then resumes play-time counting.
     */
    public void markOnSeekComplete() {
        if (mLoadingType == SEEK_LOADING_TYPE) {
            mLoadingType = INITIAL_TYPE;
            long seekLoadEndTime = System.currentTimeMillis();
            if (seekLoadEndTime > mSeekStartTime) {
                mMediaPlayingInfo.mSeekLoadingInterval +=
                        (int) (seekLoadEndTime - mSeekStartTime);
            }
        }
        startCountReport();
    }

    /**
     * Stamps one first play time on all three reports, so they share the key that the store also
     * uses.
     */
    public void markOpenPlay(String url) {
        if (mMediaBaseInfo == null || mMediaPlayingInfo == null ||
                mMediaErrorInfo == null) {
            return;
        }
        mMediaBaseInfo.mMediaUrl = url;
        long firstPlayTime = System.currentTimeMillis();
        mMediaBaseInfo.mFirstPlayTime = firstPlayTime;
        mMediaPlayingInfo.mFirstPlayTime = firstPlayTime;
        mMediaErrorInfo.mFirstPlayTime = firstPlayTime;
        // This replaces any time set by markPrepareStart, so the prepare interval is measured from
        // open-play.
        mPrepareStartTime = firstPlayTime;
        // Removing first keeps a single poll chain running if open-play is called again.
        mMediaReportHandler.removeMessages(MSG_NOTIFY_FIRST_FRAME);
        mMediaReportHandler.sendEmptyMessageDelayed(MSG_NOTIFY_FIRST_FRAME, CHECK_INTERVAL);
    }

    /**
     * Start of the prepare interval, unless markOpenPlay later overwrites it.
     */
    public void markPrepareStart() {
        mPrepareStartTime = System.currentTimeMillis();
    }

    /**
     * Order matters: close any loading interval and stop counting first so the totals are final,
     * then send each unsent report, then remove this session from the store, cancel pending
     * messages, and finally flush earlier stored stats.
     */
    public void markRelease() {
        if (mMediaBaseInfo == null || mMediaPlayingInfo == null || mMediaErrorInfo == null) {
            return;
        }

        if (mLoadingType == SEEK_LOADING_TYPE) {
            mLoadingType = INITIAL_TYPE;
            long seekLoadEndTime = System.currentTimeMillis();
            if (seekLoadEndTime > mSeekStartTime) {
                mMediaPlayingInfo.mSeekLoadingInterval +=
                        (int) (seekLoadEndTime - mSeekStartTime);
            }
        } else if (mLoadingType == AUTO_LOADING_TYPE) {
            mLoadingType = INITIAL_TYPE;
            long autoLoadEndTime = System.currentTimeMillis();
            if (autoLoadEndTime > mAutoLoadStartTime) {
                mMediaPlayingInfo.mAutoLoadingInterval +=
                        (int) (autoLoadEndTime - mAutoLoadStartTime);
            }
        }
        stopCountReport();
        // When reporting is disabled, the flags stay false and nothing is sent.
        if (!mMediaBaseInfo.mHasReported && mMediaReportEnable) {
            onMediaBaseInfoReport(mMediaBaseInfo);
            mMediaBaseInfo.mHasReported = true;
        }
        if (!mMediaPlayingInfo.mHasReported && mMediaReportEnable) {
            onMediaPlayingInfoReport(mMediaPlayingInfo);
            mMediaPlayingInfo.mHasReported = true;
            // Deleted only after a send, so the stored copy is not sent again by
            // reportDatabaseInfos below.
            deleteMediaInfoFromDatabase();
        }

        if (!mMediaErrorInfo.mHasReported && mMediaReportEnable) {
            onMediaErrorInfoReport(mMediaErrorInfo);
            mMediaErrorInfo.mHasReported = true;
        }

        // A pending save is cancelled only if the stats were sent. With reporting disabled, the
        // save still runs but addMediaInfoIntoDatabase returns early.
        if (mMediaPlayingInfo.mHasReported) {
            mMediaReportHandler.removeMessages(MSG_ADD_DATABASE);
        }
        mMediaReportHandler.removeMessages(MSG_NOTIFY_FIRST_FRAME);
        // Runs after this session's own entry is deleted, so only entries from other sessions
        // remain to be sent.
        reportDatabaseInfos();
    }

    /**
     * An open auto-loading interval is closed first so its time is not lost.
     */
    public void markSeek() {
        if (mMediaPlayingInfo == null) {
            return;
        }
        if (mLoadingType == AUTO_LOADING_TYPE) {
            mLoadingType = INITIAL_TYPE;
            long autoLoadEndTime = System.currentTimeMillis();
            if (autoLoadEndTime > mAutoLoadStartTime) {
                mMediaPlayingInfo.mAutoLoadingInterval +=
                        (int) (autoLoadEndTime - mAutoLoadStartTime);
            }
        }
        // If a seek was already open, its start time is replaced and its elapsed time is not
        // added. Each call adds one to the seek count.
        mLoadingType = SEEK_LOADING_TYPE;
        mSeekStartTime = System.currentTimeMillis();
        mMediaPlayingInfo.mSeekLoadingCount++;
        stopCountReport();
    }

    /**
     * SetExtraParams : 设置额外的参数上报
     *
     * @param params 参数
     */
    public void markSetExtraParams(HashMap<String, Object> params) {
        // Only the page_url and proxy_cache keys are read; other keys are ignored.
        if (mMediaBaseInfo == null) {
            return;
        }
        String pageUrl = null;
        boolean proxyServer = false;
        if (params.containsKey("page_url")) {
            pageUrl = (String) params.get("page_url");
        }
        if (params.containsKey("proxy_cache")) {
            proxyServer = (boolean) params.get("proxy_cache");
        }
        // Always overwritten, so the page URL becomes null when the key is absent. A proxy_cache
        // of false leaves the source type unchanged.
        mMediaBaseInfo.mPageUrl = pageUrl;
        if (proxyServer) {
            mMediaBaseInfo.mSourceType = 2;
        }
    }

    /**
     * Sets the first play time and starts the poll only if markOpenPlay has not already done so.
     */
    public void markStart() {
        if (mMediaBaseInfo == null || mMediaPlayingInfo == null || mMediaErrorInfo == null) {
            return;
        }
        if (mMediaBaseInfo.mFirstPlayTime == 0) {
            long firstPlayTime = System.currentTimeMillis();
            mMediaBaseInfo.mFirstPlayTime = firstPlayTime;
            mMediaPlayingInfo.mFirstPlayTime = firstPlayTime;
            mMediaErrorInfo.mFirstPlayTime = firstPlayTime;
            mMediaReportHandler.removeMessages(MSG_NOTIFY_FIRST_FRAME);
            mMediaReportHandler.sendEmptyMessageDelayed(
                    MSG_NOTIFY_FIRST_FRAME, CHECK_INTERVAL);
        }
        // Play-time counting restarts on every start, including resumes after a pause.
        startCountReport();
    }

    /**
     * Closes any open loading interval and pauses play-time counting. Nothing is sent until
     * release.
     */
    public void markStop() {
        if (mLoadingType == SEEK_LOADING_TYPE) {
            mLoadingType = INITIAL_TYPE;
            long seekLoadEndTime = System.currentTimeMillis();
            if (seekLoadEndTime > mSeekStartTime) {
                mMediaPlayingInfo.mSeekLoadingInterval +=
                        (int) (seekLoadEndTime - mSeekStartTime);
            }
        } else if (mLoadingType == AUTO_LOADING_TYPE) {
            mLoadingType = INITIAL_TYPE;
            long autoLoadEndTime = System.currentTimeMillis();
            if (autoLoadEndTime > mAutoLoadStartTime) {
                mMediaPlayingInfo.mAutoLoadingInterval +=
                        (int) (autoLoadEndTime - mAutoLoadStartTime);
            }
        }
        stopCountReport();
    }

    /**
     * A Handler built with no arguments uses the looper of the thread that creates this object, so
     * every message below runs on that thread.
     */
    private Handler mMediaReportHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_NOTIFY_FIRST_FRAME) {
                // A position above 0 is taken as the first frame. Until then the poll repeats
                // every CHECK_INTERVAL ms, with no limit until release.
                if (mPlayer.getCurrentPosition() > 0) {
                    notifyOnMediaReady();
                } else {
                    mMediaReportHandler.sendEmptyMessageDelayed(
                            MSG_NOTIFY_FIRST_FRAME, CHECK_INTERVAL);
                }
            } else if (msg.what == MSG_GET_NETWORK_TYPE) {
                // The network type is stored as text and is sent later with the base report.
                mMediaBaseInfo.mNetType = String.valueOf(NetworkHelper.getNetworkType(mContext));
            } else if (msg.what == MSG_ADD_DATABASE) {
                addMediaInfoIntoDatabase();
            }
        }
    };

}

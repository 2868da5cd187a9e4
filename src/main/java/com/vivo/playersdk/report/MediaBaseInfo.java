/*
 * Holds the descriptive data for one media playback report. This covers when the player was
 * created and first played, the media and page addresses, container and codec formats, duration,
 * timing intervals and type codes. Callers fill the public m-prefixed fields directly, and the
 * string constants are the report keys those values go under. VERSION and ID are the same for
 * every instance, and toString gives a newline-separated dump for logging.
 */
package com.vivo.playersdk.report;

public class MediaBaseInfo {

    //上报参数
    final public static int VERSION = 1;
    final public static String ID = "00267|006";

    public long mFirstCreateTime = 0L;//创建player的时间
    public long mFirstPlayTime = 0L;
    public String mMediaUrl;//媒体地址
    public String mPageUrl;//播放该媒体的详情页地址
    public String mContainFormat;//容器格式
    public String mVideoFormat;
    public String mAudioFormat;
    public long mTotalDuration;//总时长
    public int mFirstFrameInterval = 0;//自动/手动第一帧间隔
    public boolean mHasReported = false;//是否已经上报
    public int mPlayerType;//播放器类型
    public int mSourceType = 0;//播放源
    public int mMediaType;//播放类型
    public int mPrepareInterval = 0;
    public String mNetType;
    /**
     * Starts at -1 rather than 0, so an unset caller type can be told apart from a caller type of
     * 0.
     */
    public int mCallerType = -1;

    public int mFromClient = 0;

    public final static String PLAYER_TYPE = "player_type";
    public final static String SOURCE_TYPE = "source_type";
    public final static String MEDIA_TYPE = "media_type";
    public final static String PREPARE_INTERVAL = "prepare_interval";
    public final static String NET_TYPE = "net_type";
    public final static String CALLER_TYPE = "caller_type";

    public final static String FIRST_CREATE_TIME = "first_create_time";
    public final static String FIRST_PLAY_TIME = "first_play_time";
    public final static String FIRST_FRAME_TIME = "first_frame_time";
    public final static String VIDEO_URL = "video_url";
    public final static String PAGE_URL = "page_url";
    public final static String TOTAL_DURATION = "total_duration";
    public final static String CONTAINER_FORMAT = "container_format";
    public final static String VIDEO_FORMAT = "video_format";
    public final static String AUDIO_FORMAT = "audio_format";

    /**
     * Only the creation time and player type are set here; every other field keeps its default
     * until a caller assigns it.
     */
    public MediaBaseInfo(long firstCreateTime, int playerType) {
        mFirstCreateTime = firstCreateTime;
        mPlayerType = playerType;
    }

    @Override
    public String toString() {
        // mHasReported and mFromClient are left out of this text, so it shows report content
        // rather than bookkeeping state.
        return "FirstCreateTime=" + mFirstCreateTime +
                "\nFirstPlayTime=" + mFirstPlayTime +
                "\nMediaUrl=" + mMediaUrl +
                "\nPageUrl=" + mPageUrl +
                "\nContainFormat=" + mContainFormat +
                "\nVideoFormat=" + mVideoFormat +
                "\nAudioFormat=" + mAudioFormat +
                "\nTotalDuration=" + mTotalDuration +
                "\nFirstFrameInterval=" + mFirstFrameInterval +
                "\nPlayerType=" + mPlayerType +
                "\nSourceType=" + mSourceType +
                "\nMediaType=" + mMediaType +
                "\nPrepareInterval=" + mPrepareInterval +
                "\nNetType=" + mNetType +
                "\nmCallerType=" + mCallerType;
    }
}

/*
 * Measures how long one playback takes to reach its first rendered frame and sends that as a
 * single first-frame event. onOpenPlay clears the previous state and records the play address,
 * start position, cache size and preload type. onPrepare, onStart and onInfo then stamp the
 * startup stages into PlayerAvInfo. The first frame, a pause, a reset or an error sets the end
 * type and calls reportFirstFrameInfo, and mReported limits this to one send per onOpenPlay. The
 * static IS_FIRST_PLAYER flag is shared by all instances, so only the first reset in the process
 * marks its playback as the first play.
 */
package com.vivo.playersdk.report;

import android.text.TextUtils;

import com.vivo.mediabase.LogEx;
import com.vivo.mediabase.report.ReportConstants;
import com.vivo.mediabase.report.ReportManager;
import com.vivo.mediacache.VideoProxyCacheManager;
import com.vivo.playersdk.common.Constants;
import com.vivo.playersdk.model.PlayerParams;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MediaFirstFrameInfo {

    public final static String CACHE_SIZE = "cache_size";
    public final static String USE_LOCAL_PROXY = "use_local_proxy";
    public final static String CONTENT_ID = "content_id";
    public final static String PLAY_URL = "play_url";
    public final static String START_POS = "start_pos";
    public final static String FIRST_PLAY = "first_play";
    public final static String PLAYER_TYPE = "player_type";
    public final static String PRELOAD_TYPE = "preload_type";
    public final static String START_TIME = "start_time";
    public final static String END_TIME = "end_time";
    public final static String PLAY_TIME = "play_time";
    public final static String END_TYPE = "end_type";
    public final static String AV_INFO = "av_info";
    public final static String TAG = "MediaFirstFrameInfo";
    /**
     * Flags that onOpenPlay ORs into mPreloadType. A preloaded player gets PRELOAD_PLAYER;
     * otherwise a cache holding at least the limit buffer size gets PRELOAD_DATA.
     */
    public final static int PRELOAD_DATA = 1;
    public final static int PRELOAD_MEDIACODE = 2;
    public final static int PRELOAD_PLAYER = 1023;

    // 上报时如果数据为空默认上报-1
    public final static String DEFAULT_TIME_VALUE = "-1";

    /**
     * Records which event closed the measurement; mEndType stays -1 until one of these happens.
     */
    public final static int END_TYPE_FIRST_FRAME = 0;
    public final static int END_TYPE_PAUSE = 1;
    public final static int END_TYPE_RESET = 2;
    public final static int END_TYPE_ERROR = 3;
    /**
     * When non-empty, this is used instead of mPlayUrl as the key for the cache size lookup.
     */
    public String mCacheKey;
    public boolean mIsFirstPlay;
    public long mCacheSize;
    public boolean mUseLocalProxy;
    public String mContentId;
    public String mPlayUrl;
    /**
     * Only overwritten when the bookmark point is positive, so a playback with no bookmark keeps
     * the value already held (0 on a new instance).
     */
    public long mStartPos = 0L;
    public int mPlayerType;
    public int mPreloadType = 0;
    public String mStartTime;
    public String mEndTime;
    public String mPlayTime;
    public int mEndType = -1;
    public PlayerAvInfo mPlayerAvInfo;

    /**
     * 首次开始播放：准备->网络嗅探->格式解包->codec初始化->数据解码->首帧显示
     */
    public static boolean IS_FIRST_PLAYER = true;

    /**
     * Fallback app id, replaced by a non-empty id from the constructor or from PlayerParams; it
     * selects which VideoProxyCacheManager is queried.
     */
    private String appId = "com.vivo.popcorn";
    /**
     * Starts true so that a pause, reset or error before the first onOpenPlay sends nothing;
     * resetFirstFrameInfo clears it.
     */
    private boolean mReported = true;
    Map<String, String> mExtraParams = new HashMap<>();

    /**
     * Stage times are kept as strings, and each starts at DEFAULT_TIME_VALUE so a stage that never
     * happens is reported as -1 rather than dropped. Fields without InUi take the cost passed to
     * onInfo; the InUi ones take the wall-clock time at which onInfo ran.
     */
    public class PlayerAvInfo {
        public String prepareTime = DEFAULT_TIME_VALUE; // 开始准备时间
        public String sniffStartTime = DEFAULT_TIME_VALUE; // 开始网路嗅探时间
        public String sniffEndTime = DEFAULT_TIME_VALUE; // 网络嗅探结束时间
        public String formatUnpackedTime = DEFAULT_TIME_VALUE; // 格式解包时间
        public String codecInitStartTime = DEFAULT_TIME_VALUE; // 开始Codec初始化时间
        public String codecInitEndTime = DEFAULT_TIME_VALUE; // 结束Codec初始化时间
        public String decodeAudioStartTime = DEFAULT_TIME_VALUE; // 开始decode音频时间
        public String decodeAudioEndTime = DEFAULT_TIME_VALUE; //  decode音频结束时间
        public String decodeVideoStartTime = DEFAULT_TIME_VALUE; // 开始decode视频时间
        public String decodeVideoEndTime = DEFAULT_TIME_VALUE; // decode视频结束时间
        public String firstFrameTime = DEFAULT_TIME_VALUE; // 首帧时间
        public String onPreparedTime = DEFAULT_TIME_VALUE; // prepared时间
        public String formatUnpackedTimeInUi = DEFAULT_TIME_VALUE;
        public String codecInitEndTimeInUi = DEFAULT_TIME_VALUE;
        public String firstFrameTimeInUi = DEFAULT_TIME_VALUE;

        public void reset() {
            prepareTime = DEFAULT_TIME_VALUE;
            sniffStartTime = DEFAULT_TIME_VALUE;
            sniffEndTime = DEFAULT_TIME_VALUE;
            formatUnpackedTime = DEFAULT_TIME_VALUE;
            codecInitStartTime = DEFAULT_TIME_VALUE;
            codecInitEndTime = DEFAULT_TIME_VALUE;
            decodeAudioStartTime = DEFAULT_TIME_VALUE;
            decodeAudioEndTime = DEFAULT_TIME_VALUE;
            decodeVideoStartTime = DEFAULT_TIME_VALUE;
            decodeVideoEndTime = DEFAULT_TIME_VALUE;
            firstFrameTime = DEFAULT_TIME_VALUE;
            onPreparedTime = DEFAULT_TIME_VALUE;
            formatUnpackedTimeInUi = DEFAULT_TIME_VALUE;
            codecInitEndTimeInUi = DEFAULT_TIME_VALUE;
            firstFrameTimeInUi = DEFAULT_TIME_VALUE;
        }

        /**
         * Builds the av_info value under short key names. If put throws, the error is logged and
         * the fields added so far are still returned.
         */
        public String toJson() {
            JSONObject data = new JSONObject();
            try {
                data.put("prepare", prepareTime);
                data.put("sniff_start", sniffStartTime);
                data.put("sniff_end", sniffEndTime);
                data.put("format_unpacked", formatUnpackedTime);
                data.put("codec_init_start", codecInitStartTime);
                data.put("codec_init_end", codecInitEndTime);
                data.put("decode_a_start", decodeAudioStartTime);
                data.put("decode_a_end", decodeAudioEndTime);
                data.put("decode_v_start", decodeVideoStartTime);
                data.put("decode_v_end", decodeVideoEndTime);
                data.put("first_frame", firstFrameTime);
                data.put("on_prepared", onPreparedTime);
                data.put("format_unpacked_in_ui", formatUnpackedTimeInUi);
                data.put("codec_init_end_in_ui", codecInitEndTimeInUi);
                data.put("first_frame_in_ui", firstFrameTimeInUi);
            } catch (Exception e) {
                LogEx.i(TAG, "getPlayerAvInfo error", e);
            }
            return data.toString();
        }
    }

    public MediaFirstFrameInfo(String appId) {
        this.appId = TextUtils.isEmpty(appId) ? this.appId : appId;
        mPlayerAvInfo = new PlayerAvInfo();
    }

    public void addReportParams(Map<String, String> params) {
        this.mExtraParams.putAll(params);
    }

    /**
     * Builds the flat event map. Flags, numbers and av_info are always present, while the play
     * URL, play time, content id, start time and end time are omitted when null or empty. For
     * example, a playback without a content id yields no content_id key at all.
     */
    public Map<String, String> getFirstFrameInfo() {
        Map<String, String> eventParams = new HashMap<>();
        eventParams.put(FIRST_PLAY, String.valueOf(mIsFirstPlay));
        eventParams.put(PLAYER_TYPE, String.valueOf(mPlayerType));
        if (!TextUtils.isEmpty(mPlayUrl)) {
            eventParams.put(PLAY_URL, mPlayUrl);
        }
        if (!TextUtils.isEmpty(mPlayTime)) {
            eventParams.put(PLAY_TIME, mPlayTime);
        }
        eventParams.put(START_POS, String.valueOf(mStartPos));
        eventParams.put(USE_LOCAL_PROXY, String.valueOf(mUseLocalProxy));
        eventParams.put(CACHE_SIZE, String.valueOf(mCacheSize));
        if (!TextUtils.isEmpty(mContentId)) {
            eventParams.put(CONTENT_ID, mContentId);
        }
        if (!TextUtils.isEmpty(mStartTime)) {
            eventParams.put(START_TIME, mStartTime);
        }
        eventParams.put(PRELOAD_TYPE, String.valueOf(mPreloadType));
        if (!TextUtils.isEmpty(mEndTime)) {
            eventParams.put(END_TIME, mEndTime);
        }
        eventParams.put(END_TYPE, String.valueOf(mEndType));
        eventParams.put(AV_INFO, mPlayerAvInfo.toJson());
        return eventParams;
    }

    /**
     * Does nothing when playerParams is null. With getPlayTime true the open moment counts as the
     * play time; otherwise mPlayTime stays -1 until onStart.
     */
    public void onOpenPlay(PlayerParams playerParams, Constants.PlayerType playerType, boolean getPlayTime) {
        if (playerParams == null) {
            return;
        }
        // Must come first: it clears mReported and the stage times, so the new playback can be
        // reported once.
        resetFirstFrameInfo();
        if (!TextUtils.isEmpty(playerParams.appId())) {
            appId = playerParams.appId();
        }
        // The report carries the enum's ordinal, so reordering Constants.PlayerType changes the
        // reported numbers.
        mPlayerType = playerType.ordinal();
        mPlayUrl = playerParams.getPlayUrl();
        if (playerParams.getBookmarkPoint() > 0) {
            mStartPos = playerParams.getBookmarkPoint();
        }
        mCacheKey = playerParams.getCacheKey();
        mContentId = playerParams.getContentId();
        mStartTime = String.valueOf(System.currentTimeMillis());
        if (getPlayTime) {
            mPlayTime = mStartTime;
        }
        mUseLocalProxy = playerParams.useProxyCache();
        if (mUseLocalProxy) {
            // Cache size is read from the proxy cache only when the local proxy is used, and a
            // non-empty cache key is preferred over the play URL.
            mCacheSize = VideoProxyCacheManager.get(appId).getVideoCacheSize(
                    TextUtils.isEmpty(mCacheKey) ? mPlayUrl : mCacheKey);
        } else {
            mCacheSize = 0L;
        }
        // An explicit preload takes precedence; otherwise enough cached bytes marks a data
        // preload. Example: with limit 1000 and cache 1200, not preloaded, the type gets
        // PRELOAD_DATA; with cache 800 it stays 0.
        if (playerParams.isPreload()) {
            mPreloadType |= PRELOAD_PLAYER;
        } else if (mCacheSize >= VideoProxyCacheManager.get(appId).getLimitBufferSize()) {
            mPreloadType |= PRELOAD_DATA;
        }
    }

    /**
     * Keeps only the first prepare time after each reset; later calls leave it as is.
     */
    public void onPrepare() {
        if (DEFAULT_TIME_VALUE.equals(mPlayerAvInfo.prepareTime)) {
            mPlayerAvInfo.prepareTime = String.valueOf(System.currentTimeMillis());
        }
    }

    /**
     * Sets the play time only if neither onOpenPlay with getPlayTime nor an earlier onStart has
     * already set it.
     */
    public void onStart() {
        if (DEFAULT_TIME_VALUE.equals(mPlayTime)) {
            mPlayTime = String.valueOf(System.currentTimeMillis());
        }
    }

    public void onPause() {
        mEndType = END_TYPE_PAUSE;
        reportFirstFrameInfo();
    }

    public void onReset() {
        mEndType = END_TYPE_RESET;
        reportFirstFrameInfo();
    }

    public void onError() {
        mEndType = END_TYPE_ERROR;
        reportFirstFrameInfo();
    }

    /**
     * Codes not listed are ignored. Each stage overwrites any earlier value except codec init
     * start, so with several codecs the first start but the last end is kept.
     */
    public void onInfo(int what, int extra, long cost) {
        switch (what) {
            case 110: // sniff start
                mPlayerAvInfo.sniffStartTime = String.valueOf(cost);
                break;
            case 111: // sniff end
                mPlayerAvInfo.sniffEndTime = String.valueOf(cost);
                break;
            case 113: // format unpacked
                mPlayerAvInfo.formatUnpackedTime = String.valueOf(cost);
                mPlayerAvInfo.formatUnpackedTimeInUi = String.valueOf(System.currentTimeMillis());
                break;
            case 114: // codec init start, only the first one is kept
                if (DEFAULT_TIME_VALUE.equals(mPlayerAvInfo.codecInitStartTime)) {
                    mPlayerAvInfo.codecInitStartTime = String.valueOf(cost);
                }
                break;
            case 115: // codec init end
                mPlayerAvInfo.codecInitEndTime = String.valueOf(cost);
                mPlayerAvInfo.codecInitEndTimeInUi = String.valueOf(System.currentTimeMillis());
                break;
            case 103: // video decode start
                mPlayerAvInfo.decodeVideoStartTime = String.valueOf(cost);
                break;
            case 105: // video decode end
                mPlayerAvInfo.decodeVideoEndTime = String.valueOf(cost);
                break;
            case 104: // audio decode start
                mPlayerAvInfo.decodeAudioStartTime = String.valueOf(cost);
                break;
            case 106: // audio decode end
                mPlayerAvInfo.decodeAudioEndTime = String.valueOf(cost);
                break;
            case 100: // prepared
                mPlayerAvInfo.onPreparedTime = String.valueOf(cost);
                break;
            case 1002: // first frame rendered
                mPlayerAvInfo.firstFrameTime = String.valueOf(cost);
                mPlayerAvInfo.firstFrameTimeInUi = String.valueOf(System.currentTimeMillis());
                // The first frame closes the measurement. A later pause, reset or error then finds
                // mReported set and sends nothing.
                mEndType = END_TYPE_FIRST_FRAME;
                reportFirstFrameInfo();
                break;
            default:
                break;
        }
    }

    /**
     * Only the first call in the process, across all instances, sees IS_FIRST_PLAYER true. That
     * instance marks its playback as the first play and flips the shared flag, so every later
     * reset records false.
     */
    public void resetFirstFrameInfo() {
        mIsFirstPlay = IS_FIRST_PLAYER;
        if (IS_FIRST_PLAYER) {
            IS_FIRST_PLAYER = false;
        }
        mReported = false;
        // Cleared because onOpenPlay only ORs flags in; without this, a flag from the previous
        // playback would carry over.
        mPreloadType = 0;
        mPlayerAvInfo.reset();
        mPlayTime = DEFAULT_TIME_VALUE;
    }

    /**
     * End time and mReported are set before the play-time check, so a playback whose mPlayTime is
     * still -1 is closed without sending. Example: open with getPlayTime false and pause before
     * onStart; nothing is sent, and a later first frame is ignored too.
     */
    private void reportFirstFrameInfo() {
        if (mReported) {
            return;
        }
        mEndTime = String.valueOf(System.currentTimeMillis());
        mReported = true;
        if (DEFAULT_TIME_VALUE.equals(mPlayTime)) {
            return;
        }
        ReportManager.ReportInfo reportInfo = new ReportManager.ReportInfo(
                ReportConstants.REPORT_NAME_FIRST_FRAME, getFirstFrameInfo());
        // Handed to ReportManager as a delayed single event instead of being sent here.
        ReportManager.getInstance().onSingleDelayEvent(reportInfo);
    }


}

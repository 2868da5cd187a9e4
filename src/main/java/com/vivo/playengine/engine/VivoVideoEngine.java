/*
 * Wraps one UnitedPlayer behind the RealPlayer contract. It builds PlayerParams from an
 * IPlayModel, opens or preloads playback, and relays the player's state, info, buffering and error
 * callbacks to listeners set by the caller. Along the way it fills report beans that leave through
 * a ReportEventListener. An engine built with recycle may share its player through a
 * UnitedDataPlayer, so most queries, controls and callbacks first check isCurrentRealPlay and do
 * nothing for an engine that is no longer bound. Lifecycle onFirstFrame and onStarted wait in
 * callPrepared until a drawn first frame and a render-started signal have both arrived. Static
 * fields track the last started engine, the current player and the current URL across the process;
 * the usual order is init or start, setPlayerView, then startPlay (optionally after prepareAsync),
 * and finally release.
 */
package com.vivo.playengine.engine;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Pair;
import android.view.TextureView;
import android.view.ViewGroup;

import com.vivo.playengine.engine.listener.ErrorInfo;
import com.vivo.playengine.engine.listener.OnDefinitionChangeCompleteListener;
import com.vivo.playengine.engine.listener.OnPlayerBufferingUpdateListener;
import com.vivo.playengine.engine.listener.OnPlayerDownloadListener;
import com.vivo.playengine.engine.listener.OnPlayerErrorListener;
import com.vivo.playengine.engine.listener.OnPlayerInfoListener;
import com.vivo.playengine.engine.listener.OnPlayerLifeCycleListener;
import com.vivo.playengine.engine.listener.OnPlayerSeekCompleteListener;
import com.vivo.playengine.engine.listener.OnPlayerTimedTextListener;
import com.vivo.playengine.engine.listener.OnPlayerVideoSizeChangedListener;
import com.vivo.playengine.engine.listener.ReportEventCacheListener;
import com.vivo.playengine.engine.listener.ReportEventListener;
import com.vivo.playengine.engine.listener.SearchAdapterListener;
import com.vivo.playengine.engine.listener.SeekDelegate;
import com.vivo.playengine.engine.provider.IPlayViewProvider;
import com.vivo.playengine.engine.util.SoundtrackUtils;
import com.vivo.playengine.engine.util.TraceUtil;
import com.vivo.playengine.engine.util.VideoUtils;
import com.vivo.playengine.engine.util.VivoVideoEngineUtils;
import com.vivo.playengine.engine.util.base.BBKLog;
import com.vivo.playengine.engine.util.base.JsonUtils;
import com.vivo.playengine.engine.util.base.StringUtils;
import com.vivo.playengine.engine.util.base.ThreadUtils;
import com.vivo.playengine.model.CatonFrameInfo;
import com.vivo.playengine.model.FirstFrameAfterCatonInfo;
import com.vivo.playengine.model.FirstFrameInfo;
import com.vivo.playengine.model.FrameInfo;
import com.vivo.playengine.model.IPlayModel;
import com.vivo.playengine.model.PlayContext;
import com.vivo.playengine.model.ReportBaseInfo;
import com.vivo.playengine.model.ReportEvent;
import com.vivo.playengine.model.ReportFirstFrameInfo;
import com.vivo.playengine.model.ReportFullPlayInfo;
import com.vivo.playengine.model.ReportPlayStuckInfo;
import com.vivo.playengine.model.ReportStartPlayInfo;
import com.vivo.playengine.model.report.BufferInfo;
import com.vivo.playengine.model.report.LivePlayerFullBean;
import com.vivo.playengine.model.report.LiveVivoPlayerBean;
import com.vivo.playengine.model.report.PlayerStateBean;
import com.vivo.playengine.model.report.SinglePlayerFullBean;
import com.vivo.playersdk.common.Constants;
import com.vivo.playersdk.model.PlayerParams;
import com.vivo.playersdk.player.UnitedPlayer;
import com.vivo.playersdk.player.base.IMediaPlayer;
import com.vivo.playersdk.player.base.IPlayerListener;
import com.vivo.playersdk.ui.VivoPlayerView;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class VivoVideoEngine extends RealPlayer implements ErrorCode {
    private static final String TAG = "VivoVideoEngine";

    public static final String PROXY_CACHE_DIR = ".proxy-cache";

    /**
     * 200 * 1024 * 4 = 819,200 bytes. reportStartPlay compares the bytes already cached when
     * playback opened against this value; at or above it, the video is registered with the cache
     * control as finished caching.
     */
    public static final long PRELOAD_LIMIT_SIZE = 200 * 1024 * 4;

    public static final long DEFAULT_VIDEO_CATON_TIME = 1000;

    public static final long DEFAULT_KAIXINKAN_CATON_TIME = 8_000;

    private static final boolean DEBUG_HTTP2 = false;

    private static final String ERROR_KEY = "error_msg";

    private static final String IS_VIVO_ERROR_CODE = "is_vivo_error_code";

    /**
     * These labels are appended as PlayerStateBean entries to the report bean's state list.
     * Together with the player state names added in onStateChanged, they form an ordered trail of
     * calls and callbacks that is sent with the full-play report on release.
     */
    private static final String PRIVATE_STATE_CALL_PREPARE_ASYNC = "CALL_PREPARE_ASYNC";

    private static final String PRIVATE_STATE_CALL_START = "CALL_START";

    private static final String PRIVATE_STATE_CALL_START_PLAY = "CALL_START_PLAY";

    private static final String PRIVATE_STATE_CALL_SEEK_TO = "CALL_SEEK_TO";

    private static final String PRIVATE_STATE_CALL_PAUSE = "CALL_PAUSE";

    private static final String PRIVATE_STATE_CALL_STOP = "CALL_STOP";

    private static final String PRIVATE_STATE_CALL_REPLACE_PARAMS = "CALL_REPLACE_PARAMS";

    private static final String PRIVATE_STATE_CALL_RESET = "CALL_RESET";

    private static final String PRIVATE_STATE_NOTIFY_FIRST_FRAME = "NOTIFY_FIRST_FRAME";

    private static final String PRIVATE_STATE_FIRST_FRAME = "FIRST_FRAME";

    private static final String PRIVATE_STATE_FIRST_FRAME_AFTER_CATON_DIED = "FIRST_FRAME_AFTER_CATON_DIED";

    private static final String PRIVATE_STATE_NOTIFY_STARTED = "NOTIFY_STARTED";

    private static final String PRIVATE_STATE_CATON_DIED = "STATE_CATON_DIED";

    private static final String PRIVATE_STATE_CATON_DIED_BEFORE_PLAY = "STATE_CATON_DIED_BEFORE_PLAY";

    private static final String PRIVATE_STATE_CATON_DIED_WHEN_START = "STATE_CATON_DIED_WHEN_START";

    private static final String PRIVATE_USE_MULTI_BITRATE = "USE_MULTI_BITRATE";

    /**
     * Process-wide values shared by every engine. setCurrentPlayInfo sets the current player and
     * URL; start and startPlay set the last opened engine. clearCurrentPlayInfo,
     * forceClearPlayInfo and destroy clear them.
     */
    private static UnitedPlayer sCurrentPlayer = null;

    private static String sCurrentPlayUrl = null;

    private static VivoVideoEngine sLastOpenPlaySdk = null;

    public UnitedPlayer mPlayerImpl;
    /**
     * Filled by prepareAsync(bean, ...). startPlayInternal reads the pair: with no error recorded
     * it starts the already opened player instead of opening it again, and it clears the flag
     * either way.
     */
    private PlayerParams mPrepareAsyncParams = null;
    private boolean mIsPrepareAsync = false;
    private PlayerParams mCurrentPlayerParams;
    /**
     * True when playback continued a player opened by prepareAsync rather than a fresh openPlay.
     * It is carried into the start, first-frame and full-play reports.
     */
    private boolean mUsePlayerSwap = false;
    private boolean mUseProxy = true;
    /**
     * Counts engine constructions in the process and is never decremented. Each engine copies the
     * value at construction into its report bean's position field.
     */
    private static int sCount = 0;

    protected OnPlayerLifeCycleListener mLifeCycleListener;
    private OnPlayerDownloadListener mOnPlayerDownloadListener;

    protected OnPlayerErrorListener mErrorListener;
    private OnPlayerInfoListener mInfoListener;
    private OnPlayerTimedTextListener mTimedTextListener;
    private OnPlayerVideoSizeChangedListener mSizeChangedListener;
    protected OnPlayerBufferingUpdateListener mBufferUpdateListener;

    @Deprecated
    private SearchAdapterListener mSearchAdapterListener;

    private float mSpeed = 1.0f;
    private SinglePlayerFullBean mPlayerSdkReportBean = new SinglePlayerFullBean();
    private LivePlayerFullBean mLivePlayerFullBean = new LivePlayerFullBean();
    protected IPlayModel mCurBean;
    private boolean mFirstStart = true;
    private boolean mIsRelease = false;
    private boolean mEnableOptVolume = false;
    private float mBaseAudioVolume;
    /**
     * Non-null once a first frame has been recorded, either from the view's frame listener or
     * synthesized for live or plain views. resetInternal clears it, and callPrepared waits for it
     * together with mRenderStarted.
     */
    private FirstFrameInfo mDrawFirstFrame = null;
    private Constants.PlayerState mPlayerState;
    private WeakReference<VivoPlayerView> mVivoPlayerView;
    private boolean mRenderStarted = false;
    /**
     * Set once handleOnFirstFrame has sent onFirstFrame directly, so callPrepared does not send it
     * a second time.
     */
    private boolean mFirstFrameNotified = false;
    /**
     * Cleared after each openPlay in startPlayInternal and set again by handleError. A
     * startPlayInternal call while it is false only adds a message to the report and still
     * proceeds.
     */
    private boolean mCanStartPlay = true;
    /**
     * Set by seekTo and cleared on BUFFERING_END. A caton reported in between is marked as a seek
     * caton.
     */
    private boolean maybeCatonFromSeek = false;
    /**
     * Builds a live error report only when the current bean is live. It returns true in every
     * case.
     */
    private IMediaPlayer.OnErrorListener mMediaErrorListener = (iMediaPlayer, what, extra, errorMsgs) -> {
        if (mCurBean != null && mCurBean.isLive()) {
            buildErrorInfo(what, extra, errorMsgs);
        }
        return true;
    };

    /**
     * mCanNotifyStarted is set by callPrepared once first frame and render have joined; mStarted
     * is set when the player reports STARTED. Started is delivered when both hold, whichever
     * arrives last.
     */
    private boolean mCanNotifyStarted = false;

    private boolean mStarted = false;

    /**
     * Starts as a ReportEventCacheListener; setReportEventListener hands the caller's listener to
     * it instead of replacing it.
     */
    private ReportEventListener mReportEventListener = new ReportEventCacheListener();

    private PlayContext mPlayContext;
    private boolean mRecycle = false;
    private long mCreateTime;
    private long mFirstStartPlayTime;
    private long mFirstRenderTime;
    private long mCacheSizeWhenOpen;
    private String mPrivateTraceId;
    protected boolean mPlayCompleted = false;

    private IPlayerListener mPlayerListener;

    /**
     * Last error code from handleError, set back to 0 after each successful openPlay in
     * startPlayInternal. A non-zero value makes start and startPlayInternal re-run init before
     * opening, and for two codes startPlay first re-adds the view.
     */
    private int mErrorCode;

    private int mReplaceSurfaceCount;

    /**
     * Created lazily on the main looper by changeResolution and used for the delayed preload
     * release.
     */
    Handler mHandler;

    Runnable mPauseRunnable = () -> pause();

    /**
     * Releases the resolution-change preload player; changeResolution posts it with a 15 second
     * delay and removes it once the switch happens.
     */
    Runnable mPreReleaseRunnable =  new Runnable() {
        @Override
        public void run() {
            if (mPreLoadPlayer != null) {
                mPreLoadPlayer.release();
            }
        }
    };

    private UnitedPlayer mPreLoadPlayer;
    /**
     * Limits buildErrorInfo to one live error report per engine.
     */
    private boolean mIsFirstReportError = true;
    /**
     * Last HIGH or LOW water level seen by the buffer listener. startPlay replays it to the cache
     * control for the new bean's address.
     */
    private Constants.BufferLevelState mBufferLevelState;
    private SeekDelegate mSeekDelegate;

    /**
     * Non-recycled engine: release() releases the player outright instead of resetting it.
     */
    public VivoVideoEngine(UnitedPlayer player, PlayContext playContext
            ) {
        this(player, playContext, false);
    }

    public VivoVideoEngine(UnitedPlayer player, PlayContext playContext,
           boolean recycle) {
        printDLog("player sdk create");
        // The counter is bumped before the null check, so a construction that throws still
        // advances it.
        sCount++;
        mRecycle = recycle;
        if (playContext == null) {
            throw new IllegalArgumentException("player contxt is null");
        }
        mPlayContext = playContext;
        mCreateTime = System.currentTimeMillis();
        // Trace id is the creation time in milliseconds, an underscore and the identity hash in
        // hex, for example "<millis>_1a2b3c". It is passed to PlayerParams and every report.
        mPrivateTraceId = String.valueOf(mCreateTime) + "_" + Integer.toHexString(this.hashCode());
        this.mPlayerImpl = player;
        mEnableOptVolume = playContext.isEnableOptVolume();
        mBaseAudioVolume = playContext.getBaseAudioVolume();
        mPlayerSdkReportBean.position = sCount;
    }

    private void addErrorMsg(String errorMsg) {
        if (errorMsg == null) {
            return;
        }
        mPlayerSdkReportBean.errorMsgs.add(errorMsg);
    }

    /**
     * Installs the frame listener only on a UnitedPlayerView. For any other view it synthesizes a
     * first frame immediately, so callPrepared then waits only for render start.
     */
    private void addFrameListenerIfNeed(PlayContext playContext) {
        if (mVivoPlayerView == null) {
            return;
        }
        VivoPlayerView playerView = getVivoPlayerView();
        if (playerView == null) {
            return;
        }
        if (playerView instanceof UnitedPlayerView) {
            UnitedPlayerView unitedPlayerView = (UnitedPlayerView) playerView;
            // Caton threshold and the check-on-start flag come from the play context before the
            // listener is set.
            unitedPlayerView.addCartonCheckTask(playContext.getCatonTime(), playContext.isCatonCheckWhenStart());
            unitedPlayerView.setFrameListener(new UnitedPlayerView.FrameListener() {
                // frame type: 0 first frame, 1 caton, 2 first frame after caton
                @Override
                public void onKeyFrame(int type, FrameInfo frameInfo) {

                    // Types follow the comment above; an info object of the wrong subtype for its
                    // type is dropped silently.
                    if (type == 0) {
                        if (!(frameInfo instanceof FirstFrameInfo)) {
                            return;
                        }
                        onFirstFrame((FirstFrameInfo) frameInfo);
                    } else if (type == 1) {
                        if (!(frameInfo instanceof CatonFrameInfo)) {
                            return;
                        }
                        onFrameCaton((CatonFrameInfo) frameInfo);
                    } else if (type == 2) {
                        if (!(frameInfo instanceof FirstFrameAfterCatonInfo)) {
                            return;
                        }
                        FirstFrameAfterCatonInfo firstFrameAfterCatonInfo = (FirstFrameAfterCatonInfo) frameInfo;
                        onFirstFrameAfterCaton(firstFrameAfterCatonInfo.recoverUseTime);
                    }
                }

                public void onFirstFrameAfterCaton(long useTime) {
                    BBKLog.d(TAG, "onFirstFrameAfterCaton, useTime:" + useTime);
                    mPlayerSdkReportBean.playerSdkStateBeans.add(new PlayerStateBean(PRIVATE_STATE_FIRST_FRAME_AFTER_CATON_DIED, String.valueOf(useTime)));
                }

                public void onFirstFrame(FirstFrameInfo firstFrameInfo) {
                    handleOnFirstFrame(firstFrameInfo, mPlayContext.flowControlState());
                }

                public void onFrameCaton(CatonFrameInfo catonFrameInfo) {
                    // A caton after the first frame is logged as CATON_DIED, one before any frame
                    // as CATON_DIED_BEFORE_PLAY; the seek flag is copied onto the info before the
                    // lifecycle listener sees it.
                    if (mDrawFirstFrame != null) {
                        mPlayerSdkReportBean.playerSdkStateBeans.add(new PlayerStateBean(PRIVATE_STATE_CATON_DIED));
                    } else {
                        mPlayerSdkReportBean.playerSdkStateBeans.add(new PlayerStateBean(PRIVATE_STATE_CATON_DIED_BEFORE_PLAY));
                    }
                    catonFrameInfo.seekCaton = maybeCatonFromSeek;
                    printDLog("is seek carton:" + catonFrameInfo.seekCaton);
                    if (mLifeCycleListener != null) {
                        mLifeCycleListener.onCarton(catonFrameInfo);
                    }
                }

                @Override
                public boolean isCatonCheckEnable() {
                    // The view checks for catons only while the player is playing in a state other
                    // than paused, stopped or completed, and only while this engine is unreleased
                    // and its view is still attached to a window.
                    boolean enable = isPlaying() && mPlayerState != null && mPlayerState != Constants.PlayerState.PAUSED && mPlayerState != Constants.PlayerState.STOPPED && mPlayerState != Constants.PlayerState.PLAYBACK_COMPLETED;
                    boolean checkView = !isRelease() && mVivoPlayerView != null && mVivoPlayerView.get() != null && mVivoPlayerView.get().isAttachedToWindow();
                    return enable && checkView;
                }
            });
        } else {
            mDrawFirstFrame = new FirstFrameInfo(System.currentTimeMillis(), true);
        }
    }

    private static void printDLog(String content, VivoVideoEngine player) {
        BBKLog.d(TAG, "%s,sdk :%s, player:%s", content, player, player == null?"null":player.mPlayerImpl);
    }

    private void printDLog(String content) {
        BBKLog.d(TAG, "%s,sdk :%s, player:%s", content, this, mPlayerImpl);
    }

    private void printDLog(String content, Throwable throwable) {
        BBKLog.d(TAG, content + ",sdk :" + this + ", player:" + mPlayerImpl, throwable);
    }

    /**
     * Returns null in three cases: no engine, an image bean without a URL, or a URL that resolves
     * to no real play URL. Only the last case also sends error "20000" through the engine's error
     * listener. It also changes the engine itself: mUseProxy, the report's useProxy flag,
     * startCurrentPosition and the player's buffer range.
     */
    private static PlayerParams createParams(SinglePlayerFullBean playerSdkReportBean, IPlayModel curBean, VivoVideoEngine player, boolean isPreLoad, String tranceId) {
        if (player == null) {
            return null;
        }
        String playUrl = curBean.address();
        if (curBean.isImage() && StringUtils.isNullOrEmpty(playUrl)) {
            return null;
        }
        // A null address gives a null real URL, which then falls into the error branch below.
        Uri uri = playUrl == null ? null : Uri.parse(playUrl);
        String realPlayUrl = uri == null ? null : VideoUtils.getRealPlayUrl(uri);
        if (!isPreLoad) {
            printDLog("startPlay url:" + curBean, player);
        } else {
            printDLog("prepare Play url:" + curBean, player);
        }
        if (StringUtils.isNullOrEmpty(realPlayUrl)) {
            if (player.mErrorListener != null) {
                player.mErrorListener.onError(player.mPlayerWrapper, new ErrorInfo(String.valueOf(20000), -1));
            }
            return null;
        }
        String videoId = curBean.playVideoUniqId();
        String originId = curBean.videoId();
        PlayerParams playerParams = new PlayerParams(realPlayUrl);
        playerParams.setContentId(curBean.videoId());
        String localProxyUrl = curBean.getShareUrl();
        if (!TextUtils.isEmpty(localProxyUrl)) {
            BBKLog.i(TAG, "localProxyUrl " + localProxyUrl);
            playerParams.setShareUrl(localProxyUrl);
        }
        playerParams.setIsPreload(isPreLoad);
        playerParams.setOpenTrafficStat(true);
        playerParams.setTraceId(tranceId);
        // Proxy buffer bounds of 128 KiB and 512 KiB.
        playerParams.setProxyBufferSizeBytes(128 * 1024L, 512 * 1024L);
        playerParams.setAppId(curBean.ctx().getModule());
        int bookmarkPoint = curBean.getCurrentPosition();
        // A position of 0 or less starts from the beginning and leaves startCurrentPosition
        // untouched.
        if (bookmarkPoint > 0) {
            playerParams.setBookmarkPoint(bookmarkPoint);
            player.getReportPlayerBean().startCurrentPosition = bookmarkPoint;
        }
        // For images the image position replaces any bookmark set above.
        if (curBean.isImage()) {
            playerParams.setBookmarkPoint(curBean.getImagePosition());
        }
        // Proxy path: with the player timeout enabled, reads time out after 10000 ms and a
        // timed-out preload is not retried; otherwise the read timeout is Integer.MAX_VALUE.
        // Connect always times out after 3000 ms.
        if (curBean.canCache()) {
            printDLog("use proxy cache", player);
            if (curBean.ctx().isEnablePlayerTimeout()) {
                // 预加载不做重试
                playerParams.setRetryWhenPreloadTimeOut(false);
                playerParams.setReadTimeoutMillis(10000);
            } else {
                playerParams.setReadTimeoutMillis(Integer.MAX_VALUE);
            }
            playerParams.setConnectTimeoutMillis(3000);
            player.mUseProxy = true;
            playerParams.setUseProxyCache(true);
            playerSdkReportBean.useProxy = "1";
        } else {
            printDLog("use origin player", player);
            player.mUseProxy = false;
            boolean cache = true;
            // Addresses starting with "file" play without media caching; every other non-proxy
            // address caches.
            if (!TextUtils.isEmpty(curBean.address()) && curBean.address().startsWith("file")) {
                cache = false;
            }
            playerParams.setCacheMedia(cache);
            playerSdkReportBean.useProxy = "0";
        }
        playerParams.setDisableProxy(curBean.ctx().getPlayRuntimeConfig().disableProxy());
        playerParams.setCacheKey(videoId);
        BBKLog.d(TAG, "play by videoId, count:" + sCount + ",originId:" + originId + ",cachekey:" + videoId);
        playerParams.setUseCustomLoadControl(true);

        // The runtime config picks the water buffer range per bean and engine. It is applied
        // straight to the player, so a preload through prepareAsync changes the live buffer range
        // as well.
        Pair<Integer, Integer> result = curBean.ctx().getPlayRuntimeConfig()
                .getWaterBufferRange(curBean, player);
        player.mPlayerImpl.setBufferDurationRange(result.first, result.second);

        // Volume strings such as "-23.5 dB" become -23.5f after the " dB" suffix is removed. A
        // parse failure is caught, so values set before it stay and later ones are skipped.
        if (player.mEnableOptVolume) {
            try {
                playerParams.setBaseAudioVolume(player.mBaseAudioVolume);
                String meanVolume = curBean.meanVolume();
                if (!TextUtils.isEmpty(meanVolume)) {
                    playerParams.setMeanAudioVolume(Float.parseFloat(
                            meanVolume.replace(" dB", "")));
                }

                String maxVolume = curBean.maxVolume();
                if (!TextUtils.isEmpty(maxVolume)) {
                    playerParams.setMaxAudioVolume(Float.parseFloat(
                            maxVolume.replace(" dB", "")));
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        printDLog("base volume:" + playerParams.getBaseAudioVolume()
                + ",mean volume:" + playerParams.getMeanAudioVolume() + ",max volume:"
                + playerParams.getMaxAudioVolume(), player);
        return playerParams;
    }

    /**
     * Clears only the last opened engine, so isOpen returns false afterwards; the current player
     * and URL stay until forceClearPlayInfo.
     */
    public static void destroy() {
        BBKLog.d(TAG, "call destroy");
        sLastOpenPlaySdk = null;
    }

    public static void forceClearPlayInfo() {
        BBKLog.d(TAG, "force clear player info");
        VivoVideoEngine.setCurrentPlayUrl(null);
        VivoVideoEngine.setCurrentPlayer(null);
    }

    private interface KEEPALIVE_CONFIG {
        int KEEPALIVE_COUNT = 15;
        int KEEPALIVE_DATA = 4096;

        @SuppressWarnings("unused")
        int KEEPALIVE_TIME = 20 * 1000;
    }

    /**
     * nextInt(100) gives 0 to 99 and adding 100 gives 100 to 199, so the result is 102,400 to
     * 203,776 bytes. The PREPARING, INITIALIZED and BUFFERING_START cases pass it to the buffering
     * listener.
     */
    private long getBufferSpeedByte() {
        int x = new Random().nextInt(100);
        x = x + 100;
       return x * 1024L;
    }

    /**
     * get last setted play url. if no play url,return an empty string
     */
    public static String getCurrentPlayUrl() {
        return TextUtils.isEmpty(sCurrentPlayUrl) ? "" : sCurrentPlayUrl;
    }
    /**
     * get last setted player.if no player setted,return null
     */
    public static UnitedPlayer getCurrentPlayer() {
        return sCurrentPlayer;
    }

    public static VivoVideoEngine getLastOpenPlaySdk() {
        return sLastOpenPlaySdk;
    }

    /**
     * Returns "" when there is no last engine, no bean, or an empty id, so callers never get null.
     */
    public static String getLastOpenPlaySdkVideoId() {
        if (sLastOpenPlaySdk != null) {
            IPlayModel bean = sLastOpenPlaySdk.getCurrentBean();
            if (bean != null) {
                String videoId = bean.videoId();
                if (TextUtils.isEmpty(videoId)) {
                    return "";
                }
                return videoId;
            }
        }
        return "";
    }

    /**
     * Reads canCache from the last engine's bean rather than that engine's mUseProxy; createParams
     * derives mUseProxy from the same flag.
     */
    public static boolean getLastPlayUseProxy() {
        boolean result = false;
        if (sLastOpenPlaySdk != null) {
            IPlayModel bean = sLastOpenPlaySdk.getCurrentBean();
            if (bean != null) {
                result = bean.canCache();
            }
        }
        return result;
    }

    /**
     * Keeps the params so start() can publish them again after a pause, then publishes URL and
     * player to the process-wide fields.
     */
    private void setCurrentPlayInfo(PlayerParams playerParams) {
        mCurrentPlayerParams = playerParams;
        VivoVideoEngine.setCurrentPlayUrl(playerParams.getPlayUrl());
        VivoVideoEngine.setCurrentPlayer(mPlayerImpl);
    }
    /**
     * set current player.
     */
    public static void setCurrentPlayer(UnitedPlayer player) {
        VivoVideoEngine.sCurrentPlayer = player;
    }

    /**
     * Without flow control the first frame is stored and reported at once, and mFirstFrameNotified
     * keeps callPrepared from reporting it again. With flow control only the first frame is
     * stored; it goes through callPrepared, and later frames trigger callPrepared again only when
     * the shared-player listener says it holds this player.
     */
    private void handleOnFirstFrame(FirstFrameInfo frameInfo, boolean isFlowControl) {
        if (!isFlowControl) {
            mDrawFirstFrame = frameInfo;
            printDLog("single player receive first frame when flow control == false");
            mPlayerSdkReportBean.playerSdkStateBeans.add(new PlayerStateBean(PRIVATE_STATE_FIRST_FRAME));
            mPlayerSdkReportBean.playerSdkStateBeans.add(new PlayerStateBean(PRIVATE_STATE_NOTIFY_FIRST_FRAME));
            if (mLifeCycleListener != null) {
                mLifeCycleListener.onFirstFrame(mDrawFirstFrame);
                mFirstFrameNotified = true;
            }

        } else {
            if (mDrawFirstFrame != null) {
                if (mSearchAdapterListener != null && mSearchAdapterListener.shareContiansPlayer()) {
                    printDLog("single player receive first frame for sharedPlayer");
                    callPrepared();
                }
            } else {
                mDrawFirstFrame = frameInfo;
                printDLog("single player receive first frame");
                mPlayerSdkReportBean.playerSdkStateBeans.add(new PlayerStateBean(PRIVATE_STATE_FIRST_FRAME));
                callPrepared();
            }
        }
    }

    private void handleOnPrepared(boolean isFlowControl) {
        // With flow control, onPrepared is left to callPrepared, which sends it only after first
        // frame and render have joined.
        if (!isFlowControl && mLifeCycleListener != null) {
            mLifeCycleListener.onPrepared();
        }
    }

    /**
     * 处理onstart回调
     */
    private void handleOnStarted(boolean flowControl) {
        // With flow control, onStarted before callPrepared is dropped here; callPrepared sends it
        // later because mStarted is already set.
        if (!flowControl) {
            notifyStarted();
        } else {
            if (mCanNotifyStarted) {
                notifyStarted();
            }
        }
    }

    /**
     * Non-recycled engines count as current at all times. Recycled ones stop counting once
     * released. While unreleased, a UnitedDataPlayer counts only when it is unbound or bound to
     * this engine, and any other UnitedPlayer type counts.
     */
    private boolean isCurrentRealPlay() {
        if (!mRecycle) {
            return true;
        }
        if (!mIsRelease) {
            if (mPlayerImpl instanceof UnitedDataPlayer) {
                IRealPlayer player = ((UnitedDataPlayer) mPlayerImpl).getRealPlayer();
                if ((player == null && !mIsRelease) || player == this) {
                    return true;
                }
            } else {
                return true;
            }
        }
        return false;
    }

    private boolean isDowncastLive() {
        // False when there is no bean or no lifecycle listener to ask.
        if (mCurBean != null && mLifeCycleListener != null) {
            return mLifeCycleListener.isDowncastLive(mCurBean);
        }
        return false;
    }

    /**
     * whether a player has been opened and not destroyed.
     */
    public static boolean isOpen() {
        if (sLastOpenPlaySdk != null) {
            return true;
        }
        return false;
    }

    private void notifyLiveReport() {
        // Event type 5 carries the live bean with its network, info and error timestamps.
        ReportEvent reportEventBean = ReportEvent.create(5, mCurBean,
                this, mLivePlayerFullBean);
        mReportEventListener.onReport(reportEventBean);
    }

    private void notifyStarted() {
        //response the starting event .
        if (mLifeCycleListener != null) {
            if (mFirstStart) {
                mLifeCycleListener.onStarting(mFirstStart);
                onStarting(mFirstStart);
                mFirstStart = false;
            }
            mPlayerSdkReportBean.playerSdkStateBeans.add(new PlayerStateBean(PRIVATE_STATE_NOTIFY_STARTED));
            mLifeCycleListener.onStarted();
        }
    }

    /**
     * Points the preloaded player at the bean's current address, keeping content id and cache key,
     * so startPlayInternal can start it instead of reopening.
     */
    private void replaceParams(IPlayModel curBean) {
        BBKLog.d(TAG, "call replace params");
        mPlayerSdkReportBean.playerSdkStateBeans.add(new PlayerStateBean(PRIVATE_STATE_CALL_REPLACE_PARAMS));
        PlayerParams playerParams = new PlayerParams(curBean.address());
        playerParams.setContentId(curBean.videoId());
        playerParams.setCacheKey(curBean.playVideoUniqId());
        mPlayerImpl.replacePlayerParams(playerParams);
    }

    /**
     * Only the first call records the start time and cache size and sends event type 1. The cache
     * size is 0 for live, image or address-less beans, and images send no event. The threshold
     * check runs on every call; for example 900,000 cached bytes is at least 819,200, so the video
     * is marked finished.
     */
    private void reportStartPlay(IPlayModel curBean) {
        if (mFirstStartPlayTime == 0) {
            mFirstStartPlayTime = System.currentTimeMillis();
            getReportPlayerBean().firstStartPlayTime = mFirstStartPlayTime;
            long diffCreateTime = mFirstStartPlayTime - mCreateTime;
            if (curBean != null) {
                if (curBean.isLive() || curBean.isImage() || curBean.address() == null) {
                    mCacheSizeWhenOpen = 0;
                } else {
                    mCacheSizeWhenOpen = VivoVideoEngineUtils
                            .getCacheSize(mPlayContext.getVideoProxyCacheManager(), curBean.playVideoUniqId());
                }
                if (!curBean.isImage()) {
                    mPlayerSdkReportBean.cacheSizeWhenOpen = mCacheSizeWhenOpen;
                    if (mReportEventListener != null) {
                        ReportStartPlayInfo startPlayInfo = new ReportStartPlayInfo(mPrivateTraceId, mUseProxy,
                                mUsePlayerSwap, mPlayerSdkReportBean.cacheSizeWhenOpen,
                                diffCreateTime, getReportPlayerBean());
                        ReportEvent reportEventBean = ReportEvent.create(1, mCurBean,
                                this, startPlayInfo);
                        mReportEventListener.onReport(reportEventBean);
                    }
                }
            }
            printDLog("singler_player start time:" + diffCreateTime);
        }
        if (mPlayerSdkReportBean.cacheSizeWhenOpen >= PRELOAD_LIMIT_SIZE) {
            mPlayContext.getCacheControl().addFinishCacheVideoId(curBean);
        }
    }

    private void resetInternal() {
        printDLog("resetInternal");
        // When the shared-player listener says it holds this player, nothing is reset or rebound,
        // and the first-frame flags keep their values.
        if (mSearchAdapterListener != null && mSearchAdapterListener.shareContiansPlayer()) {
            BBKLog.d(TAG, "share_player resetInternal stop");
            return;
        }
        if (mPlayerImpl == null) {
            return;
        }
        TraceUtil.beginSection("mPlayerImpl.reset");
        // If another engine is bound to the shared player, the player is reset only when it is
        // flagged as needing a reset; then this engine takes the binding.
        if (mPlayerImpl instanceof UnitedDataPlayer) {
            IRealPlayer realPlayer = ((UnitedDataPlayer) mPlayerImpl).getRealPlayer();
            if (realPlayer != null && realPlayer != this) {
                if (((UnitedDataPlayer) mPlayerImpl).isNeedReset()) {
                    printDLog("reset when init, bind:"
                            + ((UnitedDataPlayer) mPlayerImpl).getRealPlayer());
                    resetOrPause();
                }
            }
        }

        if (mPlayerImpl instanceof UnitedDataPlayer) {
            ((UnitedDataPlayer) mPlayerImpl).setRealPlayer(this);
        }

        TraceUtil.endSection();
        // Clearing these makes callPrepared wait for a fresh first frame and render after the next
        // open.
        mDrawFirstFrame = null;
        mRenderStarted = false;
        mFirstFrameNotified = false;
        mPlayerSdkReportBean.playerSdkStateBeans.add(new PlayerStateBean(PRIVATE_STATE_CALL_RESET));
    }

    private void resetOrPause() {
        // resetInternal and resetWhenRelease both reach the player's reset through this method.
        mPlayerImpl.reset();
    }

    /**
     * The casts below apply only when mPlayerImpl is a UnitedDataPlayer. release() calls this only
     * for recycled engines, where isCurrentRealPlay is true only for a bound UnitedDataPlayer or
     * for some other UnitedPlayer subtype. The second case is reset without the casts.
     */
    private void resetWhenRelease() {
        if (isCurrentRealPlay()) {
            printDLog("reset when release, bind:"
                    + (mPlayerImpl instanceof UnitedDataPlayer
                    ? ((UnitedDataPlayer) mPlayerImpl).getRealPlayer() : null));
            resetOrPause();
            // Clears the need-reset flag, so the next engine binding in resetInternal skips a
            // second reset of an already reset player.
            if (mPlayerImpl instanceof UnitedDataPlayer) {
                ((UnitedDataPlayer) mPlayerImpl).setNeedReset(false);
            }
        }
    }


    /**
     * set current play url.
     */
    public static void setCurrentPlayUrl(String playUrl) {
        VivoVideoEngine.sCurrentPlayUrl = playUrl;
    }

    /**
     * binds the player to the given VivoPlayerView
     */
    private void setPlayViewInternal(VivoPlayerView player, PlayContext playContext) {
        // The frame listener is installed even when this engine is not current, but the player is
        // attached to the view only when it is.
        if (player == null) {
            return;
        }
        addFrameListenerIfNeed(playContext);
        if (isCurrentRealPlay()) {
            TraceUtil.beginSection("playerView.setPlayer");
            player.setPlayer(mPlayerImpl);
            TraceUtil.endSection();
        }
    }

    private void startPlayInternal(IPlayModel curBean) {

        // Multi-bitrate use and the start-play call are logged first, and the video is registered
        // with the cache control before either path below opens it.
        if (curBean.useMultiBitrate()) {
            mPlayerSdkReportBean.playerSdkStateBeans.add(new PlayerStateBean(PRIVATE_USE_MULTI_BITRATE));
        }

        mPlayerSdkReportBean.playerSdkStateBeans.add(new PlayerStateBean(PRIVATE_STATE_CALL_START_PLAY));

        mPlayContext.getCacheControl().addPlayVideoId(curBean);

        boolean resetFlag = false;
        // Preload path: with no error since prepareAsync, the prepared player is started directly
        // and the engine is marked as swapped. After a prepare error the preload is dropped and
        // the method falls through to a full reopen with init.
        if (mIsPrepareAsync) {
            if (mErrorCode == 0) {
                printDLog("startPlay url when prepareAsync :" + curBean);
                mIsPrepareAsync = false;
                mUsePlayerSwap = true;
                reportStartPlay(curBean);
                String prepareUrl = null;
                if (mPrepareAsyncParams != null) {
                    String prepourceId = mPrepareAsyncParams.getContentId();
                    prepareUrl = mPrepareAsyncParams.getPlayUrl();
                    // A swap happens only when the content ids match but the URLs differ, for
                    // example a preload of the same video under an older address.
                    if (!TextUtils.isEmpty(prepourceId)
                            && !TextUtils.isEmpty(prepareUrl)
                            && !TextUtils.isEmpty(curBean.videoId())
                            && curBean.address () != null
                            && prepourceId.equals(curBean.videoId())
                            && !prepareUrl.equals(curBean.address())) {
                        replaceParams(curBean);
                    }
                }
                start();
                // Publishes the preload params as current after start, so the process-wide URL
                // matches what was prepared.
                if (mPrepareAsyncParams != null) {
                    setCurrentPlayInfo(mPrepareAsyncParams);
                }
                return;
            } else {
                mIsPrepareAsync = false;
                resetFlag = true;
            }
        }

        // A recycled engine that lost its binding re-runs init so resetInternal binds it again
        // before opening.
        if (!isCurrentRealPlay() || resetFlag) {
            if (resetFlag) {
                BBKLog.d(TAG, "reset when prepare error:" + mErrorCode);
            }
            init();
        }

        if (!mCanStartPlay) {
            addErrorMsg("multi call start play!");
        }

        // A null result ends the call here; the error, if any, was already reported inside
        // createParams.
        PlayerParams playerParams = createParams(mPlayerSdkReportBean, curBean, this, false, mPrivateTraceId);
        if (playerParams == null) {
            return;
        }
        mUsePlayerSwap = false;
        reportStartPlay(curBean);
        String url = playerParams.getPlayUrl();
        // When the shared player belongs to the entrance view, the open keeps the player's current
        // play-when-ready setting instead of forcing it on.
        if (mSearchAdapterListener != null
                && mSearchAdapterListener.shareIsOrignalPlayView(curBean)) {
            BBKLog.d(TAG, "share_player open entrance player");
            mPlayerImpl.openPlay(playerParams);
        } else {
            mPlayerImpl.setPlayWhenReady(true);
            TraceUtil.beginSection("mPlayerImpl.openPlay");
            mPlayerImpl.openPlay(playerParams);
            TraceUtil.endSection();
            BBKLog.d(TAG, "share_player open common play");
        }
        setCurrentPlayInfo(playerParams);

        // The open is treated as good, so a later start() plays instead of re-initializing until
        // handleError records a new code.
        mCanStartPlay = false;

        mErrorCode = 0;
        // The extractor source is set on the task thread from the captured URL. mPlayerImpl is
        // read again there because release may already have cleared it.
        ThreadUtils.getTaskThread().execute(() -> {
            try {
                if (mPlayerImpl == null) {
                    BBKLog.e(TAG,"setExtractorDataSource error.mPlayerImpl is null ");
                    return;
                }
                if (StringUtils.isNullOrEmpty(url)) {
                    BBKLog.e(TAG, "setExtractorDataSource error.playUrl:" + url);
                    return;
                }
                mPlayerImpl.setExtractorDataSource(PlayContext.getAppCtx(), Uri.parse(url));
            } catch (Exception e) {
                BBKLog.printStackTrace(e);
            }
        });
    }

    /**
     * resetInternal runs before listeners are attached, and the old player listener is removed
     * first so a repeated init does not register it twice. The default 5000 to 10000 ms buffer
     * range here is replaced by createParams on the next open.
     */
    protected void doInit() {
        if (mPlayerImpl == null) {
            return;
        }
        resetInternal();
        mPlayerImpl.setPlayWhenReady(true);
        if (mPlayerListener != null) {
            mPlayerImpl.removePlayListener(mPlayerListener);
        }
        mPlayerImpl.setScreenOnWhilePlaying(true);
        mPlayerImpl.setWakeMode(PlayContext.getAppCtx(), 10);
        mPlayerImpl.setBufferDurationRange(5000, 10000);

        mPlayerImpl.setOnErrorListener(mMediaErrorListener);
        // Only HIGH and LOW are stored. An address starting with "file" is treated as HIGH, and
        // the cache control hears about it only when the event comes from the media player of the
        // last started engine, using that engine's bean address.
        mPlayerImpl.setOnBufferChangedListener((iMediaPlayer, bufferLevelState) -> {
            BBKLog.d(TAG, "water buffer level changed:" + bufferLevelState + ",player:" + iMediaPlayer);
            if (bufferLevelState == Constants.BufferLevelState.BUFFER_LEVEL_HIGH
                    || bufferLevelState == Constants.BufferLevelState.BUFFER_LEVEL_LOW) {
                mBufferLevelState = bufferLevelState;
                VivoVideoEngine engine = sLastOpenPlaySdk;
                if (engine != null && engine.mPlayerImpl != null) {
                    IPlayModel playModel = engine.getCurrentBean();
                    if (playModel != null && !TextUtils.isEmpty(playModel.address())) {
                        if (!TextUtils.isEmpty(playModel.address()) && playModel.address().startsWith("file")) {
                            bufferLevelState = Constants.BufferLevelState.BUFFER_LEVEL_HIGH;
                            mBufferLevelState = bufferLevelState;
                        }
                        if (sLastOpenPlaySdk.mPlayerImpl.getPlayerImpl() == iMediaPlayer) {
                            BBKLog.d("CacheControl", "water buffer level changed filter:" + bufferLevelState + ",player:" + iMediaPlayer + ", uri:" + playModel.address());
                            mPlayContext.getCacheControl().notifyWaterLevel(sLastOpenPlaySdk.getCurrentBean().address(), bufferLevelState == Constants.BufferLevelState.BUFFER_LEVEL_HIGH);
                        }
                    }
                }
            }
            return true;
        });
        // Stamps network milestones, named as in the log lines, into the live report bean; other
        // event codes are only logged.
        mPlayerImpl.setOnNetworkEventListener((event, arg) -> {
            if (event == 2) {
                mLivePlayerFullBean.mHttpFinishedTime = System.currentTimeMillis();
                BBKLog.d(TAG, "onNetworkEvent EVENT_DID_HTTP_OPEN ");
            } else if (event == 1) {
                mLivePlayerFullBean.mHttpOpenTime = System.currentTimeMillis();
                BBKLog.d(TAG, "onNetworkEvent EVENT_WILL_HTTP_OPEN ");
            } else if (event == 6) {
                mLivePlayerFullBean.mDnsFinishedTime = System.currentTimeMillis();
                BBKLog.d(TAG, "onNetworkEvent EVENT_DID_DNS_OPEN ");
            } else if (event == 5) {
                mLivePlayerFullBean.mDnsOpenTime = System.currentTimeMillis();
                BBKLog.d(TAG, "onNetworkEvent EVENT_WILL_DNS_OPEN ");
            } else if (event == 131073) {
                mLivePlayerFullBean.mTcpOpenTime = System.currentTimeMillis();
                BBKLog.d(TAG, "onNetworkEvent CTRL_WILL_TCP_OPEN ");

            } else if (event == 131074) {
                mLivePlayerFullBean.mTcpFinishedTime = System.currentTimeMillis();
                BBKLog.d(TAG, "onNetworkEvent CTRL_DID_TCP_OPEN ");
            } else {
                BBKLog.d(TAG, "onNetworkEvent default ");
            }
            return true;
        });
        mPlayerImpl.setOnInfoListener((player, what, arg) -> {
            // Callbacks for an engine that is not current are dropped before any timestamp is
            // written.
            if (!isCurrentRealPlay()) {
                return false;
            }
            if (what == 10005) {
                BBKLog.d(TAG, "onInfo what " + what + " MEDIA_INFO_IJK_OPEN_INPUT" );
                mLivePlayerFullBean.mOpenInputTime = System.currentTimeMillis();
            } else if (what == 10006) {
                BBKLog.d(TAG, "onInfo what " + what + " MEDIA_INFO_IJK_FIND_STREAM_INFO");
                mLivePlayerFullBean.mFindStreamInfoTime = System.currentTimeMillis();
            } else if (what == 10007) {
                BBKLog.d(TAG, "onInfo what " + what + " MEDIA_INFO_IJK_COMPONENT_OPEN");
                mLivePlayerFullBean.mCodecPreparedTime = System.currentTimeMillis();
            } else if (what == 10003) {
                BBKLog.d(TAG, "onInfo what " + what + " MEDIA_INFO_IJK_AUDIO_DECODED_START");
                mLivePlayerFullBean.mAudioDecodedTime = System.currentTimeMillis();
            } else if (what == 10004) {
                BBKLog.d(TAG, "onInfo what " + what + " MEDIA_INFO_IJK_VIDEO_DECODED_START");
                mLivePlayerFullBean.mVideoDecodedTime = System.currentTimeMillis();
            } else if (what == 110) {
                mPlayerSdkReportBean.playerSdkAVBean.sniffVideoStartTime = String.valueOf(System.currentTimeMillis());
            } else if (what == 111) {
                mPlayerSdkReportBean.playerSdkAVBean.sniffVideoEndTime = String.valueOf(System.currentTimeMillis());
            } else if (what == 100) {
                mPlayerSdkReportBean.playerSdkAVBean.onPreparedTime = String.valueOf(System.currentTimeMillis());
            } else if (what == 103) {
                mPlayerSdkReportBean.playerSdkAVBean.decodeVideoStartTime = String.valueOf(System.currentTimeMillis());
            } else if (what == 105) {
                mPlayerSdkReportBean.playerSdkAVBean.decodeVideoEndTime = String.valueOf(System.currentTimeMillis());
            } else if (what == 104) {
                mPlayerSdkReportBean.playerSdkAVBean.decodeAudioStartTime = String.valueOf(System.currentTimeMillis());
            } else if (what == 106) {
                mPlayerSdkReportBean.playerSdkAVBean.decodeAudioEndTime = String.valueOf(System.currentTimeMillis());
            } else if (what == 109) {
                String currentTime = String.valueOf(System.currentTimeMillis());
                mPlayerSdkReportBean.playerSdkAVBean.startPlayTime = currentTime;
                mPlayerSdkReportBean.playerSdkProxyBean.proxyStartPlay = currentTime;
            } else if (what == 113) {
                mPlayerSdkReportBean.playerSdkAVBean.formatUnpack = String.valueOf(System.currentTimeMillis());
            } else if (what == 114) {
                // codecInitStart is written only while it still holds "-1", so the earliest codec
                // init is kept.
                if ("-1" .equals(mPlayerSdkReportBean.playerSdkAVBean.codecInitStart)) {
                    mPlayerSdkReportBean.playerSdkAVBean.codecInitStart = String.valueOf(System.currentTimeMillis());
                }
            } else if (what == 115) {
                mPlayerSdkReportBean.playerSdkAVBean.codecInitEnd = String.valueOf(System.currentTimeMillis());
            }

            // The info is forwarded after the timestamps are written, and the method returns false
            // in every case.
            if (mInfoListener != null) {
                mInfoListener.onInfo(mPlayerWrapper, what, arg);
            }
            return false;
        });
        mPlayerListener = new IPlayerListener() {

            /**
             * onStateChanged return false，won't pass state
             *
             * @e This method is override from vivoplayersdk, it's necessary to print a log and filter if not current player.
             */
            @Override
            public void onStateChanged(Constants.PlayerState state) {
                printDLog("onStateChanged: " + state.name());
                if (!isCurrentRealPlay()) {
                    return;
                }
                mPlayerState = state;
                printDLog("onStateChangedReceive: " + state.name());
                mPlayerSdkReportBean.playerSdkStateBeans.add(new PlayerStateBean(state.name()));

                // Every state is recorded first. A subclass returning false from onStateChanged
                // suppresses dispatch for every state except RENDER_STARTED, which must still
                // reach callPrepared.
                if (!onStateChanged(state) && state != Constants.PlayerState.RENDER_STARTED) {
                    return;
                }
                OnPlayerLifeCycleListener listener = mLifeCycleListener;
                switch (state) {
                    case IDLE:
                        if (listener != null) {
                            listener.onIdle();
                        }
                        break;
                    case PREPARING:
                    case INITIALIZED:
                        if (mCurBean != null && mCurBean.isLive()) {
                            mLivePlayerFullBean.mLivePreparingTime = System.currentTimeMillis();
                        }
                        if (listener != null) {
                            listener.onPreparing();
                        }
                        if (mBufferUpdateListener != null) {
                            mBufferUpdateListener.onBufferingUpdate(mPlayerWrapper, getBufferSpeedByte());
                        }

                        break;
                    case PREPARED:
                        // PREPARED goes to the listener here only without flow control; otherwise
                        // callPrepared sends it.
                        handleOnPrepared(mPlayContext.flowControlState());
                        break;
                    case STARTED:
                        if (mCurBean != null && mCurBean.isLive()) {
                            mLivePlayerFullBean.mLiveStartPullTime = System.currentTimeMillis();
                        }
                        mStarted = true;
                        handleOnStarted(mPlayContext.flowControlState());
                        break;
                    case PAUSED:
                        onLifeCyclePaused();
                        break;
                    case STOPPED:
                    case END:
                        if (listener != null) {
                            listener.onStopped();
                        }
                        break;
                    case PLAYBACK_COMPLETED:
                        getReportPlayerBean().isPlayCompleted = true;
                        mPlayCompleted = true;
                        if (listener != null) {
                            listener.onCompleted();
                        }
                        break;
                    case RENDER_STARTED:
                        mPlayerSdkReportBean.isPlay = 1;
                        // The first render is handled once. It stores format, bitrate and size,
                        // and sends event type 2 for non-image beans. Bitrate is given in kbps:
                        // 2,500,000 / 1000 = 2500.
                        if (mFirstRenderTime == 0) {
                            mFirstRenderTime = System.currentTimeMillis();
                            getReportPlayerBean().firstRenderTime = mFirstRenderTime;
                            long diffCreateTime = mFirstRenderTime - mFirstStartPlayTime;
                            long diffStageTime = mFirstRenderTime - mFirstStartPlayTime;
                            if (mCurBean != null && !mCurBean.isImage()) {
                                String videoFormat = mPlayerImpl.getVideoFormat();
                                long bitRate = mPlayerImpl.getBitrate() / 1000;
                                String bitRateStr = String.valueOf(bitRate);
                                String resolution = String.valueOf(mPlayerImpl.getVideoWidth() + "x" + mPlayerImpl.getVideoHeight());
                                getReportPlayerBean().cBitrate = bitRate;
                                getReportPlayerBean().cVideoFormat = mPlayerImpl.getVideoFormat();
                                getReportPlayerBean().cAudioFormat = mPlayerImpl.getAudioFormat();
                                getReportPlayerBean().cHeight = mPlayerImpl.getVideoHeight();
                                getReportPlayerBean().cWidth = mPlayerImpl.getVideoWidth();
                                if (mReportEventListener != null) {
                                    ReportFirstFrameInfo firstFrameInfo = new ReportFirstFrameInfo(mPrivateTraceId, mUseProxy,
                                            mUsePlayerSwap, sCount, mFirstRenderTime, diffCreateTime, diffStageTime,
                                            mCacheSizeWhenOpen, videoFormat, bitRateStr, resolution,
                                            getReportPlayerBean());

                                    ReportEvent reportEventBean = ReportEvent.create(2, mCurBean,
                                            VivoVideoEngine.this, firstFrameInfo);
                                    mReportEventListener.onReport(reportEventBean);
                                }
                            }
                            printDLog("singler_player first render diffCreateTime: " + diffCreateTime + ",diffStageTime:" + diffStageTime);
                        }
                        //添加上报首帧，首帧会回调。
                        //prepareTime使用和onRender一样的数据
                        long reportFirstFrame = System.currentTimeMillis();
                        mPlayerSdkReportBean.playerSdkAVBean.firstFrameTime = String.valueOf(reportFirstFrame);
                        mRenderStarted = true;

                        // Live streams get a synthesized first frame at render start, so
                        // callPrepared can finish without the view's frame callback.
                        if (mCurBean != null && mCurBean.isLive()) {
                            mLivePlayerFullBean.mLivePreparedTime = reportFirstFrame;
                            //render started
                            mLivePlayerFullBean.mRenderStartedTime = reportFirstFrame;
                            mDrawFirstFrame = new FirstFrameInfo(System.currentTimeMillis(), true);
                        }
                        // Runs on every RENDER_STARTED, so each render start after a reset can
                        // deliver prepared, first frame and started again.
                        callPrepared();
                        break;

                    case BUFFERING_START:
                        if (listener != null) {
                            listener.onPreparing();
                        }
                        BBKLog.i(TAG, "onBufferingUpdate: speed byte: " + getBufferSpeedByte());
                        if (mBufferUpdateListener != null) {
                            mBufferUpdateListener.onBufferingUpdate(mPlayerWrapper, getBufferSpeedByte());
                        }
                        break;
                    case BUFFERING_END:
                        // Buffering has ended, so a later caton is no longer attributed to the
                        // last seek.
                        maybeCatonFromSeek = false;
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onVideoSizeChanged(int width, int height) {
                if (!isCurrentRealPlay()) {
                    return;
                }
                // The subclass hook runs before the caller's size listener.
                VivoVideoEngine.this.onVideoSizeChanged(width, height);
                if (mSizeChangedListener != null) {
                    mSizeChangedListener.onVideoSizeChanged(mPlayerWrapper, width, height);
                }
            }

            @Override
            public void onTrackChanged(int trackType) {

            }

            @Override
            public void onBufferingUpdate(int percent) {
                BBKLog.i(TAG, "onBufferingUpdate: percent: " + percent + ", buffer position:" + getBufferedPosition());
                if (!isCurrentRealPlay()) {
                    return;
                }
                if (mBufferUpdateListener != null) {
                    mBufferUpdateListener.onBufferingUpdate(mPlayerWrapper, percent);
                }
                // The buffering listener receives the percent and then, through
                // onBufferingPositionUpdate, the buffered position in the same callback.
                onBufferingPositionUpdate(getBufferedPosition(), percent);
            }

            @Override
            public void onReleased() {
                if (!isCurrentRealPlay()) {
                    return;
                }
                if (mLifeCycleListener != null) {
                    mLifeCycleListener.onReleased();
                }
            }

            @Override
            public void onCmd(Constants.PlayCMD cmd) {

            }

            @Override
            public void onBufferingSpeedUpdate(long speed) {
                if (!isCurrentRealPlay()) {
                    return;
                }
                if (mBufferUpdateListener != null) {
                    mBufferUpdateListener.onBufferingUpdate(mPlayerWrapper, speed);
                }
            }

            @Override
            public void onError(int what, String description, Map<String, Object> map) {
                if (!isCurrentRealPlay()) {
                    return;
                }
                handleError(what, description, map);
            }
        };
        // Registered under this engine's identity hash, so several engines can listen on one
        // shared player.
        mPlayerImpl.addPlayListener(mPlayerListener, String.valueOf(this.hashCode()));
        VivoPlayerView playerView = getVivoPlayerView();
        if (playerView != null) {
            if (mPlayContext != null) {
                // The view's first-frame state is cleared before rebinding, so a fresh first frame
                // is detected for the new open.
                if (playerView instanceof UnitedPlayerView) {
                    (((UnitedPlayerView) playerView))
                            .resetFirstFrame();
                }
                setPlayViewInternal(playerView, mPlayContext);
            }
        }
    }

    /**
     * Removes pending tasks and any earlier preload player, then resumes playback if paused. A
     * second paused player is opened 3.5 s ahead of the bean position, e.g. 60,000 ms becomes
     * 63,500 ms. When it finishes buffering, the main player reopens at that point about 3.5 s
     * after the request; the preload is released after the switch or after 15 s.
     */
    @Override
    public void changeResolution(IPlayModel bean,
                OnDefinitionChangeCompleteListener listener) {
        if (mHandler == null) {
            mHandler = new Handler(Looper.getMainLooper());
        }
        mHandler.removeCallbacks(mPauseRunnable);
        mHandler.removeCallbacks(mPreReleaseRunnable);
        if (mPreLoadPlayer != null) {
            mPreLoadPlayer.release();
            mPreLoadPlayer = null;
        }
        if (bean == null) {
            return;
        }
        if (!isPlaying()) {
            start();
        }
        long nextPlayTime = bean.getCurrentPosition() + 3500;//延时
        mHandler.postDelayed(mPreReleaseRunnable, 15000);//延时15秒钟释放
        long nextPlayRealTime = System.currentTimeMillis() + 3500;
        String finalTarget = bean.address();
        if (!TextUtils.isEmpty(finalTarget)) {
            PlayerParams params = new PlayerParams(finalTarget);
            params.setCacheMedia(true);//读取缓存
            params.setContentId(finalTarget);
            params.setUseCustomLoadControl(true);
            params.setBookmarkPoint((int) nextPlayTime);
            mPreLoadPlayer = new UnitedPlayer(PlayContext.getAppCtx(), params);
            mPreLoadPlayer.addPlayListener(new IPlayerListener() {
                @Override
                public void onStateChanged(Constants.PlayerState state) {
                    if (state == Constants.PlayerState.BUFFERING_END) {
                        long currentTimeMillis = System.currentTimeMillis();
                        long delayMillis = nextPlayRealTime - currentTimeMillis;
                        // Buffering that ends after the target time switches at once instead of
                        // with a negative delay.
                        if (delayMillis <= 0) {
                            delayMillis = 0;
                        }
                        printDLog("preload onStateChanged: BUFFERING_END, delayTime = " + delayMillis);
                        //提前快要播放的时候加载完成
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mHandler.removeCallbacks(mPauseRunnable);
                                mHandler.removeCallbacks(mPreReleaseRunnable);

                                if (mPlayerImpl != null) {
                                    // The switch happens only if the caller's listener returns
                                    // true; either way the preload player is released below.
                                    if (listener != null && listener.onChangeCompleted()) {
                                        PlayerParams params = new PlayerParams(finalTarget);
                                        params.setCacheMedia(true);//读取缓存
                                        params.setContentId(finalTarget);
                                        params.setUseCustomLoadControl(true);
                                        params.setBookmarkPoint((int) nextPlayTime);
                                        mPlayerImpl.setPlayWhenReady(true);
                                        mPlayerImpl.openPlay(params);
                                    }
                                }
                                if (mPreLoadPlayer != null) {
                                    mPreLoadPlayer.release();
                                }
                            }
                        }, delayMillis);
                    }
                }

                @Override
                public void onError(int code, String description, Map<String, Object> map) {
                }

                @Override
                public void onVideoSizeChanged(int width, int height) {
                }

                @Override
                public void onTrackChanged(int trackType) {
                }

                @Override
                public void onCmd(Constants.PlayCMD cmd) {
                }

                @Override
                public void onBufferingSpeedUpdate(long speed) {
                }

                @Override
                public void onBufferingUpdate(int percent) {
                }

                @Override
                public void onReleased() {
                }
            });
            mPreLoadPlayer.setPlayWhenReady(false);
            mPreLoadPlayer.openPlay(params);
        }
    }

    @Override
    public void changeToDlnaMode(boolean isDlnaMode) {
    }

    /**
     * Returns -1 in every case.
     */
    @Override
    public float getDownloadSpeed() {
        return -1;
    }

    @Override
    public String getAudioFormat() {
        // Returns "" when this engine is not current, has no player, or the player throws.
        String audioFormat = "";
        try {
            boolean isCurrentRealPlay = isCurrentRealPlay();
            if (!isCurrentRealPlay) {
                BBKLog.w(TAG, "getAudioFormat Failed");
            }
            if (mPlayerImpl != null && isCurrentRealPlay) {
                audioFormat = mPlayerImpl.getAudioFormat();
            }
        } catch (Exception e) {
            BBKLog.printStackTrace(e);
        }
        return audioFormat;
    }

    /**
     * 获取缓存的的大小
     */
    @Override
    public int getBufferedPosition() {
        // Like the other position getters, it logs and returns 0 when this engine is not current
        // or has no player.
        boolean isCurrentRealPlay = isCurrentRealPlay();
        if (!isCurrentRealPlay) {
            BBKLog.w(TAG, "getBufferedPosition Failed");
        }
        if (mPlayerImpl != null && isCurrentRealPlay) {
            return (int) mPlayerImpl.getBufferedPosition();
        }
        return 0;
    }

    @Override
    public String getContainerFormat() {
        String containerFormat = "";
        try {
            boolean isCurrentRealPlay = isCurrentRealPlay();
            if (!isCurrentRealPlay) {
                BBKLog.w(TAG, "getContainerFormat Failed");
            }
            if (mPlayerImpl != null && isCurrentRealPlay) {
                containerFormat = mPlayerImpl.getContainerFormat();
            }
        } catch (Exception e) {
            BBKLog.printStackTrace(e);
        }
        return containerFormat;
    }

    public IPlayModel getCurrentBean() {
        return mCurBean;
    }

    @Override
    public Constants.PlayerState getCurrentPlayState() {
        return mPlayerState;
    }

    /**
     * 获取当前的播放位置
     */
    @Override
    public int getCurrentPosition() {
        boolean isCurrentRealPlay = isCurrentRealPlay();
        if (!isCurrentRealPlay) {
            BBKLog.w(TAG, "getCurrentPosition Failed");
        }
        if (mPlayerImpl != null && isCurrentRealPlay) {
            return (int) mPlayerImpl.getCurrentPosition();
        }
        return 0;
    }

    /**
     * 播放时长
     */
    @Override
    public int getDuration() {
        boolean isCurrentRealPlay = isCurrentRealPlay();
        if (!isCurrentRealPlay) {
            BBKLog.w(TAG, "getDuration Failed");
        }
        if (mPlayerImpl != null && isCurrentRealPlay) {
            return (int) mPlayerImpl.getDuration();
        }
        return 0;
    }

    public OnPlayerErrorListener getErrorListener() {
        return mErrorListener;
    }

    public long getFirstRenderTime() {
        return mFirstRenderTime;
    }

    public long getFirstStartTime() {
        return mFirstStartPlayTime;
    }

    public LivePlayerFullBean getLivePlayerFullBean() {
        return mLivePlayerFullBean;
    }

    @Override
    public String getMediaFormatByIndex(int mediaTrackType, int index) {
        // Unlike the format getters above, the track queries do not check isCurrentRealPlay; they
        // return "" or 0 when the player is missing or throws.
        String mediaFormat = "";
        try {
            if (mPlayerImpl != null) {
                mediaFormat = mPlayerImpl.getMediaFormat(mediaTrackType, index);
            }
        } catch (Exception e) {
            BBKLog.printStackTrace(e);
        }
        return mediaFormat;
    }

    @Override
    public int getMediaTrackCount(int mediaTrackType) {
        int mediaTrackCount = 0;
        try {
            if (mPlayerImpl != null) {
                mediaTrackCount = mPlayerImpl.getMediaTrackCount(mediaTrackType);
            }
        } catch (Exception e) {
            BBKLog.printStackTrace(e);
        }
        return mediaTrackCount;
    }

    /**
     * index and descriptors, current index is equal to stream
     * @return
     *         eg: key: 0, value: text 01;  key: 1, value: text 02
     */
    @Override
    public Map<Integer, String> getMediaTrackMap(int mediaTrackType) {
        // Empty when the player has no tracks of this type or the call throws; otherwise
        // SoundtrackUtils turns the raw map into display names.
        Map<Integer, String> trackCounts = new HashMap<>();
        try {
            if (mPlayerImpl != null && mPlayerImpl.getMediaTrackMap(mediaTrackType) != null
                    && mPlayerImpl.getMediaTrackMap(mediaTrackType).size() > 0) {
                //这里命名并替换成字符串
                trackCounts = SoundtrackUtils.soundTrackName(mPlayerImpl.getMediaTrackMap(mediaTrackType));
            }
        } catch (Exception e) {
            BBKLog.printStackTrace(e);
        }
        return trackCounts;
    }

    @Override
    public PlayerType getPlayType() {
        return PlayerType.UNITED_PLAYER;
    }

    public UnitedPlayer getPlayer() {
        return mPlayerImpl;
    }

    @Override
    public String getPrepareAsyncContentId() {
        // Non-empty only while a prepareAsync preload is pending on an unreleased engine;
        // startPlayInternal clears the pending flag.
        String contendId = "";
        if (!isRelease() && mIsPrepareAsync && mPrepareAsyncParams != null) {
            contendId = mPrepareAsyncParams.getContentId();
            if (TextUtils.isEmpty(contendId)) {
                contendId = "";
            }
        }
        return contendId;
    }

    @Override
    public String getProxyUrl() {
        // Null when the engine has no player, for example after release.
        String shareUrl = null;
        if (mPlayerImpl != null) {
            shareUrl = mPlayerImpl.getProxyUrl();
        }
        return shareUrl;
    }

    public SinglePlayerFullBean getReportPlayerBean() {
        return mPlayerSdkReportBean;
    }

    @Override
    public int getSelectedMediaTrack(int mediaTrackType) {
        int selectedMediaTrack = 0;
        try {
            if (mPlayerImpl != null) {
                selectedMediaTrack = mPlayerImpl.getSelectedMediaTrack(mediaTrackType);
            }
        } catch (Exception e) {
            BBKLog.printStackTrace(e);
        }
        return selectedMediaTrack;
    }

    @Override
    public float getSpeed() {
        return mSpeed;
    }

    public String getTraceId() {
        return mPrivateTraceId;
    }

    @Override
    public String getVideoFormat() {
        String videoFormat = "";
        try {
            boolean isCurrentRealPlay = isCurrentRealPlay();
            if (!isCurrentRealPlay) {
                BBKLog.w(TAG, "getVideoFormat Failed");
            }
            if (mPlayerImpl != null && isCurrentRealPlay) {
                videoFormat = mPlayerImpl.getVideoFormat();
            }
        } catch (Exception e) {
            BBKLog.printStackTrace(e);
        }
        return videoFormat;
    }

    public VivoPlayerView getVivoPlayerView() {
        if (mVivoPlayerView == null) {
            return null;
        }
        return mVivoPlayerView.get();
    }

    protected void handleError(int what, String extra, Map<String, Object> errorMsgs) {
        // Recording the code makes the next start or startPlay re-initialize, and mCanStartPlay is
        // set back for another open. An "error_stack" entry replaces the description.
        mErrorCode = what;
        mCanStartPlay = true;

        if (errorMsgs != null) {
            if (errorMsgs.containsKey("error_stack")) {
                String errorMsg = (String) errorMsgs.get("error_stack");
                if (!TextUtils.isEmpty(errorMsg)) {
                    extra = errorMsg;
                }
            }
        }

        printDLog("onError,code:" + what + ",message:" + extra);
        if (mErrorListener != null) {
            mErrorListener.onError(mPlayerWrapper, new ErrorInfo(String.valueOf(what), -1, extra));
        }
        // The message is added to the report only when the bean's address resolves to a real play
        // URL; the error listener is notified first in every case.
        if (mCurBean != null && (!TextUtils.isEmpty(mCurBean.address()))) {
            String playUrl = mCurBean.address();
            Uri uri = Uri.parse(playUrl);
            String realPlayUrl = VideoUtils.getRealPlayUrl(uri);
            if (TextUtils.isEmpty(realPlayUrl)) {
                return;
            }
            addErrorMsg(extra);
        }
    }

    @Override
    public void init() {
        printDLog("init");
        doInit();
    }

    @Override
    public boolean isLooping() {
        printDLog("isLooping");
        boolean isLooping = false;
        boolean isCurrentRealPlay = isCurrentRealPlay();
        if (!isCurrentRealPlay) {
            BBKLog.w(TAG, "isLooping Failed");
        }
        if (mPlayerImpl != null && isCurrentRealPlay) {
            isLooping = mPlayerImpl.isLooping();
        }
        return isLooping;
    }

    /**
     * determine whether the player is playing
     */
    @Override
    public boolean isPlaying() {
        boolean isCurrentRealPlay = isCurrentRealPlay();
        if (!isCurrentRealPlay) {
            BBKLog.w(TAG, "isLooping Failed");
        }
        if (mPlayerImpl != null && isCurrentRealPlay) {
            return mPlayerImpl.isPlaying();
        }
        return false;
    }

    @Override
    public boolean isPrepared() {
        // PAUSED counts as prepared, but PREPARING, BUFFERING and RENDER_STARTED do not.
        return mPlayerState == Constants.PlayerState.PREPARED
                || mPlayerState == Constants.PlayerState.GOP_STARTED
                || mPlayerState == Constants.PlayerState.STARTED
                || mPlayerState == Constants.PlayerState.BEGIN_PLAY
                || mPlayerState == Constants.PlayerState.PAUSED;
    }

    @Override
    public boolean isPreparing() {
        return (mPlayerState == Constants.PlayerState.PREPARING);
    }

    @Override
    public boolean isRelease() {
        return mIsRelease;
    }

    /**
     * Subclasses can override this; by default the buffered position goes to the same listener
     * that received the percent.
     */
    protected void onBufferingPositionUpdate(long position, int percent) {
        if (mBufferUpdateListener != null) {
            mBufferUpdateListener.onBufferingUpdate(mPlayerWrapper, position);
        }
    }

    protected void onLifeCyclePaused() {
        if (mLifeCycleListener != null) {
            mLifeCycleListener.onPaused();
        }
    }

    @Override
    public void onPlayerBusy() {
        printDLog("player busy");
    }

    @Override
    public void pause(String extridInfo) {
        printDLog("pause");
        // Pausing goes through the view, so it is skipped without a bound view; the caller's extra
        // info is stored with the report state.
        boolean isCurrentRealPlay = isCurrentRealPlay();
        if (!isCurrentRealPlay) {
            BBKLog.w(TAG, "pause Failed");
        }
        VivoPlayerView playerView = getVivoPlayerView();
        if (playerView != null && isCurrentRealPlay) {
            mPlayerSdkReportBean.playerSdkStateBeans.add(new PlayerStateBean(PRIVATE_STATE_CALL_PAUSE, extridInfo));
            printDLog("pause success,stack:" + extridInfo);
            playerView.pause();
        }
    }

    @Override
    public void prepare() {
        throw new RuntimeException("Stub");
    }

    @Override
    public void prepareAsync() {
        // Prepares with whatever params the player already holds and does not set mIsPrepareAsync,
        // so startPlayInternal does not take the preload path after it.
        printDLog("prepareAsync");
        if (mPlayerImpl == null) {
            return;
        }
        mPlayerSdkReportBean.playerSdkStateBeans.add(new PlayerStateBean(PRIVATE_STATE_CALL_PREPARE_ASYNC));
        mPlayerImpl.prepareAsync();
    }

    @Override
    public boolean prepareAsync(IPlayModel bean, boolean startProxyCache) {
        printDLog("prepareAsyncWithBean");
        // Returns false when the runtime config refuses the preload or no params can be built. On
        // success the player opens paused, and startPlayInternal later starts it or reopens it.
        if (mPlayerImpl == null || !bean.ctx().getPlayRuntimeConfig().canPreloadPlayer(bean, this)) {
            return false;
        }
        mPlayerSdkReportBean.playerSdkStateBeans.add(new PlayerStateBean(PRIVATE_STATE_CALL_PREPARE_ASYNC));
        mPlayerSdkReportBean.isPreload = true;
        PlayerParams playerParams = createParams(mPlayerSdkReportBean, bean, this, true, mPrivateTraceId);
        if (playerParams == null) {
            return false;
        }
        getReportPlayerBean().prepareAsyncTime = System.currentTimeMillis();
        mIsPrepareAsync = true;
        playerParams.setStartProxyCache(startProxyCache);
        mPlayerImpl.setPlayerParams(playerParams);
        mPlayerImpl.setPlayWhenReady(false);
        mPlayerImpl.openPlay(playerParams);
        mPrepareAsyncParams = playerParams;
        return true;
    }

    @Override
    public void release() {
        // Repeated calls return early, so reports are sent once per engine.
        if (mIsRelease) {
            return ;
        }
        printDLog("release");
        if (mPlayerImpl != null) {
            // if pause or release, set to null
            clearCurrentPlayInfo();
            if (mCurBean != null) {
                // The bean's proxy flag is set back to true, and non-live preloads are cancelled
                // before reporting.
                mCurBean.setUseProxy(true);
                if (!mCurBean.isLive()) {
                    mPlayContext.getCacheControl().cancelPreload(mCurBean);
                }
                if (mReportEventListener != null) {
                    mPlayerSdkReportBean.contentId = mCurBean.videoId();
                    mPlayerSdkReportBean.traceId = TextUtils.isEmpty(mPrivateTraceId) ? "null" : mPrivateTraceId;
                    mPlayerSdkReportBean.isExit = false;
                    // Time on screen is measured from the first start-play time to now.
                    mPlayerSdkReportBean.leaveDuration = (System.currentTimeMillis() - mFirstStartPlayTime);
                    if (mPlayerImpl != null && mPlayerImpl.getLoadingInfo() != null
                            && mPlayerImpl.getLoadingInfo().getBufferInfo() != null) {
                        // Caton totals come from the player's buffer history between first render
                        // and now and are cast to int for the report.
                        BufferInfo bufferInfo = new BufferInfo(mPlayerImpl.getLoadingInfo().getBufferInfo(),
                                mFirstRenderTime, System.currentTimeMillis());
                        mPlayerSdkReportBean.catonTime1s = (int) bufferInfo.mReportInfo.mCatonTime;
                        mPlayerSdkReportBean.catonCount1s = (int) bufferInfo.mReportInfo.mCatonCount;
                        mPlayerSdkReportBean.catonCountSeek1s = (int) bufferInfo.mReportInfo.mSeekCatonCount;
                        mPlayerSdkReportBean.catonTimeSeek1s = (int) bufferInfo.mReportInfo.mSeekCatonTime;
                        mPlayerSdkReportBean.catonCountNoSeek1s = (int) bufferInfo.mReportInfo.mNoSeekCatonCount;
                        mPlayerSdkReportBean.catonTimeNoSeek1s = (int) bufferInfo.mReportInfo.mNoSeekCatonTime;
                        mPlayerSdkReportBean.catonCountReplay1s = (int) bufferInfo.mReportInfo.mReplayCatonCount;
                        mPlayerSdkReportBean.catonTimeReplay1s = (int) bufferInfo.mReportInfo.mReplayCatonTime;
                    }
                    // Sends full-play (type 3) and stuck (type 4) reports, plus the live report
                    // (type 5) for live beans.
                    ReportBaseInfo fullPlayInfo = new ReportFullPlayInfo(mPrivateTraceId, mUseProxy, mUsePlayerSwap, mPlayerSdkReportBean, false);
                    fullPlayInfo.getFullBean().replaceSurfaceCount = mReplaceSurfaceCount;
                    ReportEvent reportEventBean = ReportEvent.create(3, mCurBean,
                            this, fullPlayInfo);
                    mReportEventListener.onReport(reportEventBean);
                    ReportPlayStuckInfo playStuckInfo = new ReportPlayStuckInfo(mPrivateTraceId, mUseProxy,
                            mUsePlayerSwap, false, getReportPlayerBean());
                    ReportEvent stuckEventBean = ReportEvent.create(4, mCurBean,
                            this, playStuckInfo);
                    mReportEventListener.onReport(stuckEventBean);
                    if (mCurBean.isLive()) {
                        notifyLiveReport();
                    }
                }
            }
            // The listener is removed before reset or release, so later player callbacks no longer
            // pass through this engine.
            mPlayerImpl.removePlayListener(mPlayerListener);
            // A recycled engine resets the shared player only while bound to it and never releases
            // it; a non-recycled engine releases its own player.
            if (mRecycle) {
                resetWhenRelease();
            } else {
                mPlayerImpl.release();
            }
        }
        // The view is unbound and its frame listener removed, so a later caton check or first
        // frame cannot call back into this engine.
        VivoPlayerView playerView = getVivoPlayerView();
        if (playerView != null) {
            playerView.unbindPlayer();
            if (playerView instanceof UnitedPlayerView) {
                ((UnitedPlayerView) playerView)
                        .setFrameListener(null);
            }
            mVivoPlayerView = null;
        }
        // With listeners and mPlayerImpl cleared, most later calls on this engine return without
        // acting.
        mLifeCycleListener = null;
        mBufferUpdateListener = null;
        mSizeChangedListener = null;
        mErrorListener = null;
        mInfoListener = null;
        mTimedTextListener = null;
        mPlayerListener = null;
        mPlayerImpl = null;
        mIsRelease = true;
        if (mPreLoadPlayer != null) {
            mPreLoadPlayer.release();
            mPreLoadPlayer = null;
        }
    }

    @Override
    public void reset() {
        printDLog("reset");
    }

    @Override
    public void seekTo(int msec) {
        printDLog("seekTo, position:" + msec);
        boolean isCurrentRealPlay = isCurrentRealPlay();
        if (!isCurrentRealPlay) {
            BBKLog.w(TAG, "seekTo Failed");
        }
        if (mPlayerImpl != null && isCurrentRealPlay) {
            // A seek delegate, if set, takes over the seek; either way the target is recorded and
            // later catons are marked as seek-related until buffering ends.
            SeekDelegate seekDelegate = mSeekDelegate;
            if (seekDelegate != null) {
                seekDelegate.handleSeek(mPlayerImpl, msec);
            } else {
                mPlayerImpl.seekTo(msec);
            }
            mPlayerSdkReportBean.playerSdkStateBeans.add(new PlayerStateBean(PRIVATE_STATE_CALL_SEEK_TO, String.valueOf(msec)));
            maybeCatonFromSeek = true;
        }
    }

    @Override
    public void selectMediaTrack(int mediaTrackType, int stream) {
        try {
            if (mPlayerImpl != null) {
                mPlayerImpl.selectMediaTrack(mediaTrackType, stream);
            }
        } catch (Exception e) {
            BBKLog.printStackTrace(e);
        }
    }

    @Override
    public void setBufferDurationRange(int minBuffer, int maxBuffer) {
        if (mPlayerImpl != null) {
            mPlayerImpl.setBufferDurationRange(minBuffer, maxBuffer);
        }
    }

    @Override
    public void setDataSource(String url) {
        printDLog("setDataSource");
        if (mPlayerImpl == null) {
            return;
        }
        try {
            mPlayerImpl.setDataSource(url);
        } catch (Exception e) {
            BBKLog.printStackTrace(e);
        }
    }

    @Override
    public void setDataSource(Context context, Uri uri) {
        printDLog("setDataSource");
        if (mPlayerImpl == null) {
            return;
        }
        try {
            mPlayerImpl.setDataSource(context, uri);
        } catch (Exception e) {
            BBKLog.printStackTrace(e);
        }
    }

    @Override
    public void setLooping(boolean looping) {
        printDLog("setLooping");
        if (mPlayerImpl == null) {
            return;
        }
        mPlayerImpl.setLooping(looping);
    }

    @Override
    public void setOnBufferingUpdateListener(
            OnPlayerBufferingUpdateListener bufferUpdateListener) {
        printDLog("setOnBufferingUpdateListener");
       // The caller's listener is wrapped so events reach it only while this engine is current; it
       // is called without a null check.
       mBufferUpdateListener = (mp, position) -> {
           if (!isCurrentRealPlay()) {
               return;
           }
           bufferUpdateListener.onBufferingUpdate(mp, position);
       };
    }

    @Override
    public void setOnErrorListener(OnPlayerErrorListener errorListener) {
        printDLog("setOnErrorListener");
        // Wrapped like the buffering listener: errors reach the caller only while this engine is
        // current.
        mErrorListener = (player, errorInfo) -> {
            if (!isCurrentRealPlay()) {
                return;
            }
            errorListener.onError(player, errorInfo);
        };
    }

    @Override
    public void setOnInfoListener(OnPlayerInfoListener infoListener) {
        printDLog("setOnInfoListener");
        mInfoListener = (mp, what, arg) -> {
            if (!isCurrentRealPlay()) {
                return;
            }
            // 200: playback completed
            if (what == 200) {
                if (mPlayerListener != null && mPlayerImpl != null && mPlayerImpl.isLooping()) {
                    mPlayerListener.onStateChanged(Constants.PlayerState.PLAYBACK_COMPLETED);
                }
                getReportPlayerBean().isPlayCompleted = true;
                mPlayCompleted = true;
            }
            infoListener.onInfo(mp, what, arg);
        };
    }
    @Override
    public void setOnLifeCycleListener(OnPlayerLifeCycleListener listener) {
        printDLog("setOnLifeCycleListener");
        // Every callback is logged and dropped when this engine is no longer current.
        // isDowncastLive uses the interface default and does not ask the caller's listener.
        mLifeCycleListener = new OnPlayerLifeCycleListener() {
            @Override
            public void onFirstFrame(FirstFrameInfo firstFrameInfo) {
                printDLog("onFirstFrame");
                if (!isCurrentRealPlay()) {
                    printDLog("onFirstFrame : not currentRealPlay");
                    return;
                }
                listener.onFirstFrame(firstFrameInfo);
            }

            @Override
            public void onCarton(CatonFrameInfo catonFrameInfo) {
                printDLog("onCarton");
                if (!isCurrentRealPlay()) {
                    printDLog("onCarton : not currentRealPlay");
                    return;
                }
                listener.onCarton(catonFrameInfo);
            }

            @Override
            public void onCompleted() {
                printDLog("onCompleted");
                if (!isCurrentRealPlay()) {
                    printDLog("onCompleted : not currentRealPlay");
                    return;
                }
                listener.onCompleted();
            }

            @Override
            public void onIdle() {
                printDLog("onIdle");
                if (!isCurrentRealPlay()) {
                    printDLog("onIdle : not currentRealPlay");
                    return;
                }
                listener.onIdle();
            }

            @Override
            public void onPaused() {
                printDLog("onPaused");
                if (!isCurrentRealPlay()) {
                    printDLog("onPaused : not currentRealPlay");
                    return;
                }
                listener.onPaused();
            }

            @Override
            public void onPrepared() {
                printDLog("onPrepared");
                if (!isCurrentRealPlay()) {
                    printDLog("onPrepared : not currentRealPlay");
                    return;
                }
                listener.onPrepared();
            }

            @Override
            public void onPreparing() {
                printDLog("onPreparing");
                if (!isCurrentRealPlay()) {
                    printDLog("onPreparing : not currentRealPlay");
                    return;
                }
                listener.onPreparing();
            }

            @Override
            public void onReleased() {
                printDLog("onReleased");
                if (!isCurrentRealPlay()) {
                    printDLog("onReleased : not currentRealPlay");
                    return;
                }
                listener.onReleased();
            }

            @Override
            public void onStarted() {
                printDLog("onStarted");
                if (!isCurrentRealPlay()) {
                    printDLog("onStarted : not currentRealPlay");
                    return;
                }
                listener.onStarted();
            }

            @Override
            public void onStopped() {
                printDLog("onStopped");
                if (!isCurrentRealPlay()) {
                    printDLog("onStopped : not currentRealPlay");
                    return;
                }
                listener.onStopped();
            }

            @Override
            public boolean isDowncastLive(IPlayModel bean) {
                return OnPlayerLifeCycleListener.super.isDowncastLive(bean);
            }
        };
    }

    @Override
    public void setOnSeekCompleteListener(OnPlayerSeekCompleteListener seekCompleteListener) {
        printDLog("setOnSeekCompleteListener");
        if (mPlayerImpl == null) {
            return;
        }
        // Registered directly on the player, so it has no effect if the player does not exist yet
        // and is not restored by init.
        mPlayerImpl.setOnSeekCompleteListener(mp -> {
            BBKLog.d(TAG, "onSeekComplete");
            if (!isCurrentRealPlay()) {
                return;
            }
            seekCompleteListener.onSeekComplete(mPlayerWrapper);

        });
    }
    @Override
    public void setOnTimedTextListener(OnPlayerTimedTextListener textListener) {
        printDLog("setOnTimedTextListener");
        // Stored only; the caller's listener runs through the wrapper while this engine is
        // current.
        mTimedTextListener = (mp, text) -> {
            if (!isCurrentRealPlay()) {
                return;
            }
            textListener.onTimedText(mp, text);
        };
    }
    @Override
    public void setOnVideoSizeChangedListener(
            OnPlayerVideoSizeChangedListener sizeChangedListener) {
        printDLog("setOnVideoSizeChangedListener");
        mSizeChangedListener = (mp, width, height) -> {
            if (!isCurrentRealPlay()) {
                return;
            }
            sizeChangedListener.onVideoSizeChanged(mp, width, height);
        };
    }

    @Override
    public void setPlayerView(IPlayViewProvider playerView) {
        printDLog("setplayerview,playerview:" + playerView);
        if (mPlayerImpl == null) {
            return;
        }
        // A weak reference, so the engine does not keep the view alive; after the view is
        // collected, getVivoPlayerView returns null and view work is skipped.
        mVivoPlayerView = new WeakReference<>(playerView.getPlayView());
        VivoPlayerView view = getVivoPlayerView();
        if (view != null) {
            setPlayViewInternal(playerView.getPlayView(), mPlayContext);
        }
    }

    @Override
    public void setReportEventListener(ReportEventListener reportEventListener) {
        // A caching listener stays in place and gets the caller's listener as its target; any
        // other current listener is replaced.
        if (mReportEventListener instanceof ReportEventCacheListener) {
            ((ReportEventCacheListener) mReportEventListener).setReportListener(reportEventListener);
        } else {
            mReportEventListener = reportEventListener;
        }
    }

    public void setSearchAdapterListener(SearchAdapterListener searchAdapterListener) {
        mSearchAdapterListener = searchAdapterListener;
    }

    @Override
    public void setSeekDelegate(SeekDelegate seekDelegate) {
        mSeekDelegate = seekDelegate;
    }

    @Override
    public void setSpeed(float speed) {
        printDLog("setSpeed:" + speed);
        // The speed is kept even without a player, so getSpeed still reports it.
        mSpeed = speed;
        if (mPlayerImpl != null) {
            mPlayerImpl.setSpeed(speed);
        }
    }

    @Override
    public void setSuspendBuffering(boolean enable) {
        printDLog("setSuspendBuffering");
        if (mPlayerImpl != null) {
            mPlayerImpl.setSuspendBuffering(enable);
        }
    }

    @Override
    public void setVideoTextureView(TextureView textureView) {
        printDLog("setVideoTextureView null");
        if (mPlayerImpl != null) {
            mPlayerImpl.setVideoTextureView(textureView);
        }
    }

    @Override
    public void setVolume(float volume) {
        printDLog("setVolume");
        if (mPlayerImpl == null) {
            return;
        }
        mPlayerImpl.setVolume(volume);
    }

    @Override
    public void start() {
        printDLog("start");
        if (mPlayerImpl == null) {
            return;
        }
        // Marks this engine as the last opened even if start then fails.
        sLastOpenPlaySdk = this;
        if (mFirstStartPlayTime != 0) {
            mFirstStartPlayTime = System.currentTimeMillis();
        }
        mPlayerSdkReportBean.playerSdkStateBeans.add(new PlayerStateBean(PRIVATE_STATE_CALL_START));
        // A current engine with no error resumes the player and publishes its params again;
        // without a bean it reports "10001" instead. Otherwise init rebinds or resets, and a full
        // startPlayInternal reopens the bean.
        if (isCurrentRealPlay() && mErrorCode == 0) {
            if (mCurBean == null) {
                if (mErrorListener != null) {
                    mErrorListener.onError(
                            mPlayerWrapper,
                            new ErrorInfo("10001", -1));
                }
                return;
            }
            mPlayerImpl.start();
            if (mCurrentPlayerParams != null) {
                setCurrentPlayInfo(mCurrentPlayerParams);
            }
        } else {
            if (mErrorCode != 0) {
                BBKLog.d(TAG, "reset when error:" + mErrorCode);
            }
            init();
            if (mCurBean != null) {
                startPlayInternal(mCurBean);
            }
        }
    }

    @Override
    public void startPlay(IPlayModel curBean) {
        printDLog("startPlay");
        // The bean is stored and the last water level replayed before the null-player check, so
        // both happen even on a released engine.
        mCurBean = curBean;

        sLastOpenPlaySdk = this;
        if (mBufferLevelState != null && !TextUtils.isEmpty(curBean.address()) && mPlayerImpl != null) {
            BBKLog.d("CacheControl", "water buffer level changed filter1:" + mBufferLevelState + ",player:" + mPlayerImpl.getPlayerImpl());
            mPlayContext.getCacheControl().notifyWaterLevel(curBean.address(), mBufferLevelState == Constants.BufferLevelState.BUFFER_LEVEL_HIGH);
        }
        if (mPlayerImpl == null) {
            return;
        }
        // on these decoder errors the view is re-added to get a new surface
        if (!curBean.canCache() && (mErrorCode == 302200 || mErrorCode == 401012)) {
            VivoPlayerView player = getVivoPlayerView();
            if (player != null) {
                BBKLog.d(TAG, "replace surface, code:" + mErrorCode);
                ViewGroup parent = (ViewGroup) player.getParent();
                if (parent != null && parent.indexOfChild(player) != -1) {
                    int pos = parent.indexOfChild(player);
                    parent.removeView(player);
                    parent.addView(player, pos);
                    mReplaceSurfaceCount = mReplaceSurfaceCount + 1;
                }
            }
            doInit();
        }
        startPlayInternal(curBean);
    }

    @Override
    public void stop() {
        printDLog("stop");
        boolean isCurrentRealPlay = isCurrentRealPlay();
        if (!isCurrentRealPlay) {
            BBKLog.w(TAG, "stop Failed");
        }
        // Stops only the bound player; the call is recorded in the report.
        if (mPlayerImpl != null && isCurrentRealPlay) {
            mPlayerImpl.stop();
            mPlayerSdkReportBean.playerSdkStateBeans.add(new PlayerStateBean(PRIVATE_STATE_CALL_STOP));
        }
    }

    /**
     * Subclass hook run by callPrepared once first frame and render have both arrived, before the
     * listener hears onPrepared.
     */
    protected void onPrepared() {

    }

    /**
     * Subclass hook run with true on the first started notification only.
     */
    protected void onStarting(boolean firstStart) {

    }

    /**
     * Subclass filter: returning false stops lifecycle dispatch for that state, except
     * RENDER_STARTED.
     */
    protected boolean onStateChanged(Constants.PlayerState state) {
        return true;
    }

    protected void onVideoSizeChanged(int width, int height) {

    }

    private void buildErrorInfo(int what, int extra, Map<String, Object> errorMsgs) {
        // Runs once per engine. The message comes from "error_msg", or "" when it is missing, and
        // is JSON-encoded into the live bean before the live report is sent.
        if (!mIsFirstReportError) {
            BBKLog.d(TAG, "live has report errorinfo");
            return;
        }
        LiveVivoPlayerBean liveVivoPlayerBean = new LiveVivoPlayerBean();
        liveVivoPlayerBean.mWhat = what;
        liveVivoPlayerBean.mExtra = extra;

        if (errorMsgs != null && errorMsgs.containsKey(ERROR_KEY) && null != errorMsgs.get(ERROR_KEY)) {
            liveVivoPlayerBean.mErrorMsg = errorMsgs.get(ERROR_KEY).toString();
        } else {
            liveVivoPlayerBean.mErrorMsg = "";
        }

        if (errorMsgs != null && errorMsgs.containsKey(IS_VIVO_ERROR_CODE)) {
            liveVivoPlayerBean.mIsVivoErrorCode = errorMsgs.get(IS_VIVO_ERROR_CODE).toString();
        }
        mLivePlayerFullBean.mErrorInfo = JsonUtils.encode(liveVivoPlayerBean);
        if (mReportEventListener != null) {
            notifyLiveReport();
        }

        mIsFirstReportError = false;
    }

    private void callPrepared() {
        // A plain media player type counts as render-started here, so only a first frame is still
        // needed.
        if (mPlayerImpl != null
            && mPlayerImpl.getPlayerType() == Constants.PlayerType.MEDIA_PLAYER) {
            mRenderStarted = true;
        }
        BBKLog.d(TAG, "callPrepared : %s, %s, %s", mDrawFirstFrame, mRenderStarted, this);
        // The join point: with both a first frame and render start, it sends prepared (listener
        // only under flow control), the first frame (unless already sent) and started (if the
        // player already reported STARTED).
        if (mDrawFirstFrame != null && mRenderStarted) {
            onPrepared();
            if (mLifeCycleListener != null && mPlayContext.flowControlState()) {
                mLifeCycleListener.onPrepared();
            }
            mPlayerSdkReportBean.playerSdkStateBeans.add(new PlayerStateBean(PRIVATE_STATE_NOTIFY_FIRST_FRAME));
            if (mLifeCycleListener != null && !mFirstFrameNotified) {
                mLifeCycleListener.onFirstFrame(mDrawFirstFrame);
            }
            mCanNotifyStarted = true;
            if (mStarted) {
                notifyStarted();
            }
        }
    }

    private void clearCurrentPlayInfo() {
        // Clears the shared fields only when the current player is a UnitedDataPlayer bound to
        // this engine; any other current player is left as is.
        UnitedPlayer player = getCurrentPlayer();
        if (!(player instanceof UnitedDataPlayer)) {
            return;
        }
        // clear default player
        if (((UnitedDataPlayer) player).getRealPlayer() == this) {
            printDLog("clear player info");
            VivoVideoEngine.setCurrentPlayUrl(null);
            VivoVideoEngine.setCurrentPlayer(null);
        }
    }
}

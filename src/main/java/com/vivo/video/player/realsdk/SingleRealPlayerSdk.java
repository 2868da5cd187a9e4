/*
 * Wraps a UnitedPlayer behind the AbstractPlayer interface and turns its state, buffering, size,
 * info and error callbacks into the app's listener types. When the player is a ProxyUnitedPlayer
 * shared by several wrappers, init binds this wrapper as its real player, and most commands and
 * callbacks first check isCurrentRealPlay, so only the bound wrapper drives the player or hears
 * its events. Playback runs setPlayData → openSource: it binds if needed, builds PlayerParams from
 * a URL cached per video id, opens the player and sets the extractor source on a pool thread.
 * Creation, play-start and first-render timestamps are kept to log startup latency, and the static
 * sInstance and playUrlCache are shared by every instance. release unbinds the view, pauses,
 * detaches the listener and marks the wrapper released for good.
 */
package com.vivo.video.player.realsdk;

import android.net.Uri;
import android.text.TextUtils;

import com.vivo.playersdk.common.Constants;
import com.vivo.playersdk.model.PlayerParams;
import com.vivo.playersdk.player.UnitedPlayer;
import com.vivo.playersdk.player.base.IMediaPlayer;
import com.vivo.playersdk.player.base.IPlayerListener;
import com.vivo.playersdk.ui.VivoPlayerView;
import com.vivo.video.player.PlayerBean;
import com.vivo.video.player.PlayerContainerView;
import com.vivo.video.player.PlayerType;
import com.vivo.video.player.utils.VideoCacheHelper;
import com.vivo.video.player.utils.VideoUtils;
import com.vivo.video.player.view.UnitedPlayerView;
import com.vivo.video.player.listener.common.DisplaySizeListener;
import com.vivo.video.player.listener.common.ErrorListener;
import com.vivo.video.player.listener.common.PlayerMarkerListener;
import com.vivo.video.player.listener.common.PlayerReadyListener;
import com.vivo.video.player.listener.common.PlayerStateListener;
import com.vivo.video.player.listener.common.StateListenerUtils;
import com.vivo.video.player.listener.common.TimeListener;
import com.vivo.video.player.listener.common.VideoSizeListener;
import com.vivo.video.player.callback.PlayerMarkerCallback;

import app.core.GlobalContext;
import e.b.c.a.log.Logger;
import app.util.ExecutorUtils;
import app.util.PerfLogger;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

public class SingleRealPlayerSdk extends AbstractPlayer {
    protected UnitedPlayer player;
    /**
     * Most recent wrapper to call setPlayData; because it is static, the buffer-level callback of
     * any instance reads it.
     */
    private static SingleRealPlayerSdk sInstance;
    /**
     * When set, the next openSource uses it up: it clears the flag, records the play start and
     * calls start instead of building and opening a new source.
     */
    private boolean pendingPrepareAsync = false;
    /**
     * Preloaded right after that pending start, if non-null.
     */
    private PlayerParams pendingParams;
    /**
     * Kept even while player is null, so getSpeed still returns the last value passed to setSpeed.
     */
    private float speed = 1.0F;
    /**
     * This and the next two fields are wall-clock milliseconds; 0 means not yet recorded, and
     * firstRenderTime is set only once, on the first RENDER_STARTED.
     */
    private long createTime;
    private long playStartTime;
    private long firstRenderTime;
    private PlayerBean currentBean;
    /**
     * Last state received while this wrapper was bound; null until the first state callback.
     */
    private Constants.PlayerState playState;
    protected ErrorListener errorListener;
    private VideoSizeListener infoListener;
    private IPlayerListener playerListener;
    protected PlayerStateListener lifeCycleListener;
    private TimeListener bufferingListener;
    private DisplaySizeListener videoSizeListener;
    private Constants.BufferLevelState bufferLevel;
    /**
     * Set when openSource opens a source and cleared to 0 on ERROR, on STARTED/BEGIN_PLAY and
     * inside recordStartPlayTime, so the start-latency log is written at most once per open.
     */
    private long preparePlayTime;
    /**
     * Returns true for every error without acting on it; errors reach the app through the
     * IPlayerListener.onError installed in setupPlayer.
     */
    private static IMediaPlayer.OnErrorListener sOnErrorListener = (iMediaPlayer, what, extra, errorInfo) -> true;
    // judge whether  not just created player
    private boolean firstStart;
    //real player 被释放标志: true -- 已释放
    private boolean released;
    private boolean useOriginPlayer;
    /**
     * Counts every wrapper constructed; buildParams leaves the cache key to the URL only while
     * this equals 1.
     */
    private static int sPlayerCount;
    /**
     * Held weakly so the wrapper does not keep the view alive; getPlayerView yields null before
     * setConfig or after the view is collected.
     */
    private WeakReference<UnitedPlayerView> playerViewRef;
    /**
     * When non-zero, takes the place of playStartTime as the start of the first-render stage
     * timing.
     */
    private long redirectTime;
    /**
     * Only when true does buildParams copy baseVolume and the bean's mean and max volume into the
     * params.
     */
    private boolean audioVolumeEnabled = false;
    private float baseVolume;

    /**
     * Only counts the instance and stamps createTime; no listener is attached until init runs
     * setupPlayer. firstStart begins true so the first STARTED/BEGIN_PLAY fires onStarting.
     */
    public SingleRealPlayerSdk(UnitedPlayer player) {
        logEvent("player sdk create");
        this.firstStart = true;
        this.released = false;
        SingleRealPlayerSdk.sPlayerCount++;
        this.createTime = System.currentTimeMillis();
        this.player = player;
    }

    /**
     * Called from init each time this wrapper takes the player over. Resetting first drops
     * whatever the previous owner loaded, then the player is reconfigured and a fresh
     * IPlayerListener is attached.
     */
    protected void setupPlayer() {
        UnitedPlayer player = this.player;
        if (player == null) {
            return;
        }
        logEvent("reset when init");
        player.reset();
        player.setPlayWhenReady(true);
        // Detaches the listener from an earlier setup before the field is replaced below; without
        // this, repeated init calls would leave old listeners attached and deliver each event
        // twice.
        IPlayerListener tmpPlayListener = this.playerListener;
        if (tmpPlayListener != null) {
            this.player.removePlayListener(tmpPlayListener);
        }
        player.setScreenOnWhilePlaying(true);
        player.setWakeMode(GlobalContext.getContext(), 10);
        player.setBufferDurationRange(10000, 20000);
        player.setOnErrorListener(sOnErrorListener);
        // Only the HIGH and LOW levels are stored in bufferLevel; other levels are logged and
        // ignored, and the callback returns true either way.
        player.setOnBufferChangedListener((player1, bufferLevel) -> {
            Logger.debugLogFormat("SingleRealPlayerSdk", "water buffer level changed:", bufferLevel, ",player:", player1);
            if (bufferLevel == Constants.BufferLevelState.BUFFER_LEVEL_HIGH || bufferLevel == Constants.BufferLevelState.BUFFER_LEVEL_LOW) {
                this.bufferLevel = bufferLevel;
                UnitedPlayer sharedPlayer;
                if (sInstance != null && (sharedPlayer = sInstance.player) != null
                        && sInstance.currentBean != null && sInstance.currentBean.videoUri != null) {
                    sharedPlayer.getPlayerImpl();
                }
            }
            return true;
        });
        // Info events reach infoListener only while this wrapper is bound; the callback returns
        // false in both cases.
        player.setOnInfoListener((iMediaPlayer, what, extra) -> {
            if (!this.isCurrentRealPlay()) {
                return false;
            }
            if (SingleRealPlayerSdk.this.infoListener != null) {
                SingleRealPlayerSdk.this.infoListener.onInfo(SingleRealPlayerSdk.this.self, what, extra);
            }
            return false;
        });
        // Each callback below returns early unless this wrapper is still bound, so on a shared
        // proxy the events reach only the current owner.
        this.playerListener = new IPlayerListener() {
            @Override
            public void onTrackChanged(int vidIndex) {

            }

            @Override
            public void onStateChanged(final Constants.PlayerState state) {
                SingleRealPlayerSdk.this.logEvent("onStateChanged: " + state.name());
                if (!SingleRealPlayerSdk.this.isCurrentRealPlay()) {
                    return;
                }
                SingleRealPlayerSdk.this.logEvent("onStateChangedReceive: " + state.name());
                // Stored only after the binding check, so getCurrentPlayState reflects just the
                // events this wrapper received while it owned the player.
                SingleRealPlayerSdk.this.playState = state;
                switch (state) {
                    case PAUSED: {
                        if (SingleRealPlayerSdk.this.lifeCycleListener != null) {
                            SingleRealPlayerSdk.this.lifeCycleListener.onPaused();
                            return;
                        }
                        return;
                    }
                    case ERROR: {
                        SingleRealPlayerSdk.this.preparePlayTime = 0;
                        return;
                    }
                    case IDLE: {
                        if (SingleRealPlayerSdk.this.lifeCycleListener != null) {
                            SingleRealPlayerSdk.this.lifeCycleListener.onIdle();
                            return;
                        }
                        return;
                    }
                    case STARTED:
                    case BEGIN_PLAY: {
                        if (SingleRealPlayerSdk.this.lifeCycleListener != null) {
                            // onStarting(true) and onFirstStart run once per wrapper; if no
                            // lifeCycleListener is set yet the flag stays true, so they fire at
                            // the first start after one is set.
                            if (SingleRealPlayerSdk.this.firstStart) {
                                SingleRealPlayerSdk.this.lifeCycleListener.onStarting(SingleRealPlayerSdk.this.firstStart);
                                onFirstStart(SingleRealPlayerSdk.this.firstStart);
                                SingleRealPlayerSdk.this.firstStart = false;
                            }
                            SingleRealPlayerSdk.this.lifeCycleListener.onStarted();
                        }
                        // Clearing this here means recordStartPlayTime logs nothing if STARTED
                        // arrives before RENDER_STARTED.
                        SingleRealPlayerSdk.this.preparePlayTime = 0;
                        return;
                    }
                    // Buffering start is reported to bufferingListener as a random simulated
                    // speed, not a measured one.
                    case BUFFERING_START: {
                        if (SingleRealPlayerSdk.this.lifeCycleListener != null) {
                            SingleRealPlayerSdk.this.lifeCycleListener.onPreparing();
                        }
                        Logger.logInfo("SingleRealPlayerSdk", "onBufferingUpdate: speed byte: " + simulatedSpeed());
                        if (SingleRealPlayerSdk.this.bufferingListener != null) {
                            SingleRealPlayerSdk.this.bufferingListener.onTimeChanged(SingleRealPlayerSdk.this.self, simulatedSpeed());
                            return;
                        }
                        return;
                    }
                    case PLAYBACK_COMPLETED: {
                        if (SingleRealPlayerSdk.this.lifeCycleListener != null) {

                            SingleRealPlayerSdk.this.lifeCycleListener.onCompleted();
                            return;
                        }
                        return;
                    }
                    // The timing block runs only on the first render, but onFirstRender,
                    // onPrepared and recordStartPlayTime run on every RENDER_STARTED.
                    case RENDER_STARTED: {
                        if (SingleRealPlayerSdk.this.firstRenderTime == 0L) {
                            long startTime = SingleRealPlayerSdk.this.playStartTime;
                            // When redirectTime is set, it replaces playStartTime as the stage
                            // start, and its own offsets from creation and play start are logged
                            // too.
                            if (SingleRealPlayerSdk.this.redirectTime != 0L) {
                                startTime = SingleRealPlayerSdk.this.redirectTime;
                                long redirectDiffCreate = SingleRealPlayerSdk.this.redirectTime - SingleRealPlayerSdk.this.createTime;
                                long redirectDiffStage = SingleRealPlayerSdk.this.redirectTime - SingleRealPlayerSdk.this.playStartTime;
                                PlayerBean bean = SingleRealPlayerSdk.this.currentBean;
                                SingleRealPlayerSdk.this.logEvent("singler_player redirect diffCreateTime: " + redirectDiffCreate + ",diffStageTime" + redirectDiffStage);
                            }

                            SingleRealPlayerSdk.this.firstRenderTime = System.currentTimeMillis();
                            // Example: created at 1000, play start at 1300, first render at 2100
                            // gives diffCreateTime 1100 and diffStageTime 800.
                            long diffCreateTime = SingleRealPlayerSdk.this.firstRenderTime - SingleRealPlayerSdk.this.createTime;
                            long diffStageTime = SingleRealPlayerSdk.this.firstRenderTime - startTime;
                            PlayerBean bean = SingleRealPlayerSdk.this.currentBean;
                            SingleRealPlayerSdk.this.logEvent("singler_player first render diffCreateTime: " + diffCreateTime + ",diffStageTime:" + diffStageTime);
                        }

                        SingleRealPlayerSdk.this.onFirstRender();
                        if (SingleRealPlayerSdk.this.lifeCycleListener != null) {
                            SingleRealPlayerSdk.this.lifeCycleListener.onPrepared();
                        }
                        recordStartPlayTime();
                        return;
                    }
                    case END:
                    case STOPPED: {
                        if (SingleRealPlayerSdk.this.lifeCycleListener != null) {
                            SingleRealPlayerSdk.this.lifeCycleListener.onStopped();
                            return;
                        }
                        return;
                    }
                    // Before any real buffering data arrives, a simulated speed is sent to
                    // bufferingListener.
                    case INITIALIZED:
                    case PREPARING: {
                        if (SingleRealPlayerSdk.this.lifeCycleListener != null) {
                            SingleRealPlayerSdk.this.lifeCycleListener.onPreparing();
                        }
                        if (SingleRealPlayerSdk.this.bufferingListener != null) {
                            SingleRealPlayerSdk.this.bufferingListener.onTimeChanged(SingleRealPlayerSdk.this.self, simulatedSpeed()); // mock start buffer
                            return;
                        }
                        return;
                    }
                    default:
                        return;
                }
            }

            @Override
            public void onError(int errorCode, String message, Map<String, Object> map) {
                if (!SingleRealPlayerSdk.this.isCurrentRealPlay()) {
                    return;
                }
                // The numeric code is passed as a string with -1 as the extra code; the message
                // only goes to the log. errorListener is itself a wrapper that checks the binding
                // again.
                if (SingleRealPlayerSdk.this.errorListener != null) {
                    SingleRealPlayerSdk.this.logEvent("onError,code:" + errorCode + ",message:" + message);
                    SingleRealPlayerSdk.this.errorListener.onError(SingleRealPlayerSdk.this.self, String.valueOf(errorCode), -1);
                }
            }

            @Override
            public void onBufferingUpdate(int percent) {
                // This log runs before the binding check, so an unbound wrapper also logs the
                // getBufferedPosition warning here.
                Logger.logInfo("SingleRealPlayerSdk", "onBufferingUpdate: percent: " + percent + ", buffer position:" + getBufferedPosition());
                if (!SingleRealPlayerSdk.this.isCurrentRealPlay()) {
                    return;
                }
                if (SingleRealPlayerSdk.this.bufferingListener != null) {
                    SingleRealPlayerSdk.this.bufferingListener.onTimeChanged(SingleRealPlayerSdk.this.self, percent);
                }
                // The subclass hook gets the buffered position truncated to int, or 0 when
                // unbound.
                SingleRealPlayerSdk.this.onBufferedPosition(SingleRealPlayerSdk.this.getBufferedPosition());
            }

            @Override
            public void onReleased() {
                if (!SingleRealPlayerSdk.this.isCurrentRealPlay()) {
                    return;
                }
                if (SingleRealPlayerSdk.this.lifeCycleListener != null) {
                    SingleRealPlayerSdk.this.lifeCycleListener.onReleased();
                }
            }

            @Override
            public void onBufferingSpeedUpdate(long speed) {
                if (!SingleRealPlayerSdk.this.isCurrentRealPlay()) {
                    return;
                }
                if (SingleRealPlayerSdk.this.bufferingListener != null) {
                    SingleRealPlayerSdk.this.bufferingListener.onTimeChanged(SingleRealPlayerSdk.this.self, speed);
                }

            }

            @Override
            public void onVideoSizeChanged(int width, int height) {
                if (!SingleRealPlayerSdk.this.isCurrentRealPlay()) {
                    return;
                }
                if (SingleRealPlayerSdk.this.videoSizeListener != null) {
                    SingleRealPlayerSdk.this.videoSizeListener.onDisplaySizeChanged(SingleRealPlayerSdk.this.self, width, height);
                }
            }

            @Override
            public void onCmd(Constants.PlayCMD playCMD) {

            }

            // Logs the time from openSource to render only when playback is still within the first
            // 100 of position, so a render after a seek or resume is not counted; it then clears
            // the stamp. Example: opened at 5000, rendered at 5600 at position 0 logs 600.
            private void recordStartPlayTime() {
                if (SingleRealPlayerSdk.this.player == null) {
                    return;
                }
                if (SingleRealPlayerSdk.this.preparePlayTime == 0) {
                    return;
                }
                long diff = System.currentTimeMillis() - SingleRealPlayerSdk.this.preparePlayTime;
                if (diff > 0 && SingleRealPlayerSdk.this.player.getCurrentPosition() < 100L) {
                    Logger.logInfo("SingleRealPlayerSdk", "recordStartPlayTime: " + diff);
                }
                SingleRealPlayerSdk.this.preparePlayTime = 0;
            }
        };
        // If a view is already known, it is pointed at this player so rendering follows the
        // rebind.
        player.addPlayListener(this.playerListener);
        VivoPlayerView playerView = getPlayerView();
        if (playerView != null) {
            playerView.setPlayer(player);
        }
    }

    /**
     * Subclass hook called on every buffering update while bound; empty here.
     */
    protected void onBufferedPosition(int position) {

    }

    private static void logPlayerSdk(String info, SingleRealPlayerSdk sdk) {
        Logger.debugLogFormat("SingleRealPlayerSdk", info, ",sdk :", sdk, ", player:", sdk == null ? "null" : sdk.player);
    }

    /**
     * Returns (n + 100) * 1024 for a random n in 0..99, i.e. 102400 to 203776. A new Random is
     * made on each call, so each call gives a fresh value.
     */
    private long simulatedSpeed() {
        Random random = new Random();
        int intPrt = random.nextInt(100);
        long speed = (intPrt + 100) * 1024;
        return speed;
    }

    /**
     * Maps video id to the last URI string seen for it; static and concurrent, shared by all
     * instances and the pool thread, and filled by getCacheUrl.
     */
    public static final Map<String, String> playUrlCache = new ConcurrentHashMap<>();

    /**
     * sInstance is assigned before the null-player check, so even a wrapper whose player was
     * released becomes sInstance.
     */
    @Override
    public void setPlayData(PlayerBean dataSource) {
        logEvent("startPlay");
        sInstance = this;
        if (this.bufferLevel != null) {
            Uri uri = dataSource.videoUri;
        }
        if (this.player == null) {
            return;
        }
        this.openSource(dataSource);
    }

    /**
     * Only the first call stamps playStartTime (the 0 guard); later refreshes come from start.
     * currentBean is replaced on every call, and start uses it to reopen after a rebind.
     */
    private void recordPlayStart(PlayerBean dataSource) {
        if (this.playStartTime == 0L) {
            this.playStartTime = System.currentTimeMillis();
            long diffCreateTime = this.playStartTime - this.createTime;
            if (dataSource != null && dataSource.videoUri != null) {
                String videoId = dataSource.videoId;
                VideoCacheHelper.getCacheManager().getVideoCacheSize(videoId);
            }
            logEvent("singler_player start time:" + diffCreateTime);
        }
        currentBean = dataSource;
    }

    /**
     * Has two paths: consume a pending prepared start, or bind, build params and open the source
     * anew.
     */
    private void openSource(final PlayerBean dataSource) {
        if (this.pendingPrepareAsync) {
            logEvent("startPlay url when prepareAsync :" + dataSource);
            this.pendingPrepareAsync = false;
            this.recordPlayStart(dataSource);
            this.start();
            if (this.pendingParams != null) {
                this.preloadSource(this.pendingParams);
            }
            return;
        }
        // init resets the player, so taking over a shared proxy always drops the previous owner's
        // source before this one opens.
        if (!this.isCurrentRealPlay()) {
            this.init();
        }
        // Null means no playable URL or no sdk; in the URL case buildParams has already reported
        // error 20000 through errorListener.
        PlayerParams params = this.buildParams(dataSource, this, false);
        if (params == null) {
            return;
        }
        // Stamped before openPlay so recordStartPlayTime measures from the open request to the
        // first render.
        this.preparePlayTime = System.currentTimeMillis();
        this.recordPlayStart(dataSource);

        final String finalPlayUrl = params.getPlayUrl();

        player.setPlayWhenReady(true);
        player.openPlay(params);
        this.preloadSource(params);
        // The task reads the player field when it runs, so if release has nulled it by then, it
        // logs and returns; any exception is logged rather than thrown on the pool thread.
        ExecutorUtils.getThreadPoolExecutor().execute(() -> {
            try {
                if (player == null) {
                    Logger.logError("SingleRealPlayerSdk", "setExtractorDataSource error." + "mPlayerImpl is null ");
                    return;
                }
                String url = finalPlayUrl;

                if (TextUtils.isEmpty(url)) {
                    Logger.logError("SingleRealPlayerSdk", "setExtractorDataSource error." + "playUrl:" + url);
                    return;
                }
                Uri mediaUri = Uri.parse(url);
                player.setExtractorDataSource(GlobalContext.getContext(), mediaUri);
            } catch (Exception e) {
                Logger.logException(e);
            }
        });
    }

    /**
     * Static and given the wrapper explicitly. Returns null when sdk is null or no playable URL is
     * found; isPrepare changes only the log text and the preload flag.
     */
    private static PlayerParams buildParams(PlayerBean dataSource, SingleRealPlayerSdk sdk, boolean isPrepare) {
        if (sdk == null) {
            return null;
        }
        // getCacheUrl returns null when no URI was ever recorded for the id; only a non-null value
        // is parsed and passed to getPlayableUri.
        String cacheUrl = getCacheUrl(dataSource);
        String playUrl = cacheUrl == null ? null : VideoUtils.getPlayableUri(Uri.parse(cacheUrl));
        if (!isPrepare) {
            logPlayerSdk("startPlay url:" + dataSource, sdk);
        } else {
            logPlayerSdk("prepare Play url:" + dataSource, sdk);
        }
        if (TextUtils.isEmpty(playUrl)) {
            if (sdk != null) {
                if (sdk.errorListener != null) {
                    sdk.errorListener.onError(sdk.self, String.valueOf(20000), -1);
                }
            }
            return null;
        }
        String videoId = dataSource.videoId;
        PlayerParams params = new PlayerParams(playUrl);
        params.setContentId(dataSource.videoId);
        params.setIsPreload(isPrepare);
        // 设置打开流量统计
        params.setOpenTrafficStat(true);
        logPlayerSdk("use origin player", sdk);
        sdk.useOriginPlayer = false;

        params.setCacheMedia(true);
        params.setDisableProxy(false);


        // Example: with one wrapper ever made and the URL already cached and not yet used as a
        // key, no cache key is set and the URL is used. With two wrappers, the video id always
        // becomes the cache key.
        if (sPlayerCount == 1 && !VideoCacheHelper.isCacheKeyUsed(playUrl, videoId) && VideoCacheHelper.isVideoCachedByUrl(playUrl)) {
            Logger.debugLogFormat("SingleRealPlayerSdk", "play by video uri:", sPlayerCount, ",originId:", dataSource.videoId);
        } else {
            params.setCacheKey(videoId);
            Logger.debugLogFormat("SingleRealPlayerSdk", "play by videoId, count:", sPlayerCount, ",originId:", dataSource.videoId);
        }
        params.setUseCustomLoadControl(true);

        params.setPreloadMode(0);

        // A value such as "-14.5 dB" has " dB" stripped and parses to -14.5. A parse failure is
        // caught and printed, leaving only the volumes set before it.
        if (sdk.audioVolumeEnabled) {
            try{
                params.setBaseAudioVolume(sdk.baseVolume);
                String meanVol = dataSource.meanVolume;
                if(!TextUtils.isEmpty(meanVol)){
                    params.setMeanAudioVolume(Float.parseFloat(meanVol.replace(" dB","")));
                }
                String maxVol = dataSource.maxVolume;
                if(!TextUtils.isEmpty(maxVol)){
                    params.setMaxAudioVolume(Float.parseFloat(maxVol.replace(" dB","")));
                }
            }catch(Exception e){
                e.printStackTrace();
            }
        }

        logPlayerSdk("base volume:" + params.getBaseAudioVolume() + ",mean volume:" + params.getMeanAudioVolume()
                + ",max volume:" + params.getMaxAudioVolume(), sdk);

        return params;
    }

    /**
     * Synchronized and static. Records the bean's URI under its id, then returns whatever the map
     * holds, so a bean without a URI reuses one seen earlier for the same id. A null bean or id
     * gives the empty string.
     */
    public static synchronized String getCacheUrl(PlayerBean dataSource) {
        if (dataSource == null || dataSource.videoId == null) {
            return "";
        }

        Uri videoUri = dataSource.videoUri;
        if (videoUri != null) {
            playUrlCache.put(dataSource.videoId, videoUri.toString());
        }
        String videoId = dataSource.videoId;
        return playUrlCache.get(videoId);
    }

    /**
     * Passes the params' URL and this wrapper's current player to PlayerFactory; openSource calls
     * it right after openPlay and after a pending start.
     */
    private void preloadSource(PlayerParams params) {
        String playUrl = params.getPlayUrl();
        PlayerFactory.logMessage(playUrl);
        PlayerFactory.releasePlayer(this.player);
    }


    /**
     * Only the bound wrapper seeks; an unbound one logs a warning and does nothing.
     */
    @Override
    public void seekTo(final int time) {
        logEvent("seekTo");
        boolean current = isCurrentRealPlay();
        if (!current) {
            Logger.logWarn("SingleRealPlayerSdk", "seekTo Failed");
        }
        if (this.player != null && current) {
            this.player.seekTo(time);
        }
    }

    @Override
    public void setMarkerCallback(PlayerMarkerCallback callback) {
    }

    /**
     * If this wrapper has lost the shared player, it rebinds and reopens currentBean in full,
     * because init resets the player. Otherwise it just resumes.
     */
    @Override
    public void start() {
        logEvent("start");
        if (this.player == null) {
            return;
        }
        // Refreshes the stamp only when one already exists; the first stamp is left to
        // recordPlayStart.
        if (this.playStartTime != 0L) {
            this.playStartTime = System.currentTimeMillis();
        }
        if (!this.isCurrentRealPlay()) {
            this.init();
            PlayerBean pBean = this.currentBean;
            if (pBean != null) {
                this.openSource(pBean);
            }
        } else {
            this.player.start();
        }
    }

    // a shared proxy player only serves the real player currently bound to it
    private boolean isCurrentRealPlay() {
        if (this.released) {
            return false;
        }
        UnitedPlayer player = this.player;
        // A plain UnitedPlayer has a single owner, so it always counts as bound unless released. A
        // proxy counts as bound when it has no owner yet or its owner is this wrapper.
        if (!(player instanceof ProxyUnitedPlayer)) {
            return true;
        }
        ProxyUnitedPlayer proxy = (ProxyUnitedPlayer) player;
        PlayerApi real = proxy.getRealPlayer();
        if ((real == null && !this.released) || real == this) {
            return true;
        }
        return false;
    }

    /**
     * Stops only while bound; an unbound wrapper logs a warning and leaves the shared player
     * alone.
     */
    @Override
    public void stop() {
        logEvent("stop");
        boolean cacheRealPlay = this.isCurrentRealPlay();
        if (!cacheRealPlay) {
            Logger.logWarn("SingleRealPlayerSdk", "stop Failed");
        }
        if (this.player != null && cacheRealPlay) {
            this.player.stop();
        }
    }

    /**
     * Pauses through the view, not the player, then calls capturePlayer. If no view is attached,
     * nothing happens even when bound.
     */
    @Override
    public void pause() {
        logEvent("pause");
        boolean cacheRealPlay = this.isCurrentRealPlay();
        if (!cacheRealPlay) {
            Logger.logWarn("SingleRealPlayerSdk", "pause Failed");
        }
        VivoPlayerView playerView = getPlayerView();
        if (playerView != null && cacheRealPlay) {
            playerView.pause();
            playerView.capturePlayer();
        }
    }

    /**
     * Runs once, guarded by released. Pause runs before the player reference is dropped, since it
     * needs both the binding check and the view. The proxy is left pointing at this wrapper;
     * isCurrentRealPlay reports false through the released flag, and another wrapper takes over by
     * calling init.
     */
    @Override
    public void release() {
        if (this.released) {
            return;
        }
        logEvent("release");
        PerfLogger.clear();
        VivoPlayerView playerView = getPlayerView();
        if (playerView != null) {
            playerView.unbindPlayer();
        }
        if (this.player != null) {
            if (this.currentBean != null) {
                // Stops the cache task for the current video's URL; getCacheUrl also re-records
                // the bean's URI.
                VideoCacheHelper.getCacheManager().stopCacheTask(getCacheUrl(this.currentBean));
            }
            if (this.isCurrentRealPlay()) {
                Logger.debugLog("SingleRealPlayerSdk", "pause when release");
                pause();
            }
            this.player.removePlayListener(this.playerListener);
            this.player = null;
        }
        this.released = true;
    }

    /**
     * Applies without the binding check, so an unbound wrapper still changes a shared player's
     * volume.
     */
    @Override
    public void setVolume(float leftVolume) {
        logEvent("setVolume");
        if (this.player == null) {
            return;
        }
        this.player.setVolume(leftVolume);
    }

    /**
     * Binding must come before setupPlayer, because the listeners installed there check
     * isCurrentRealPlay as events arrive.
     */
    @Override
    public void init() {
        logEvent("init");
        if (this.player instanceof ProxyUnitedPlayer) {
            ProxyUnitedPlayer proxy = (ProxyUnitedPlayer) this.player;
            proxy.setRealPlayer(this);
        }
        this.setupPlayer();
    }

    @Override
    public boolean canPlay(PlayerBean dataSource) {
        return false;
    }

    /**
     * Subclass hook called once, with true, at the first start after a listener is set; empty
     * here.
     */
    protected void onFirstStart(final boolean isFirst) {

    }

    /**
     * Passed to the player without a binding check.
     */
    @Override
    public void setSuspendBuffering(boolean isSuspend) {
        logEvent("setSuspendBuffering");
        if (this.player != null) {
            this.player.setSuspendBuffering(isSuspend);
        }
    }

    /**
     * Returns false when unbound, released or without a player.
     */
    @Override
    public boolean isPlaying() {
        boolean cacheRealPlay = this.isCurrentRealPlay();
        if (!cacheRealPlay) {
            Logger.logWarn("SingleRealPlayerSdk", "isLooping Failed");
        }
        if (this.player != null && cacheRealPlay) {
            return this.player.isPlaying();
        }
        return false;
    }

    /**
     * Subclass hook run on every RENDER_STARTED while bound; empty here.
     */
    protected void onFirstRender() {

    }

    @Override
    public boolean isRelease() {
        return this.released;
    }

    /**
     * Null until this wrapper receives its first state while bound.
     */
    @Override
    public Constants.PlayerState getCurrentPlayState() {
        return this.playState;
    }

    /**
     * Only the latest listener is kept. Each callback checks the binding again before forwarding,
     * except onLivingHideCover and onStarting, which forward directly.
     */
    @Override
    public void setStateListener(PlayerStateListener seekListener) {
        logEvent("setOnLifeCycleListener");
        this.lifeCycleListener = new PlayerStateListener() {
            @Override
            public void onCompleted() {
                SingleRealPlayerSdk.this.logEvent("onCompleted");
                if (!SingleRealPlayerSdk.this.isCurrentRealPlay()) {
                    SingleRealPlayerSdk.this.logEvent("onCompleted : not currentRealPlay");
                    return;
                }
                seekListener.onCompleted();
            }

            @Override
            public void onIdle() {
                SingleRealPlayerSdk.this.logEvent("onIdle");
                if (!SingleRealPlayerSdk.this.isCurrentRealPlay()) {
                    SingleRealPlayerSdk.this.logEvent("onIdle : not currentRealPlay");
                    return;
                }
                seekListener.onIdle();
            }

            @Override
            public void onPaused() {
                SingleRealPlayerSdk.this.logEvent("onPaused");
                if (!SingleRealPlayerSdk.this.isCurrentRealPlay()) {
                    SingleRealPlayerSdk.this.logEvent("onPaused : not currentRealPlay");
                    return;
                }
                seekListener.onPaused();
            }

            @Override
            public void onPrepared() {
                SingleRealPlayerSdk.this.logEvent("onPrepared");
                if (!SingleRealPlayerSdk.this.isCurrentRealPlay()) {
                    SingleRealPlayerSdk.this.logEvent("onPrepared : not currentRealPlay");
                    return;
                }
                seekListener.onPrepared();
            }

            @Override
            public void onPreparing() {
                SingleRealPlayerSdk.this.logEvent("onPreparing");
                if (!SingleRealPlayerSdk.this.isCurrentRealPlay()) {
                    SingleRealPlayerSdk.this.logEvent("onPreparing : not currentRealPlay");
                    return;
                }
                seekListener.onPreparing();
            }

            @Override
            public void onReleased() {
                SingleRealPlayerSdk.this.logEvent("onReleased");
                if (!SingleRealPlayerSdk.this.isCurrentRealPlay()) {
                    SingleRealPlayerSdk.this.logEvent("onReleased : not currentRealPlay");
                    return;
                }
                seekListener.onReleased();
            }

            @Override
            public void onStarted() {
                SingleRealPlayerSdk.this.logEvent("onStarted");
                if (!SingleRealPlayerSdk.this.isCurrentRealPlay()) {
                    SingleRealPlayerSdk.this.logEvent("onStarted : not currentRealPlay");
                    return;
                }
                seekListener.onStarted();
            }

            @Override
            public void onStopped() {
                SingleRealPlayerSdk.this.logEvent("onStopped");
                if (!SingleRealPlayerSdk.this.isCurrentRealPlay()) {
                    SingleRealPlayerSdk.this.logEvent("onStopped : not currentRealPlay");
                    return;
                }
                seekListener.onStopped();
            }

            @Override
            public void onLivingHideCover() {
                seekListener.onLivingHideCover();
            }

            @Override
            public void onStarting(boolean isFirst) {
                seekListener.onStarting(isFirst);
            }
        };
    }

    /**
     * The wrapper checks the binding again at delivery time; only the latest listener is kept.
     */
    @Override
    public void setBufferListener(TimeListener bufferListener) {
        logEvent("setOnBufferingUpdateListener");
        this.bufferingListener = (mp, percent) -> {
            if (!this.isCurrentRealPlay()) {
                return;
            }
            bufferListener.onTimeChanged(mp, percent);
        };
    }

    /**
     * Installed straight on the player instead of being kept in a field, so it is ignored when
     * called before a player exists or after release.
     */
    @Override
    public void setSeekListener(final PlayerReadyListener seekListener) {
        logEvent("setOnSeekCompleteListener");
        if (this.player == null) {
            return;
        }
        this.player.setOnSeekCompleteListener(iMediaPlayer -> {
            Logger.debugLog("SingleRealPlayerSdk", "onSeekComplete");
            if (!this.isCurrentRealPlay()) {
                return;
            }
            seekListener.onPlayerReady(SingleRealPlayerSdk.this.self);
        });
    }

    /**
     * Stored and called from onVideoSizeChanged; the binding is checked there and again inside
     * this wrapper.
     */
    @Override
    public void setVideoSizeListener(DisplaySizeListener sizeListener) {
        logEvent("setOnVideoSizeChangedListener");
        this.videoSizeListener = (iMediaPlayer, width, height) -> {
            if (!this.isCurrentRealPlay()) {
                return;
            }
            sizeListener.onDisplaySizeChanged(iMediaPlayer, width, height);
        };
    }

    /**
     * buildParams and onError call this wrapper, so an unbound wrapper's errors are dropped.
     */
    @Override
    public void setErrorListener(ErrorListener errorListener) {
        logEvent("setOnErrorListener");
        this.errorListener = (player, why, code) -> {
            if (!this.isCurrentRealPlay()) {
                return;
            }
            errorListener.onError(player, why, code);
        };
    }

    /**
     * The setupPlayer info listener calls this, so info reaches the caller only when bound.
     */
    @Override
    public void setInfoListener(VideoSizeListener infoListener) {
        logEvent("setOnInfoListener");
        this.infoListener = (iMediaPlayer, what, extra) -> {
            if (!this.isCurrentRealPlay()) {
                return;
            }
            infoListener.onInfo(iMediaPlayer, what, extra);
        };
    }

    @Override
    public void setComponent(PlayerMarkerListener componentListener) {
        logEvent("setOnTimedTextListener");
        new PlayerPair(this, componentListener);
    }

    /**
     * Returns before storing the view if the player is null. Otherwise it keeps the container's
     * UnitedPlayerView weakly and attaches the player to it.
     */
    @Override
    public void setConfig(PlayerContainerView view) {
        logEvent("setplayerview,playerview:" + view);
        if (this.player == null) {
            return;
        }
        UnitedPlayerView playerView = view.getUnitedPlayerView();
        this.playerViewRef = new WeakReference<>(playerView);
        VivoPlayerView pView = getPlayerView();
        if (pView != null) {
            pView.setPlayer(this.player);
        }
    }

    /**
     * Applied without a binding check. The value is stored first, so getSpeed reports it even when
     * there is no player.
     */
    @Override
    public void setSpeed(float speed) {
        this.speed = speed;
        if (player != null) {
            player.setSpeed(speed);
        }
    }

    @Override
    public float getSpeed() {
        return speed;
    }

    /**
     * The player's long position is cast to int, so values above 2147483647 wrap. Returns 0 when
     * unbound or without a player.
     */
    @Override
    public int getBufferedPosition() {
        boolean cacheRealPlay = this.isCurrentRealPlay();
        if (!cacheRealPlay) {
            Logger.logWarn("SingleRealPlayerSdk", "getBufferedPosition Failed");
        }
        if (this.player != null && cacheRealPlay) {
            long bufferPosition = this.player.getBufferedPosition();
            return (int)bufferPosition;
        }
        return 0;
    }

    /**
     * Same rules as getBufferedPosition: 0 when unbound, and the long is truncated to int.
     */
    @Override
    public int getCurrentPosition() {
        boolean cacheRealPlay = this.isCurrentRealPlay();
        if (!cacheRealPlay) {
            Logger.logWarn("SingleRealPlayerSdk", "getCurrentPosition Failed");
        }
        if (this.player != null && cacheRealPlay) {
            long currentPosition = this.player.getCurrentPosition();
            return (int)currentPosition;
        }
        return 0;
    }

    /**
     * Same rules as getBufferedPosition: 0 when unbound, and the long is truncated to int.
     */
    @Override
    public int getDuration() {
        boolean cacheRealPlay = this.isCurrentRealPlay();
        if (!cacheRealPlay) {
            Logger.logWarn("SingleRealPlayerSdk", "getDuration Failed");
        }
        if (this.player != null && cacheRealPlay) {
            long duration = this.player.getDuration();
            return (int)duration;
        }
        return 0;
    }

    /**
     * Null before setConfig or once the view has been garbage-collected; every caller checks for
     * null.
     */
    private UnitedPlayerView getPlayerView() {
        WeakReference<UnitedPlayerView> runnerViewRef = this.playerViewRef;
        if (runnerViewRef == null) {
            return null;
        }
        return runnerViewRef.get();
    }

    /**
     * Each log line includes both the wrapper and the player instance, so events from wrappers
     * sharing one proxy can be told apart.
     */
    private void logEvent(String event) {
        Logger.debugLogFormat("SingleRealPlayerSdk", event, ",sdk :", SingleRealPlayerSdk.this, ", player:", player);
    }

    @Override
    public PlayerType getPlayerType() {
        return PlayerType.UNITED_PLAYER;
    }

    /**
     * A no-op; the player itself is reset in setupPlayer when a wrapper binds.
     */
    @Override
    public void reset() {
    }
}

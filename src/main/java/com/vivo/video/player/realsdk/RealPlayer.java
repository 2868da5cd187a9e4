/*
 * Adapts a single SDK UnitedPlayer to the AbstractPlayer contract. Commands from the app go to the
 * wrapped player only while it is non-null; after release() clears it, each delegating method does
 * nothing or returns 0, false or null. init() runs createMediaPlayer, which registers
 * errorHandler, a PlayerInfoForwarder and a PlayerListenerImpl. These turn SDK callbacks into
 * calls on the app's state, error, buffer, size and info listeners, always passing the
 * AbstractPlayer's self. The forwarders hold the wrapper only weakly, so the SDK's registrations
 * do not keep it alive. The static playCount and playerRefs are shared by all instances: the
 * constructor adds to them and release removes from them.
 */
package com.vivo.video.player.realsdk;

import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.vivo.playersdk.common.Constants;
import com.vivo.playersdk.model.PlayerParams;
import com.vivo.playersdk.player.UnitedPlayer;
import com.vivo.playersdk.player.base.IMediaPlayer;
import com.vivo.playersdk.player.base.IMediaPlayer.OnErrorListener;
import com.vivo.playersdk.player.base.IMediaPlayer.OnInfoListener;
import com.vivo.playersdk.player.base.IMediaPlayer.OnPreparedListener;
import com.vivo.playersdk.player.base.IMediaPlayer.OnSeekCompleteListener;
import com.vivo.playersdk.player.base.IPlayerListener;
import com.vivo.playersdk.ui.VivoPlayerView;
import com.vivo.video.player.PlayerBean;
import com.vivo.video.player.PlayerContainerView;
import com.vivo.video.player.PlayerType;
import com.vivo.video.player.view.UnitedPlayerView;
import com.vivo.video.player.listener.common.ErrorListener;
import com.vivo.video.player.listener.common.DisplaySizeListener;
import com.vivo.video.player.listener.common.PlayerMarkerListener;
import com.vivo.video.player.listener.common.PlayerReadyListener;
import com.vivo.video.player.listener.common.TimeListener;
import com.vivo.video.player.listener.common.VideoSizeListener;
import com.vivo.video.player.callback.PlayerMarkerCallback;
import com.vivo.video.player.FullscreenChecker;
import app.util.NetworkHelper;
import com.vivo.video.player.listener.common.PlayerStateListener;
import com.vivo.video.player.utils.VideoCacheHelper;
import com.vivo.video.player.utils.VideoUtils;

import app.core.GlobalContext;
import e.b.c.a.log.Logger;
import app.util.ExecutorUtils;
import app.util.PerfLogger;
import app.util.ToastUtils;

import java.io.FileDescriptor;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

public class RealPlayer extends AbstractPlayer {
    /**
     * Number of wrappers constructed minus those released, shared by every instance;
     * scheduleCleanup reads it to decide whether to queue its background task.
     */
    public static final AtomicInteger playCount = new AtomicInteger();
    /**
     * Weak references to each wrapped player still registered, so a player can be collected even
     * while listed; the synchronized wrapper serializes adds and removes made from different
     * threads.
     */
    private static List<WeakReference<UnitedPlayer>> playerRefs = Collections.synchronizedList(new LinkedList<>());
    /**
     * Receives errors from three sources: errorHandler, reportError and the failure branches of
     * setPlayData.
     */
    public ErrorListener errorListener;
    /**
     * Despite its name, holds the DisplaySizeListener set by setVideoSizeListener;
     * PlayerListenerImpl.onVideoSizeChanged sends it the width and height.
     */
    private DisplaySizeListener videoSizeListener;
    /**
     * Holds the VideoSizeListener set by setInfoListener; PlayerInfoForwarder sends it the SDK's
     * what and extra info codes.
     */
    private VideoSizeListener infoListener;
    /**
     * Becomes true after the first setPlayData that reaches the URL path. From then on, every
     * setPlayData calls openPlay instead of reusing a preloaded stream.
     */
    private boolean opened;
    /**
     * Last state delivered to PlayerListenerImpl.onStateChanged; null until the first callback
     * arrives.
     */
    private Constants.PlayerState playState;
    /**
     * Set on PLAYBACK_COMPLETED; nothing in this class resets it.
     */
    protected boolean playbackCompleted;
    /**
     * Item being played or preloaded, set by canPlay and setPlayData; used by start, release,
     * logging and the STARTED and RENDER_STARTED handling.
     */
    private PlayerBean playerBean;
    /**
     * Listener currently registered with the player, kept so it can be removed on re-init and on
     * release.
     */
    private IPlayerListener playerListener;
    /**
     * Supplied by setConfig; pause acts through this view rather than on the player directly.
     */
    private UnitedPlayerView playerView;
    protected UnitedPlayer player;
    protected PlayerStateListener eventListener;
    protected TimeListener progressListener;
    /**
     * Stored even when no player exists, so getSpeed reports the last requested value.
     */
    private float speed = 1.0f;
    // The type AbstractPlayer.create is building when this wrapper is made.
    private final PlayerType playerType = AbstractPlayer.currentType != null ? AbstractPlayer.currentType : PlayerType.UNITED_PLAYER;
    /**
     * True until the first STARTED state; it makes onStarting(true) fire once per wrapper.
     */
    private boolean startPending = true;
    /**
     * Single handler instance, set on the player again each time createMediaPlayer runs.
     */
    private OnErrorListener errorHandler = new OnErrorListener() {

        // Always returns true, marking the error as handled whether or not a listener is set.
        // framework_err is ignored; impl_err is forwarded as the error code.
        @Override // com.vivo.playersdk.player.base.IMediaPlayer.OnErrorListener
        public boolean onError(IMediaPlayer mp, int framework_err, int impl_err, Map<String, Object> handleParams) {
            ErrorListener errorListener = RealPlayer.this.errorListener;
            if (errorListener != null) {
                // The numeric code is sent both as text and as a number, e.g. impl_err -1004 gives
                // "-1004" and -1004.
                errorListener.onError(RealPlayer.this.self, String.valueOf(impl_err), impl_err);
                return true;
            }
            return true;
        }
    };

    /**
     * Returns the type captured at construction, whereas seekTo reads AbstractPlayer.currentType
     * at call time.
     */
    @Override // com.vivo.video.player.realsdk.AbstractPlayer
    public PlayerType getPlayerType() {
        return playerType;
    }

    /**
     * Marker callbacks have no effect on this player.
     */
    @Override // com.vivo.video.player.realsdk.AbstractPlayer
    public void setMarkerCallback(PlayerMarkerCallback markerCallback) {
    }

    @Override // com.vivo.video.player.realsdk.AbstractPlayer
    public void setStateListener(PlayerStateListener listener) {
        this.eventListener = listener;
    }

    @Override // com.vivo.video.player.realsdk.AbstractPlayer
    public void setBufferListener(TimeListener listener) {
        this.progressListener = listener;
    }

    @Override // com.vivo.video.player.realsdk.AbstractPlayer
    public void setVideoSizeListener(DisplaySizeListener listener) {
        this.videoSizeListener = listener;
    }

    /**
     * Has no effect on this player.
     */
    @Override // com.vivo.video.player.realsdk.AbstractPlayer
    public void setComponent(PlayerMarkerListener listener) {
    }

    @Override // com.vivo.video.player.realsdk.AbstractPlayer
    public void setErrorListener(ErrorListener listener) {
        this.errorListener = listener;
    }

    @Override // com.vivo.video.player.realsdk.AbstractPlayer
    public void setInfoListener(VideoSizeListener listener) {
        this.infoListener = listener;
    }

    /**
     * Forwarded to the player; does nothing after release.
     */
    @Override // com.vivo.video.player.realsdk.AbstractPlayer
    public void setSuspendBuffering(boolean suspend) {
        UnitedPlayer unitedPlayer = this.player;
        if (unitedPlayer != null) {
            unitedPlayer.setSuspendBuffering(suspend);
        }
    }

    /**
     * Must run before playback so that SDK callbacks reach this wrapper; each repeat call replaces
     * the registered listener.
     */
    @Override // com.vivo.video.player.realsdk.AbstractPlayer
    public void init() {
        createMediaPlayer();
    }

    /**
     * The wrapper takes over the given player: release() later releases it and removes it from the
     * shared registry and count.
     */
    public RealPlayer(UnitedPlayer unitedPlayer) {
        this.player = unitedPlayer;
        playCount.incrementAndGet();
        registerPlayer(unitedPlayer);
        Logger.logInfo("RealPlayerSdk", "RealPlayerSdk: add. Total play count =" + playCount);
        scheduleCleanup(unitedPlayer, true);
        playCount.get();
    }

    /**
     * Starts the player whether the stream was opened paused by canPlay or opened by setPlayData;
     * after release only the logging runs.
     */
    @Override // com.vivo.video.player.realsdk.AbstractPlayer
    public void start() {
        PlayerBean playerBean2 = this.playerBean;
        if (playerBean2 != null) {
            VideoUtils.decodeUrl(playerBean2.videoId);
        }
        UnitedPlayer unitedPlayer = this.player;
        if (unitedPlayer != null) {
            if (PerfLogger.isDebugEnabled()) {
                PerfLogger.logAll("RealPlayerSdk", "" + this + " start:" + this.playerBean);
            }
            Logger.debugLogFormat("RealPlayerSdk", "start url:", this.playerBean);
            logState("start1 ", null);
            unitedPlayer.start();
        }
    }

    @Override // com.vivo.video.player.realsdk.AbstractPlayer
    public void stop() {
        UnitedPlayer unitedPlayer = this.player;
        if (unitedPlayer != null) {
            unitedPlayer.stop();
        }
    }

    /**
     * Pauses through the player view. Before setConfig supplies a view this does nothing, and an
     * exception thrown by the view is logged and swallowed.
     */
    @Override // com.vivo.video.player.realsdk.AbstractPlayer
    public void pause() {
        if (this.playerView != null) {
            if (PerfLogger.isDebugEnabled()) {
                PerfLogger.logAll("RealPlayerSdk", "" + this + " pause:" + this.playerBean);
            }
            try {
                this.playerView.onPause();
            } catch (Exception e) {
                Logger.logWarn("RealPlayerSdk", "occur error when pause: " + e.getMessage());
            }
        }
    }

    /**
     * Unbinds the view first so it stops referring to the player, then removes the registry entry
     * and the play listener, then releases the player. Clearing player at the end turns every
     * later call, including a second release, into a no-op apart from the view unbind.
     */
    @Override // com.vivo.video.player.realsdk.AbstractPlayer
    public void release() {
        VivoPlayerView vivoPlayerView = this.playerView;
        if (vivoPlayerView != null) {
            vivoPlayerView.unbindPlayer();
        }
        if (this.player != null) {
            PlayerBean playerBean2 = this.playerBean;
            if (playerBean2 != null && isProxyCacheEnabled(playerBean2)) {
                VideoCacheHelper.stopCaching(this.playerBean);
            }
            removePlayer(this.player);
            logState("removePlayListener2", null);
            this.player.removePlayListener(this.playerListener);
            logState("release", null);
            this.player.release();
            // The count drops only when a live player was actually released, which keeps it
            // matched to the constructor's increment.
            playCount.decrementAndGet();
            scheduleCleanup(this.player, false);
            Logger.logInfo("RealPlayerSdk", "RealPlayerSdk: release. Total play count =" + playCount);
            this.player = null;
        }
    }

    // Simulated buffering speed in bytes, between 100 and 199 KB.
    private long randomBufferSize() {
        return (new Random().nextInt(100) + 100) * 1024;
    }

    @Override // com.vivo.video.player.realsdk.AbstractPlayer
    public void reset() {
        UnitedPlayer unitedPlayer = this.player;
        if (unitedPlayer != null) {
            unitedPlayer.reset();
        }
    }

    /**
     * Uses the two-argument seek with mode 3 only when the global current type is MEDIA_PLAYER and
     * the API level is at least 26. Otherwise it uses the plain seek, e.g. API 24 or any other
     * player type.
     */
    @Override // com.vivo.video.player.realsdk.AbstractPlayer
    public void seekTo(int mesc) {
        UnitedPlayer unitedPlayer = this.player;
        if (unitedPlayer != null) {
            if (AbstractPlayer.currentType != PlayerType.MEDIA_PLAYER || Build.VERSION.SDK_INT < 26) {
                this.player.seekTo(mesc);
            } else {
                unitedPlayer.seekTo(mesc, 3);
            }
        }
    }

    @Override // com.vivo.video.player.realsdk.AbstractPlayer
    public void setVolume(float volume) {
        UnitedPlayer unitedPlayer = this.player;
        if (unitedPlayer != null) {
            unitedPlayer.setVolume(volume);
        }
    }

    /**
     * Returns 0 after release; the long duration is cast to int, so values above Integer.MAX_VALUE
     * milliseconds would wrap.
     */
    @Override // com.vivo.video.player.realsdk.AbstractPlayer
    public int getDuration() {
        UnitedPlayer unitedPlayer = this.player;
        if (unitedPlayer == null) {
            return 0;
        }
        return (int) unitedPlayer.getDuration();
    }

    @Override // com.vivo.video.player.realsdk.AbstractPlayer
    public int getCurrentPosition() {
        UnitedPlayer unitedPlayer = this.player;
        if (unitedPlayer == null) {
            return 0;
        }
        return (int) unitedPlayer.getCurrentPosition();
    }

    @Override // com.vivo.video.player.realsdk.AbstractPlayer
    public int getBufferedPosition() {
        UnitedPlayer unitedPlayer = this.player;
        if (unitedPlayer == null) {
            return 0;
        }
        return (int) unitedPlayer.getBufferedPosition();
    }

    /**
     * Recent buffering speed as reported by the SDK, or 0 when no player exists.
     */
    @Override
    public long getNetSpeed() {
        UnitedPlayer unitedPlayer = this.player;
        return unitedPlayer == null ? 0 : unitedPlayer.getRecentBufferingSpeed();
    }

    /**
     * Preloads the bean in the background without playing it and returns true once openPlay has
     * been issued. It returns false when there is no player, when the URL is empty, when the URL
     * has no path, or when a connection is ready but Wi-Fi is not active.
     */
    @Override // com.vivo.video.player.realsdk.AbstractPlayer
    public boolean canPlay(PlayerBean bean) {
        if (this.player == null) {
            return false;
        }
        String playUrl = VideoUtils.getPlayableUri(bean.videoUri);
        if (TextUtils.isEmpty(playUrl)) {
            return false;
        }
        // Refuses to preload over a non-Wi-Fi connection, e.g. mobile data with a ready connection
        // returns false here.
        if (VideoUtils.isConnectionReady() && !NetworkHelper.isWifiActive()) {
            Logger.logInfo("RealPlayerSdk", "not preload");
            return false;
        } else {
            // An exception while parsing the URI is swallowed and preloading continues; only a
            // null result or an empty path stops it.
            try {
                Uri parse = Uri.parse(playUrl);
                if (parse == null || TextUtils.isEmpty(parse.getPath())) {
                    return false;
                }
            } catch (Exception e) {
            }
            PlayerParams playParams = new PlayerParams(playUrl);
            playParams.setDisableProxy(false);
            // Media caching is requested only for items that have a videoId.
            if (!TextUtils.isEmpty(bean.videoId)) {
                playParams.setCacheMedia(true);
            }
            // Past the earlier check, an inactive Wi-Fi means the connection was not ready. On
            // Wi-Fi with completed false, none of these load-control settings is applied.
            if (!NetworkHelper.isWifiActive() || bean.completed) {
                playParams.setUseCustomLoadControl(true);
                playParams.setPreloadMode(0);
                // When forced, preload mode 0 is also set on the player itself, not only in the
                // params.
                if (FullscreenChecker.isPreloadModeForced()) {
                    this.player.setPreloadMode(0);
                }
            }
            // Keeps the opened stream paused until start(); setPlayData sets this flag to true
            // instead.
            this.player.setPlayWhenReady(false);
            this.player.openPlay(playParams);
            this.playerBean = bean;
            logState("startInBackground->openPlay ", bean);
            if (PerfLogger.isDebugEnabled()) {
                PerfLogger.logAll("RealPlayerSdk", "" + this + " startInBackground:" + bean);
            }
            Logger.logInfo("RealPlayerSdk", "startInBackground: playUrl:" + playUrl);
            return true;
        }
    }

    @Override // com.vivo.video.player.realsdk.AbstractPlayer
    public float getSpeed() {
        return this.speed;
    }

    @Override // com.vivo.video.player.realsdk.AbstractPlayer
    public Constants.PlayerState getCurrentPlayState() {
        return this.playState;
    }

    /**
     * The speed is stored before the null check, so it survives even when there is no player.
     */
    @Override // com.vivo.video.player.realsdk.AbstractPlayer
    public void setSpeed(float speed2) {
        this.speed = speed2;
        UnitedPlayer unitedPlayer = this.player;
        if (unitedPlayer != null) {
            unitedPlayer.setSpeed(speed2);
        }
    }

    /**
     * Returns false after release.
     */
    @Override // com.vivo.video.player.realsdk.AbstractPlayer
    public boolean isPlaying() {
        UnitedPlayer unitedPlayer = this.player;
        if (unitedPlayer == null) {
            return false;
        }
        return unitedPlayer.isPlaying();
    }

    /**
     * Hook for subclasses, run on PREPARED before the state listener's onPrepared.
     */
    protected void onPrepareState() {
    }

    /**
     * Hook for subclasses, run once on the first STARTED state, with true.
     */
    protected void onStarting(boolean firstTime) {
    }

    /**
     * Removes any earlier listener before adding a new one, so calling init twice does not deliver
     * each event twice. A fresh PlayerInfoForwarder and PlayerListenerImpl are made on each call,
     * and the latter resets its first-render flag.
     */
    protected void createMediaPlayer() {
        UnitedPlayer unitedPlayer = this.player;
        if (unitedPlayer != null) {
            if (this.playerListener != null) {
                logState("removePlayListener1 ", null);
                unitedPlayer.removePlayListener(this.playerListener);
            }
            this.player.setScreenOnWhilePlaying(true);
            this.player.setWakeMode(GlobalContext.getContext(), 10);
            this.player.setOnErrorListener(this.errorHandler);
            this.player.setOnInfoListener(new PlayerInfoForwarder(this));
            this.playerListener = new PlayerListenerImpl(this);
            logState("addPlayListener", null);
            this.player.addPlayListener(this.playerListener);
        }
    }

    /**
     * Queues a task on the shared pool only when debug logging is on, or when more than 10 players
     * are live and warn logging is on. For example, with 11 live players, warn logging on and
     * debug logging off, a task is queued; with 10 live players it is not.
     */
    private void scheduleCleanup(final IMediaPlayer mediaPlayer, final boolean register) {
        boolean schedule = true;
        if (!PerfLogger.isDebugEnabled() && (playCount.get() <= 10 || !PerfLogger.isWarnLogEnabled())) {
            schedule = false;
        }
        if (schedule) {
            ExecutorUtils.getThreadPoolExecutor().execute(new Runnable() {

                public void run() {
                }
            });
        }
    }

    /**
     * Binds the container's player view to this player; does nothing when the player is released.
     * playerView is assigned before its null check, so a container without a view leaves pause
     * with nothing to act on.
     */
    @Override // com.vivo.video.player.realsdk.AbstractPlayer
    public void setConfig(PlayerContainerView containerView) {
        UnitedPlayer unitedPlayer = this.player;
        if (unitedPlayer == null) {
            return;
        }
        this.playerView = containerView.getUnitedPlayerView();
        UnitedPlayerView unitedPlayerView = this.playerView;
        if (unitedPlayerView == null) {
            return;
        }
        unitedPlayerView.setPlayer(unitedPlayer);
    }

    // Proxy cache is currently always disabled.
    public static boolean isProxyCacheEnabled(PlayerBean playerBean) {
        return false;
    }

    /**
     * Loads a bean for immediate playback. With a FileDescriptor, it sets that as the data source,
     * prepares asynchronously and starts once prepared. Otherwise it opens the playable URL with
     * playWhenReady set. Both failure paths report error "20000" with code -1.
     */
    @Override // com.vivo.video.player.realsdk.AbstractPlayer
    public void setPlayData(final PlayerBean playerBean) {
        logState("startPlay start ", playerBean);
        this.playerBean = playerBean;
        if (playerBean != null) {
            VideoUtils.decodeUrl(playerBean.videoId);
        }
        UnitedPlayer unitedPlayer = this.player;
        if (unitedPlayer == null) {
            return;
        }
        if (playerBean != null) {
            FileDescriptor fd = playerBean.getFileDescriptor();
            if (fd != null) {
                try {
                    unitedPlayer.setDataSource(fd);
                    // This path skips the URL handling below, so setStopWorkWhenPause, the
                    // playback index and the opened flag are left unchanged.
                    this.player.prepareAsync();
                    this.player.setOnPreparedListener(new OnPreparedListener() {

                        @Override // com.vivo.playersdk.player.base.IMediaPlayer.OnPreparedListener
                        public void onPrepared(IMediaPlayer mp) {
                            RealPlayer.this.player.start();
                        }
                    });
                    return;
                } catch (IOException e) {
                    e.printStackTrace();
                    ErrorListener errorListener2 = this.errorListener;
                    if (errorListener2 != null) {
                        errorListener2.onError(this.self, "20000", -1);
                    }
                    return;
                }
            }
        }
        // Applied only on the URL path.
        this.player.setStopWorkWhenPause(true);
        if (playerBean != null) {
            playerBean.createTime = System.currentTimeMillis();
        }
        String playUrl = VideoUtils.getPlayableUri(playerBean.videoUri);
        if (!TextUtils.isEmpty(playUrl)) {
            PlayerParams playParams = new PlayerParams(playUrl);
            // Traffic statistics are turned on only for content that is not a local content URI.
            playParams.setOpenTrafficStat(!VideoUtils.isLocalContentUri(playerBean.videoUri));
            logState("startPlay ", playerBean);
            if (!TextUtils.isEmpty(playerBean.videoId)) {
                playParams.setCacheMedia(true);
            }
            // Unlike canPlay, the stream plays as soon as it is ready.
            this.player.setPlayWhenReady(true);
            if (!TextUtils.isEmpty(playerBean.videoId)) {
                playParams.setContentId(playerBean.videoId);
            }
            if (isProxyCacheEnabled(playerBean)) {
                Logger.debugLog("RealPlayerSdk", "use proxy cache");
                playParams.setReadTimeoutMillis(Integer.MAX_VALUE);
                playParams.setUseProxyCache(true);
            } else {
                Logger.debugLog("RealPlayerSdk", "use origin player");
            }
            // openPlay is skipped only for a first play of a muted fullscreen bean with retryCount
            // 0 and playback index 0 on a wrapper not yet opened; that case relies on the stream
            // already opened by canPlay. For example, index 0 on a fresh wrapper skips openPlay,
            // but after a retry (retryCount 1) openPlay is called.
            if (!playerBean.isMuted() || !playerBean.isFullScreen() || playerBean.retryCount != 0 || playerBean.getPlaybackIndex() != 0 || this.opened) {
                if (PerfLogger.isDebugEnabled()) {
                    Logger.logInfo("RealPlayerSdk", "" + this + " openPlay()");
                }
                logState("openPlay ", playerBean);
                this.player.getCurrentPlayState();
                this.player.openPlay(playParams);
            } else {
                if (PerfLogger.isDebugEnabled()) {
                    Logger.logInfo("RealPlayerSdk", "" + this + " start()");
                }
                if (PerfLogger.isDebugEnabled()) {
                    ToastUtils.showText("not openPlay, use preload cache");
                }
                logState("start1 ", playerBean);
            }
            // Setting opened and raising the index, e.g. from 0 to 1, makes a replay of the same
            // bean or any later call on this wrapper take the openPlay branch.
            this.opened = true;
            playerBean.setPlaybackIndex(playerBean.getPlaybackIndex() + 1);
            // The extractor data source is set on the pool thread. player is read when the task
            // runs, so a release in between is logged rather than acted on, and any exception is
            // logged.
            ExecutorUtils.getThreadPoolExecutor().execute(new Runnable() {

                public void run() {
                    try {
                        if (RealPlayer.this.player == null) {
                            Logger.logError("RealPlayerSdk", "setExtractorDataSource error.mPlayerImpl is null ");
                        } else if (TextUtils.isEmpty(playUrl)) {
                            Logger.logError("RealPlayerSdk", "setExtractorDataSource error.playUrl:" + playUrl);
                        } else {
                            RealPlayer.this.player.setExtractorDataSource(GlobalContext.getContext(), Uri.parse(playUrl));
                        }
                    } catch (Exception e) {
                        Logger.logException(e);
                    }
                }
            });
        } else {
            // An empty playable URL produces the same error as a failed file descriptor.
            ErrorListener errorListener3 = this.errorListener;
            if (errorListener3 != null) {
                errorListener3.onError(this.self, "20000", -1);
            }
        }
    }

    /**
     * Ignored when there is no player or the listener is null. The forwarder holds the listener
     * weakly, so the caller must keep its own reference or seek completions are dropped.
     */
    @Override // com.vivo.video.player.realsdk.AbstractPlayer
    public void setSeekListener(PlayerReadyListener listener) {
        if (this.player != null && listener != null) {
            this.player.setOnSeekCompleteListener(new SeekCompleteForwarder(this, listener));
        }
    }

    /**
     * Sends the code as text with -1 as the numeric argument, whereas errorHandler passes the SDK
     * code in both.
     */
    protected void reportError(int errorCode) {
        ErrorListener errorListener2 = this.errorListener;
        if (errorListener2 != null) {
            errorListener2.onError(this.self, String.valueOf(errorCode), -1);
        }
    }

    /**
     * Builds the log array only when debug logging is on, falling back to the stored bean when
     * none is given and logging only its title.
     */
    private void logState(String from, PlayerBean playerBean) {
        PlayerBean newPlayerBean;
        if (PerfLogger.isDebugEnabled()) {
            Object[] objArr = new Object[8];
            objArr[0] = from;
            objArr[1] = "; player:";
            objArr[2] = ", mPlayerImpl:";
            objArr[3] = this.player;
            objArr[4] = ", mPlayerListener:";
            objArr[5] = this.playerListener;
            objArr[6] = ", playBean:";
            if (playerBean == null) {
                newPlayerBean = this.playerBean;
            } else {
                newPlayerBean = playerBean;
            }
            objArr[7] = newPlayerBean == null ? null : newPlayerBean.title;
            PerfLogger.logAll("RealPlayerSdkTEST", objArr);
        }
    }

    /**
     * Passes bytes as the listener's time value and ignores percent. Callers supply a simulated
     * size, the buffered position or the SDK's speed.
     */
    protected void onBufferProgress(long bytes, int percent) {
        TimeListener timeListener = this.progressListener;
        if (timeListener != null) {
            timeListener.onTimeChanged(this.self, bytes);
        }
    }

    /**
     * Forwards SDK info events while the wrapper is still reachable. It returns false in every
     * case, so the SDK sees the event as not consumed.
     */
    private static class PlayerInfoForwarder implements OnInfoListener {
        private WeakReference<RealPlayer> owner;

        public PlayerInfoForwarder(RealPlayer playerImpl) {
            this.owner = new WeakReference<>(playerImpl);
        }

        @Override // com.vivo.playersdk.player.base.IMediaPlayer.OnInfoListener
        public boolean onInfo(IMediaPlayer mp, int what, int extra) {
            RealPlayer playerImpl = this.owner.get();
            if (playerImpl == null || playerImpl.infoListener == null) {
                return false;
            }
            if (playerImpl.self != null) {
                playerImpl.infoListener.onInfo(playerImpl.self, what, extra);
            }
            return false;
        }
    }

    /**
     * Holds both the wrapper and the listener weakly and drops the event if either has been
     * collected; exceptions from the listener are logged.
     */
    private static class SeekCompleteForwarder implements OnSeekCompleteListener {
        private WeakReference<PlayerReadyListener> listenerRef;
        private WeakReference<RealPlayer> ownerRef;

        public SeekCompleteForwarder(RealPlayer player, PlayerReadyListener listener) {
            this.listenerRef = new WeakReference<>(listener);
            this.ownerRef = new WeakReference<>(player);
        }

        @Override // com.vivo.playersdk.player.base.IMediaPlayer.OnSeekCompleteListener
        public void onSeekComplete(IMediaPlayer mp) {
            if (this.listenerRef != null && this.ownerRef != null) {
                try {
                    PlayerReadyListener listener = this.listenerRef.get();
                    RealPlayer playerImpl = this.ownerRef.get();
                    if (listener != null) {
                        if (playerImpl != null) {
                            Logger.debugLog("RealPlayerSdk", "onSeekComplete");
                            listener.onPlayerReady(playerImpl.self);
                        }
                    }
                } catch (Exception e) {
                    Logger.logException(e);
                }
            }
        }
    }

    /**
     * Called once per constructor; removePlayer undoes it on release.
     */
    private void registerPlayer(UnitedPlayer player2) {
        playerRefs.add(new WeakReference<>(player2));
    }

    /**
     * Removes only the first entry whose referent is this exact player instance, compared by
     * identity. Entries whose referent has been cleared are passed over, and an exception during
     * iteration is logged.
     */
    private void removePlayer(UnitedPlayer player2) {
        try {
            Iterator<WeakReference<UnitedPlayer>> iterator = playerRefs.iterator();
            while (iterator.hasNext()) {
                WeakReference<UnitedPlayer> playerWeakReference = iterator.next();
                if (playerWeakReference != null && playerWeakReference.get() != null && playerWeakReference.get() == player2) {
                    iterator.remove();
                    return;
                }
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    /**
     * Translates SDK player states and buffering events into calls on the wrapper's listeners.
     * Each instance tracks its own first render, and it does nothing once the wrapper has been
     * collected.
     */
    private static class PlayerListenerImpl implements IPlayerListener {
        private boolean firstRender = true;
        private WeakReference<RealPlayer> owner;

        public PlayerListenerImpl(RealPlayer playerImpl) {
            this.owner = new WeakReference<>(playerImpl);
        }

        private RealPlayer getOwner() {
            WeakReference<RealPlayer> weakReference = this.owner;
            return weakReference == null ? null : weakReference.get();
        }

        @Override // com.vivo.playersdk.player.base.IPlayerListener
        public void onStateChanged(Constants.PlayerState newplayerState) {
            RealPlayer realPlayer = getOwner();
            if (realPlayer != null) {
                realPlayer.playState = newplayerState;
                if (PerfLogger.isDebugEnabled()) {
                    String str = realPlayer.playerBean == null ? null : realPlayer.playerBean.title;
                    Logger.logInfo("RealPlayerSdk", realPlayer + " onStateChanged: " + newplayerState.name() + ", title:" + str);
                }
                switch (newplayerState) {
                    case IDLE:
                        PlayerStateListener playerStateListener = realPlayer.eventListener;
                        if (playerStateListener != null) {
                            playerStateListener.onIdle();
                            break;
                        }
                        break;
                    // INITIALIZED and PREPARING both report onPreparing plus a simulated buffer
                    // size. For example, a draw of 37 gives (37 + 100) * 1024 = 140288 bytes.
                    case INITIALIZED:
                        PlayerStateListener playerStateListener2 = realPlayer.eventListener;
                        if (playerStateListener2 != null) {
                            playerStateListener2.onPreparing();
                        }
                        realPlayer.onBufferProgress(realPlayer.randomBufferSize(), 0);
                        break;
                    case PREPARED:
                        realPlayer.onPrepareState();
                        PlayerStateListener playerStateListener3 = realPlayer.eventListener;
                        if (playerStateListener3 != null) {
                            playerStateListener3.onPrepared();
                            break;
                        }
                        break;
                    case PREPARING:
                        PlayerStateListener playerStateListener4 = realPlayer.eventListener;
                        if (playerStateListener4 != null) {
                            playerStateListener4.onPreparing();
                        }
                        realPlayer.onBufferProgress(realPlayer.randomBufferSize(), 0);
                        break;
                    // On the first STARTED only, a bean whose className matches one of the two
                    // listed view classes gets a timestamp if it has none and is marked prepared.
                    // onStarting(true) then goes to the listener and the hook, and startPending is
                    // cleared so later starts fire onStarted alone.
                    case STARTED:
                        if (realPlayer.startPending) {
                            if (realPlayer.playerBean != null && (TextUtils.equals(realPlayer.playerBean.className, "com.vivo.video.online.shortvideo.player.fullscreen.ShortVideoPreFullScreenRollControlView") || TextUtils.equals(realPlayer.playerBean.className, "com.vivo.video.online.shortvideo.player.fullscreen.ShortVideoFullScreenRollControlView"))) {
                                if (realPlayer.playerBean.timestamp == 0) {
                                    realPlayer.playerBean.timestamp = System.currentTimeMillis();
                                }
                                realPlayer.playerBean.setPrepared(true);
                            }
                            PlayerStateListener playerStateListener5 = realPlayer.eventListener;
                            if (playerStateListener5 != null) {
                                playerStateListener5.onStarting(realPlayer.startPending);
                            }
                            realPlayer.onStarting(realPlayer.startPending);
                            realPlayer.startPending = false;
                        }
                        PlayerStateListener playerStateListener6 = realPlayer.eventListener;
                        if (playerStateListener6 != null) {
                            playerStateListener6.onStarted();
                            break;
                        }
                        break;
                    // END and STOPPED are both reported as onStopped.
                    case END:
                    case STOPPED:
                        PlayerStateListener playerStateListener7 = realPlayer.eventListener;
                        if (playerStateListener7 != null) {
                            playerStateListener7.onStopped();
                            break;
                        }
                        break;
                    case PLAYBACK_COMPLETED:
                        realPlayer.playbackCompleted = true;
                        PlayerStateListener playerStateListener8 = realPlayer.eventListener;
                        if (playerStateListener8 != null) {
                            playerStateListener8.onCompleted();
                            break;
                        }
                        break;
                    case PAUSED:
                        PlayerStateListener playerStateListener9 = realPlayer.eventListener;
                        if (playerStateListener9 != null) {
                            playerStateListener9.onPaused();
                            break;
                        }
                        break;
                    // The first render for this listener overwrites the bean's timestamp,
                    // including one set at STARTED, and clears prepared; every render start asks
                    // the listener to hide its cover.
                    case RENDER_STARTED:
                        if (this.firstRender && realPlayer.playerBean != null) {
                            realPlayer.playerBean.timestamp = System.currentTimeMillis();
                            realPlayer.playerBean.setPrepared(false);
                            this.firstRender = false;
                        }
                        PlayerStateListener playerStateListener10 = realPlayer.eventListener;
                        if (playerStateListener10 != null) {
                            playerStateListener10.onLivingHideCover();
                            break;
                        }
                        break;
                    // Buffering start and end both report onPreparing. The logged size and the
                    // forwarded size are separate random draws, so they usually differ.
                    case BUFFERING_START:
                    case BUFFERING_END:
                        PlayerStateListener playerStateListener11 = realPlayer.eventListener;
                        if (playerStateListener11 != null) {
                            playerStateListener11.onPreparing();
                        }
                        Logger.logInfo("RealPlayerSdk", "onBufferingUpdate: speed byte: " + realPlayer.randomBufferSize());
                        realPlayer.onBufferProgress(realPlayer.randomBufferSize(), 0);
                        break;
                }
            }
        }

        @Override // com.vivo.playersdk.player.base.IPlayerListener
        public void onVideoSizeChanged(int videoWidth, int videoHeight) {
            RealPlayer realPlayer = getOwner();
            if (realPlayer != null) {
                if (realPlayer.videoSizeListener != null) {
                    realPlayer.videoSizeListener.onDisplaySizeChanged(realPlayer.self, videoWidth, videoHeight);
                }
            }
        }

        @Override // com.vivo.playersdk.player.base.IPlayerListener
        public void onBufferingUpdate(int percent) {
            RealPlayer realPlayer = getOwner();
            if (realPlayer != null) {
                Logger.logInfo("RealPlayerSdk", "onBufferingUpdate: percent: " + percent + ", buffer position:" + realPlayer.getBufferedPosition());
                realPlayer.onBufferProgress(realPlayer.getBufferedPosition(), percent);
            }
        }

        @Override // com.vivo.playersdk.player.base.IPlayerListener
        public void onBufferingSpeedUpdate(long speedByteMillis) {
            RealPlayer realPlayer = getOwner();
            if (realPlayer != null) {
                realPlayer.onBufferProgress(speedByteMillis, 0);
            }
        }

        @Override // com.vivo.playersdk.player.base.IPlayerListener
        public void onError(int errorCode, String msg, Map<String, Object> handleParams) {
            RealPlayer realPlayer = getOwner();
            if (realPlayer != null) {
                realPlayer.reportError(errorCode);
            }
        }

        @Override // com.vivo.playersdk.player.base.IPlayerListener
        public void onReleased() {
            RealPlayer realPlayer = getOwner();
            if (realPlayer != null) {
                this.owner.get().logState("onReleased", this.owner.get().playerBean);
                PlayerStateListener playerStateListener = realPlayer.eventListener;
                if (playerStateListener != null) {
                    playerStateListener.onReleased();
                }
            }
        }

        /**
         * Track changes are not used by this player.
         */
        @Override // com.vivo.playersdk.player.base.IPlayerListener
        public void onTrackChanged(int trackType) {
        }

        /**
         * SDK commands are not used by this player.
         */
        @Override // com.vivo.playersdk.player.base.IPlayerListener
        public void onCmd(Constants.PlayCMD play_cmd) {
        }
    }
}

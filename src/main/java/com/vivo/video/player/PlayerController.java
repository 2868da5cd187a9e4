/*
 * Wraps one AbstractPlayer engine chosen by PlayerType. It turns the engine's state, error,
 * buffer, info, seek and size events into a local State and forwards them to a single
 * PlayerListener. Play requests go from startPlayBean or playWithReset into startPlayInternal,
 * which resumes a playing or prepared player or falls through to doPlay; doPlay checks the source
 * with checkUriAvailable, requests audio focus and hands the PlayerBean to the engine. While
 * playing, a Handler-posted Runnable polls the position every mUpdateInterval milliseconds, writes
 * it into the bean and reports it. The PlayerModel store holds the current bean, and the
 * AudioManager is static, so all instances share it.
 */
package com.vivo.video.player;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.session.MediaSession;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;

import com.vivo.playersdk.common.Constants;
import com.vivo.video.player.model.PlayerModelMarker;
import com.vivo.video.player.realsdk.AbstractPlayer;
import com.vivo.video.player.realsdk.PlayerOptions;
import com.vivo.video.player.provider.PlayerRegistry;
import com.vivo.video.player.error.ErrorHandler;
import com.vivo.video.player.error.NetworkErrorHandler;
import com.vivo.video.player.info.InfoListener;
import com.vivo.video.player.listener.common.ErrorListener;
import com.vivo.video.player.listener.common.PlayerStateListener;
import com.vivo.video.player.callback.PlayerMarkerCallback;
import com.vivo.video.player.utils.VideoUtils;

import app.core.GlobalContext;
import app.util.ExecutorUtils;
import app.util.NetworkHelper;
import app.util.PerfLogger;
import e.b.c.a.handler.MainHandler;
import e.b.c.a.lifecycle.ActivityLifecycleMonitor;
import e.b.c.a.log.Logger;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * Provide general methods for playing video, user display view and video Uri.
 *
 */
public class PlayerController {

    private static final String TAG = "PlayerController";
    /**
     * Copied into the bean's className and viewClass by doPlay just before the engine gets the
     * bean, so set these before starting playback.
     */
    public String sourceTag;
    public Class sourceClass;
    public boolean needsRecreate;

    /**
     * Controller-side view of playback; engine callbacks update it, and start, stop, reset and
     * notifyPaused also set it directly. isPrepared treats PREPARED, STARTED and PAUSED as
     * prepared.
     */
    public enum State {
        IDLE,
        PREPARING,
        PREPARED,
        STARTED,
        PAUSED,
        STOPPED
    }

    /**
     * isBufferRetryExceeded compares with a strict greater-than, so the limit trips at a count of
     * 3. In retryPlay the first call for a URL sets the count to 0, the next same-URL calls raise
     * it to 1 and 2 and reset the engine, and the one after that (count 3) releases the
     * controller.
     */
    private static final int MAX_BUFFER_RETRY_COUNT = 2;

    private Handler mHandler;
    private PlayerListener mCallback;
    protected AudioManager.OnAudioFocusChangeListener mAudioFocusChangeListener;
    /**
     * Static, so it is fetched once from the global context by the first initPlayer and shared by
     * every controller.
     */
    private static AudioManager mAudioManager;
    /**
     * Created lazily by startPositionUpdates and set to null by stopPositionUpdates, so each
     * restart of polling builds a fresh Runnable.
     */
    private Runnable mUpdateCallbackWithPosition;
    /**
     * Delay in milliseconds between position polls; the default 1000 gives one update per second
     * while playing.
     */
    private int mUpdateInterval = 1000;
    private PlayerModel mPlayerBeanStore;
    private PlayerControllerViewLayerType mLayerType = PlayerControllerViewLayerType.LAYER_NONE;
    private State mPlayerState = State.IDLE;
    private AbstractPlayer mPlayer;
    private PlayerType mPlayerType;
    /**
     * Set by requestPause and cleared by clearPauseByUser, so callers can tell a user pause from a
     * system pause.
     */
    private boolean mPauseByUser;
    /**
     * Guards release so the engine release and the onReleased callback run at most once per
     * controller.
     */
    private boolean mReleased = false;
    /**
     * True while this controller holds audio focus. requestAudioFocus(false) skips the request
     * when it is set, and focus loss events clear it.
     */
    private boolean mShouldRequestAudioFocus = false;

    private MediaSession mMediaSession;
    /**
     * Default handler for engine and URI errors; setErrorHandler can replace it, and a null
     * handler disables error dispatch.
     */
    private ErrorHandler mErrorHandler = new NetworkErrorHandler();
    private InfoListener mInfoListener;
    private PlayerErrorType mLastError;
    private boolean mMutePlay = false;
    /**
     * Counts consecutive retryPlay calls on the same URL; a successful onStarted resets it to 0.
     */
    private int mBufferRetryCount = 0;
    /**
     * The URL retryPlay last worked on, used to tell a retry of the same source from a switch to a
     * new one.
     */
    private String mCurrentUrl;
    /**
     * Set when tryPrepare gets a positive canPlay from the engine and cleared on any engine error;
     * with mSourceOpened and mHasStarted it drives isWaitingToOpen and needsStartAfterLoad.
     */
    private boolean mSourceSet = false;
    private boolean mSourceOpened = false;
    private boolean mHasStarted = false;
    /**
     * Passed to PlayerModel.onRetryFailed by onNetworkUnavailable; it overrides no listener
     * methods.
     */
    private PlayerModel.PlayerBeanStoreListener mBeanStoreListener = new PlayerModel.PlayerBeanStoreListener() {
    };

    /**
     * The overloads default the bean to null, useSurfaceView to false and options to null.
     */
    public PlayerController(PlayerType playerType) {
        this(playerType, null);
    }

    public PlayerController(PlayerType playerType, PlayerBean playerBean) {
        this(playerType, playerBean, false);
    }

    public PlayerController(PlayerType playerType, PlayerBean playerBean, boolean useSurfaceView) {
        this(playerType, playerBean, useSurfaceView, null);
    }

    /**
     * mPlayerType must be set before initPlayer, because it decides whether the engine is created
     * fresh or taken from the bean.
     */
    public PlayerController(PlayerType playerType, PlayerBean playerBean, boolean useSurfaceView, PlayerOptions playerOptions) {
        mPlayerType = playerType;
        initPlayer(playerBean, useSurfaceView, playerOptions);
    }

    /**
     * Obtains or creates the engine, makes sure the bean store exists, then installs every engine
     * listener, each of which writes back into this controller's state and forwards to mCallback.
     * The listener order matters little, but all of them must be installed before any play call,
     * since the state methods depend on them.
     */
    private void initPlayer(PlayerBean bean, boolean useSurfaceView, PlayerOptions options) {
        if (mAudioManager == null) {
            mAudioManager = (AudioManager) GlobalContext.getContext().getSystemService(Context.AUDIO_SERVICE);
        }
        Logger.debugLogFormat(TAG, "live RealPlayer.create(type):", mPlayerType);
        // For IJK_PLAYER any bean is ignored, and a new engine is created unless the current one
        // is already IJK; during construction mPlayer is null, so one is always created.
        if(mPlayerType == PlayerType.IJK_PLAYER){
            if(mPlayer == null || mPlayer.getPlayerType() != PlayerType.IJK_PLAYER){
                mPlayer = AbstractPlayer.create(mPlayerType);
                mPlayer.init();
            }
        }else{
            // Other player types reuse a pre-created engine carried on the bean, unless it is
            // absent or already released, in which case a new one is built with the surface choice
            // and options.
            mPlayer = bean == null ? null : bean.player;
            if (mPlayer == null || mPlayer.isRelease()) {
                mPlayer = AbstractPlayer.create(mPlayerType, useSurfaceView, options);
                mPlayer.init();
            } else {
                Logger.debugLog(TAG, "video use pre-create sdk");
            }
        }
        Logger.debugLogFormat(TAG, "use video player:", mPlayer);
        if (mPlayerBeanStore == null) {
            mPlayerBeanStore = new PlayerModel();
        }
        // On any engine error the controller drops back to IDLE and forgets the prepared source,
        // so a later tryPrepare can prepare again.
        mPlayer.setErrorListener(new ErrorListener() {
            @Override
            public void onError(AbstractPlayer player, String playerErrorType, int details) {
                Logger.logError(TAG, "onError: main: " + playerErrorType + ", sub: " + details);
                mPlayerState = State.IDLE;
                mSourceSet = false;

                // For the error type string "100009" only the state reset above happens; neither
                // the error handler nor the callback is told.
                if (TextUtils.equals(playerErrorType, String.valueOf(100009))) {
                    return;
                }
                if (mCallback != null && mErrorHandler != null) {
                    // Once retryPlay has exceeded its buffer retry budget, further errors are not
                    // handed to the handler, so the release done there is final.
                    if(!isBufferRetryExceeded()){
                        mErrorHandler.handleError(playerErrorType, PlayerController.this, mCallback);
                    }
                }
            }
        });
        mPlayer.setStateListener(new PlayerStateListener() {
            @Override
            public void onIdle() {
                mPlayerState = State.IDLE;
            }

            @Override
            public void onPrepared() {
                mLastError = null;
                mPlayerState = State.PREPARED;
                // Reports position 0 so listeners start a fresh source from the beginning.
                resetPosition();
                if (mCallback != null) {
                    mCallback.onPrepared();
                }
            }

            @Override
            public void onPreparing() {
                mLastError = null;
                mPlayerState = State.PREPARING;
                if (mCallback != null) {
                    mCallback.onPreparing();
                }
            }

            @Override
            public void onCompleted() {
                // The position is reset to 0 before onCompleted fires, and any exception thrown by
                // the callback is logged rather than passed back into the engine.
                mPlayerState = State.IDLE;
                try {
                    if (mCallback != null) {
                        mCallback.onPlayPositionUpdate(0);
                    }
                    if (mCallback != null) {
                        mCallback.onCompleted();
                    }
                } catch (Exception e) {
                    Logger.logException(e);
                }
            }

            @Override
            public void onStarted() {
                mLastError = null;
                mPlayerState = State.STARTED;
                // A successful start restores the full buffer retry budget for later failures.
                resetBufferRetryCount();
                if (mCallback != null) {
                    mCallback.onStarted();
                }
                startPositionUpdates();
            }

            @Override
            public void onStarting(boolean start) {
                if (mCallback != null) {
                    mCallback.onStarting(start);
                }
            }

            @Override
            public void onPaused() {
                // The previous state is captured before it is overwritten, so
                // onPaused(originState) can tell, for example, a pause from STARTED from a pause
                // during PREPARING.
                State originState = mPlayerState;
                mPlayerState = State.PAUSED;
                if (mCallback != null) {
                    mCallback.onPaused();
                }
                if (mCallback != null) {
                    mCallback.onPaused(originState);
                }
                // The pause stops polling without reporting 0, so the last position stays on
                // screen; onStopped below passes true and resets it to 0.
                stopPositionUpdates(false);
            }

            @Override
            public void onStopped() {
                mPlayerState = State.STOPPED;
                if (mCallback != null) {
                    mCallback.onStopped();
                }
                stopPositionUpdates(true);
            }

            @Override
            public void onLivingHideCover() {
                if (mCallback != null) {
                    mCallback.onLivingHideCover();
                }
            }

            @Override
            public void onReleased() {
                Logger.logInfo(TAG, "really onReleased");
                mPlayerState = State.IDLE;
                // mCallback is read once into a local, so the null check and the call use the same
                // listener.
                PlayerListener callback = mCallback;
                if (callback != null) {
                    callback.onReleased();
                }
            }
        });


        mPlayer.setBufferListener((source, speed) -> {
            if (mCallback != null) {
                mCallback.onBufferingUpdate(speed);
            }
        });

        // Info events go to both the main callback and the optional separate InfoListener.
        mPlayer.setInfoListener((source, mainType, details) -> {
            Logger.logInfo(TAG, "onInfo: main: " + mainType + ", sub: " + details);
            if(mCallback != null){
                mCallback.onInfo(mainType,details);
            }
            if(mInfoListener != null){
                mInfoListener.onInfo(mainType, details);
            }
        });

        // After a seek the listener is notified first. If the player was STARTED and the engine
        // reports completion, the engine is started directly, which skips start()'s URI check and
        // audio focus request.
        mPlayer.setSeekListener(source -> {
            PlayerListener callback = mCallback;
            if (callback != null) {
                callback.onSeekCompleted();
            }
            if (shouldResumeAfterSeek()) {
                mHasStarted = true;
                mPlayer.start();
            }
        });

        mPlayer.setVideoSizeListener((source, width, height) -> {
            Logger.debugLog(TAG, "live setOnVideoSizeChangedListener");
            PlayerListener callback = mCallback;
            if (callback != null) {
                callback.onVideoSizeChanged(width, height);
            }
        });
        mPlayer.setComponent(new ControllerHolder(this));
        mPlayer.setMarkerCallback(new PlayerMarkerCallback() { });
    }


    /**
     * Takes effect at the next reschedule in updatePlayPosition, not on a tick already queued.
     */
    public void setUpdateInterval(int updateInterval) {
        this.mUpdateInterval = updateInterval;
    }

    public int getUpdateInterval() {
        return mUpdateInterval;
    }

    public boolean isPreparing() {
        return mPlayerState == State.PREPARING;
    }

    public boolean isReleased() {
        return mReleased;
    }

    /**
     * Works only for IJK_PLAYER and only when the current bean has a URI. A new or different URL
     * resets the count to 0 and resets the engine. The same URL raises the count and resets the
     * engine until the count passes MAX_BUFFER_RETRY_COUNT, then releases the controller instead.
     */
    public void retryPlay() {
        PlayerBean playerBean = getPlayerBean();
        if(mPlayerType == PlayerType.IJK_PLAYER){
            if(playerBean != null && playerBean.videoUri != null){
                if(TextUtils.isEmpty(mCurrentUrl)){
                    mCurrentUrl = playerBean.videoUri.toString();
                    mBufferRetryCount = 0;
                    mPlayer.reset();
                }else{
                    if(mCurrentUrl.equals(playerBean.videoUri.toString())){
                        mBufferRetryCount ++;
                        if(isBufferRetryExceeded()){
                            release();
                        }else{
                            mPlayer.reset();
                        }
                    }else{
                        mCurrentUrl = playerBean.videoUri.toString();
                        mBufferRetryCount = 0;
                        mPlayer.reset();
                    }
                }
            }
        }
    }

    /**
     * The MediaSession is dropped first, so headset buttons stop reaching this player. The engine
     * is paused only from playing, preparing or idle; in any other state a warning and a call
     * stack are logged. notifyPaused runs in both cases, so listeners always get onPaused.
     */
    public void pause() {
        Logger.debugLog(TAG, "pause by playController");
        unregisterMediaButton();
        if (isPlaying() || isPreparing() || isIdle()) {
            // Tells the engine to stop buffering while paused; start clears the same flag.
            if (mSuspendBuffering) {
                mPlayer.setSuspendBuffering(true);
            }
            mPlayer.pause();
        } else {
            Logger.logWarn(TAG, "the player is not allow to pause. " +
                    "mPlayerState:" + mPlayerState + ", playBean:" + getPlayerBean());
            PerfLogger.printCallStack();
        }
        notifyPaused();
    }

    /**
     * Audio focus is given up on every call, even a repeat one. Position polling stops with a
     * reset to 0 only for non-IJK players. The engine release and the onReleased callback happen
     * once, guarded by mReleased.
     */
    public void release() {
        Logger.logInfo(TAG, "release: start");
        releaseAudioFocus();
        if (getPlayerType() != PlayerType.IJK_PLAYER) {
            stopPositionUpdates(true);
        }
        if (!mReleased) {
            mReleased = true;
            if (mPlayer != null) {
                mPlayer.release();
            }
            mPlayerState = State.IDLE;
            PlayerListener callback = mCallback;
            if (callback != null) {
                callback.onReleased();
            }
        }
    }

    /**
     * Does nothing for IJK_PLAYER. Otherwise it resets the engine, returns to IDLE and stops
     * polling with position 0, so a full doPlay is needed afterwards.
     */
    public void reset() {
        if(mPlayerType == PlayerType.IJK_PLAYER){
            return;
        }
        mPlayer.reset();
        mPlayerState = State.IDLE;
        stopPositionUpdates(true);
    }

    /**
     * With no focus listener (focus was never requested) nothing is abandoned and the error is
     * logged with a call stack. The MediaSession is unregistered in both cases.
     */
    private void releaseAudioFocus() {
        if (mAudioFocusChangeListener != null) {
            mAudioManager.abandonAudioFocus(mAudioFocusChangeListener);
        } else {
            Logger.logError(TAG, "abandonAudioFocus: mAudioFocusChangeListener is null!");
            if (PerfLogger.isDebugEnabled()) {
                PerfLogger.logDebugLine(new Object[]{"abandonAudioFocus: mAudioFocusChangeListener is null"});
            }
            Logger.logCallStack(TAG);
        }
        unregisterMediaButton();
    }

    /**
     * Fails silently when checkUriAvailable rejects the bean; that method already reports the
     * error to the callback. Focus is re-requested even if held. The state is set to STARTED right
     * away instead of waiting for the engine's onStarted, and position polling begins at once.
     */
    public void start() {
        if (!checkUriAvailable(getPlayerBean())) {
            return;
        }
        requestAudioFocus(true);
        if (mSuspendBuffering) {
            mPlayer.setSuspendBuffering(false);
        }
        mHasStarted = true;
        mPlayer.start();
        clearPendingPause();
        mPlayerState = State.STARTED;
        startPositionUpdates();
    }

    /**
     * Always takes the reset path, so startPlayInternal goes straight to doPlay and reopens the
     * current bean.
     */
    public void restart() {
        playWithReset(true);
    }

    /**
     * Unlike pause, this gives up audio focus as well as the MediaSession, and it reports
     * onStopped to the callback directly.
     */
    public void stop() {
        mPlayer.stop();
        releaseAudioFocus();
        mPlayerState = State.STOPPED;
        if (mCallback != null) {
            mCallback.onStopped();
        }
    }

    /**
     * Sends nothing when there is no callback or no current bean.
     */
    public void refreshPlayInfo() {
        if (mCallback != null) {
            PlayerBean currentBean = mPlayerBeanStore.getPlayerBean();
            if (currentBean != null) {
                mCallback.onPlayInfoUpdate(currentBean);
            }
        }
    }

    /**
     * Removing the Runnable before posting keeps only one polling chain queued for it. post runs
     * the first tick as soon as the handler is free, not after mUpdateInterval.
     */
    private void startPositionUpdates() {
        if (mHandler == null) {
            mHandler = new MainHandler();
        }
        if (mUpdateCallbackWithPosition == null) {
            mUpdateCallbackWithPosition = this::updatePlayPosition;
        }
        mHandler.removeCallbacks(mUpdateCallbackWithPosition);
        mHandler.post(mUpdateCallbackWithPosition);
    }

    /**
     * removeCallbacksAndMessages(null) clears everything queued on this handler, not just the
     * position Runnable. With reset set, listeners see position 0; nothing happens before the
     * handler is first created.
     */
    private void stopPositionUpdates(boolean reset) {
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mUpdateCallbackWithPosition = null;
            if (reset && mCallback != null) {
                mCallback.onPlayPositionUpdate(0);
            }
        }
    }

    /**
     * One polling tick. Local videos count as playing when the engine state is STARTED, BEGIN_PLAY
     * or RENDER_STARTED; others use the engine's isPlaying. A tick that finds the player not
     * playing does not reschedule, so polling stays off until startPositionUpdates runs again.
     */
    private void updatePlayPosition() {
        boolean isCurrentPlaying;
        if (mPlayerBeanStore.getPlayerBean() != null && mPlayerBeanStore.getPlayerBean().localVideo) {
            isCurrentPlaying = mPlayer.getCurrentPlayState() != null &&
                    (mPlayer.getCurrentPlayState() == Constants.PlayerState.STARTED
                            || mPlayer.getCurrentPlayState() == Constants.PlayerState.BEGIN_PLAY
                            || mPlayer.getCurrentPlayState() == Constants.PlayerState.RENDER_STARTED);
        } else {
            isCurrentPlaying = mPlayer.isPlaying();
        }
        if (mPlayer != null && isCurrentPlaying) {
            int position = mPlayer.getCurrentPosition();
            if (mPlayerBeanStore.getPlayerBean() != null) {
                // The polled position is stored on the bean so doPlay can later resume from it.
                mPlayerBeanStore.getPlayerBean().currentPosition = position;
            }
            if (mCallback != null) {
                mCallback.onPlayPositionUpdate(position);
            }
            // A pending pause is applied on the first playing tick and then cleared.
            if (mShouldPendingPause) {
                mPlayer.pause();
                clearPendingPause();
            }
            // When the engine says this position completes playback, polling ends here instead of
            // rescheduling.
            if (mPlayer.checkPlayCompleted(position)) {
                return;
            }
            mHandler.postDelayed(mUpdateCallbackWithPosition, mUpdateInterval);
        }
    }

    public void onError(PlayerErrorType type) {
    }

    private boolean isMobileNetworkConfirmRequired() {
        return false;
    }

    private void onPlayFailed() {}

    /**
     * Runs on the main executor through WeakAudioFocusListener. Pauses call the engine directly,
     * not pause(), so the state changes only through the engine's onPaused callback and the
     * MediaSession stays registered.
     */
    private void handleAudioFocusChange(final int focusChange) {
        boolean isAppInBackground = !ActivityLifecycleMonitor.getInstance().isForeground();

        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
            case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT:
                mShouldRequestAudioFocus = true;
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
                // On permanent loss the player pauses only if it is playing and either the app is
                // in the background or no other music is active. In the foreground with other
                // music active, playback continues.
                if (mPlayer.isPlaying() && (isAppInBackground || !mAudioManager.isMusicActive())) {
                    Logger.debugLog(TAG, "pause when audio loss");
                    mShouldRequestAudioFocus = false;
                    mPlayer.pause();
                    if (mCallback != null) {
                        mCallback.onAudioLoss();
                    }
                }
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                // Transient loss, ducking included, always marks focus as lost, so the next
                // requestAudioFocus(false) asks again; playback pauses only when the app is in the
                // background.
                mShouldRequestAudioFocus = false;
                if (isAppInBackground && mPlayer.isPlaying()) {
                    Logger.debugLog(TAG, "pause whe focus change");
                    mPlayer.pause();
                    if (mCallback != null) {
                        mCallback.onAudioLoss();
                    }
                }
                break;
            default:
        }
    }

    /**
     * Needs API 21 (LOLLIPOP) and keeps at most one session per controller, so repeated focus
     * requests do not stack sessions.
     */
    private void registerMediaButton() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        if (mMediaSession != null) {
            return;
        }
        Logger.debugLog(TAG, "registerMediaButton");
        mMediaSession = new MediaSession(GlobalContext.getContext(), "player_controller");
        mMediaSession.setFlags(MediaSession.FLAG_HANDLES_MEDIA_BUTTONS | MediaSession.FLAG_HANDLES_TRANSPORT_CONTROLS);
        mMediaSession.setActive(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mMediaSession.setCallback(new MediaSession.Callback() {
                @Override
                public boolean onMediaButtonEvent(Intent mediaButtonEvent) {
                    if (mediaButtonEvent != null) {
                        KeyEvent keyEvent = mediaButtonEvent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
                        if (keyEvent == null) {
                            return true;
                        }
                        // Only key-up events of the headset hook and the play/pause keys toggle
                        // playback. A resume happens only when the video is not at its end and the
                        // app is in the foreground. Every media button event is reported as
                        // handled, even one without a KeyEvent.
                        if (keyEvent.getAction() == KeyEvent.ACTION_UP) {
                            int keycode = keyEvent.getKeyCode();
                            if (keycode == KeyEvent.KEYCODE_HEADSETHOOK ||
                                    keycode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE ||
                                    keycode == KeyEvent.KEYCODE_MEDIA_PLAY ||
                                    keycode == KeyEvent.KEYCODE_MEDIA_PAUSE) {
                                if (isPlaying()) {
                                    requestPause(true);
                                } else {
                                    if (!isNearEnd() && ActivityLifecycleMonitor.getInstance().isForeground()) {
                                        start();
                                    }
                                }
                            }
                        }
                    }
                    return true;
                }
            });
        }
    }

    /**
     * The callback is removed before the session is deactivated and released, so no button event
     * reaches the controller during teardown.
     */
    private void unregisterMediaButton() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Logger.debugLog(TAG, "unRegisterMediaButton");
        if (mMediaSession != null) {
            mMediaSession.setCallback(null);
            mMediaSession.setActive(false);
            mMediaSession.release();
            mMediaSession = null;
        }
    }


    public float getSpeed() {
        return mPlayer.getSpeed();
    }

    /**
     * True from a count of 3 upward, since MAX_BUFFER_RETRY_COUNT is 2.
     */
    public boolean isBufferRetryExceeded() {
        return mBufferRetryCount > MAX_BUFFER_RETRY_COUNT;
    }

    public boolean isSourceSet() {
        return mSourceSet;
    }

    public int getRetryLimit() {
        return 10;
    }

    public boolean isIdle() {
        return mPlayerState == State.IDLE;
    }

    public boolean isMuted() {
        return mMutePlay;
    }

    public boolean isPaused() {
        return mPlayerState == State.PAUSED;
    }

    public boolean isPauseByUser() {
        return mPauseByUser;
    }

    /**
     * Near the end means stopped within 100 ms of a duration over 100 ms, or completed by the
     * engine's own account. Example: position 59950 and duration 60000 give a gap of -50, so |gap|
     * is 50 < 100 and the result is true when not playing.
     */
    public boolean isNearEnd() {
        int position = mPlayer.getCurrentPosition();
        int duration = mPlayer.getRealDuration();

        int gap = position - duration;
        Logger.debugLogFormat(TAG, "gap:", Math.abs(gap));

        return (!isPlaying() && duration > 100 && Math.abs(gap) < 100) || mPlayer.isPlayCompleted();
    }

    /**
     * True after tryPrepare has prepared a source that doPlay has not yet opened.
     */
    public boolean isWaitingToOpen() {
        return mSourceSet && !mSourceOpened;
    }

    /**
     * True when a source was preloaded through tryPrepare but was neither opened by doPlay nor
     * started; startPlayInternal then skips its already-playing shortcut.
     */
    public boolean needsStartAfterLoad() {
        return !isSourceOpened() && mSourceSet && !mHasStarted;
    }

    public boolean isPrepared() {
        return mPlayerState == State.PREPARED || mPlayerState == State.STARTED || mPlayerState == State.PAUSED;
    }
    public boolean isSourceOpened() {
        return mSourceOpened;
    }
    /**
     * Either the controller's state or the engine may say it is playing, so this can be true while
     * mPlayerState is not STARTED.
     */
    public boolean isPlaying() {
        return mPlayerState == State.STARTED || isSdkPlaying();
    }

    public boolean isSdkPlaying(){
        return mPlayer != null && mPlayer.isPlaying();
    }

    public void requestPause(boolean pauseByUser) {
        mPauseByUser = pauseByUser;
        pause();
    }

    void clearPauseByUser() {
        mPauseByUser = false;
    }

    private boolean mShouldPendingPause;

    private void clearPendingPause() {
        mShouldPendingPause = false;
    }

    private void resetBufferRetryCount() {
        mBufferRetryCount = 0;
    }

    /**
     * The flag is kept even without an engine; the engine volume is 0 when muted and 1 otherwise.
     */
    public void setMuted(boolean mute) {
        mMutePlay = mute;
        if (mPlayer != null) {
            mPlayer.setVolume(mute ? 0 : 1);
        }
    }

    /**
     * Read by pause, which suspends buffering, and by start, which resumes it.
     */
    public void setSuspendBuffering(boolean shouldSuspendBuffering) {
        mSuspendBuffering = shouldSuspendBuffering;
    }

    private boolean mSuspendBuffering;

    /**
     * Any engine exception is logged, and 0 is returned so callers such as getReportInfo do not
     * fail.
     */
    public int getDuration() {
        int duration;
        try {
            duration = mPlayer.getDuration();
        } catch (Exception e) {
            duration = 0;
            Log.e(TAG, "getDuration: error", e);
        }
        return duration;
    }


    /**
     * Polling is restarted before the seek, so position reports continue while the seek runs.
     */
    public void seekTo(int position) {
        int seekWhere = position;
        startPositionUpdates();
        doSeek(seekWhere);
    }

    /**
     * Negative targets are clamped to 0 (for example -500 becomes 0); there is no upper clamp
     * against the duration.
     */
    public void doSeek(int seekWhere) {
        if (seekWhere < 0) {
            seekWhere = 0;
        }
        mPlayer.seekTo(seekWhere);
    }

    /**
     * The STARTED check makes isPlaying true, so the gap test inside isNearEnd fails here and the
     * result rests on the engine's isPlayCompleted.
     */
    private boolean shouldResumeAfterSeek() {
        if (getPlayerBean() == null) {
            return false;
        }
        boolean playing = mPlayerState == State.STARTED;
        return playing && isNearEnd();
    }

    /**
     * Stops polling without reporting position 0.
     */
    public void resetPositionUpdates(int position) {
        stopPositionUpdates(false);
    }

    /**
     * Checks run in order. A file descriptor always passes. If the registry reports this player
     * type available, a missing URI sends error "20000" and fails, while a non-HTTP URI passes. A
     * downloaded long video whose source maps to this player type passes. Everything else needs a
     * callback (none means fail), a connected network (else ERROR_NETWORK_UNAVAILABLE) and no
     * mobile-network confirmation.
     */
    private boolean checkUriAvailable(PlayerBean playerBean) {
        if (playerBean != null && playerBean.getFileDescriptor() != null) {
            return true;
        }
        if (PlayerRegistry.getInstance().isAvailable(getPlayerType())) {
            Uri videoUri = playerBean == null ? null : playerBean.videoUri;
            if (videoUri == null) {
                if (mErrorHandler != null && mCallback != null) {
                    mErrorHandler.handleError("20000", this, mCallback);
                }
                return false;
            }
            if (!VideoUtils.isHttpUri(videoUri)) {
                return true;
            }
        }
        if (playerBean != null && playerBean.longVideoModel != null
                && !TextUtils.isEmpty(playerBean.longVideoModel.downloadContentId) && getPlayerType() != null
                && getPlayerType() == PlayerRegistry.getInstance().getPlayTypeByName(
                playerBean.longVideoModel.downloadVideoSource)) {
            return true;
        }
        if (mCallback == null) {
            return false;
        }
        if (!NetworkHelper.isNetworkConnected()) {
            mCallback.onError(new PlayerErrorInfo(PlayerErrorType.ERROR_NETWORK_UNAVAILABLE));
            return false;
        }
        if (isMobileNetworkConfirmRequired()) {
            mCallback.onError(new PlayerErrorInfo(PlayerErrorType.ERROR_MOBILE_NETWORK_CONFIRM));
            return false;
        }
        return true;
    }

    /**
     * Request to play a video, you need to register the PlayCallback to get the play status after invocation.
     * @param needReset   If the play status is not playing, or the UI elements need to be reset,
     *                    the value should be true
     */
    public void playWithReset(boolean needReset) {
        // Passes useCache false, so doPlay leaves the bean's cache setting unchanged.
        startPlayInternal(needReset, false);
    }

    public PlayerControllerViewLayerType getLayerType() {
        return mLayerType;
    }

    public void setLayerType(PlayerControllerViewLayerType layerType) {
        this.mLayerType = layerType;
    }

    public int getBufferedPosition() {
        return mPlayer.getBufferedPosition();
    }


    public int getCurrentPosition() {
        return mPlayer.getCurrentPosition();
    }

    public State getState() {
        return mPlayerState;
    }

    /**
     * Returns null before the store exists; after construction the store always exists.
     */
    public PlayerBean getPlayerBean() {
        return mPlayerBeanStore == null ? null : mPlayerBeanStore.getPlayerBean();
    }

    public PlayerModel getPlayerBeanStore() {
        return mPlayerBeanStore;
    }

    public void setPlayerBean(PlayerBean playerBean) {
        mPlayerBeanStore.setPlayerBean(playerBean);
    }

    public float getNetSpeed() {
        return mPlayer == null ? 0 : mPlayer.getNetSpeed();
    }

    /**
     * Play figures for reports: duration, position and player type.
     */
    public Map<String, String> getReportInfo() {
        Map<String, String> info = new HashMap<>();
        info.put("duration", String.valueOf(getDuration()));
        info.put("position", String.valueOf(getCurrentPosition()));
        info.put("player_type", String.valueOf(getPlayerType()));
        return info;
    }

    public PlayerType getPlayerType() {
        return mPlayerType;
    }

    /**
     * Unlike setPlayerBean, this also pushes the new bean to the callback.
     */
    public void updatePlayInfo(PlayerBean playerBean) {
        setPlayerBean(playerBean);
        if (mCallback != null) {
            mCallback.onPlayInfoUpdate(playerBean);
        }
    }

    public void setErrorHandler(ErrorHandler errorHandler) {
        this.mErrorHandler = errorHandler;
    }

    /**
     * Returns a new empty map on each call.
     */
    public Map<String, String> getExtraHeaders() {
        return new HashMap<>();
    }

    public void setInfoListener(InfoListener infoListener) {
        mInfoListener = infoListener;
    }

    public void setPlayModel(PlayerModelMarker model) {
        mPlayerBeanStore.setModelMarker(model);
    }

    public void setCallback(PlayerListener callback) {
        mCallback = callback;
    }

    /**
     * 提前加载使用url使用前判断
     * @param playerBean  视频数据类，里面包括视频地址
     * @return  是否准备完成，true 已经准备完成
     */
    public boolean tryPrepare(PlayerBean playerBean) {
        // Without an argument, the stored bean is preloaded. It refuses a source already set, a
        // bean VideoUtils says cannot be preloaded, and a third call. On success mSourceSet is
        // set, so a later doPlay passes ready=true to the engine.
        if (playerBean == null) {
            playerBean = mPlayerBeanStore.getPlayerBean();
        }
        if (mPlayer == null || playerBean == null) {
            return false;
        }
        if (isSourceSet()) {
            return false;
        }
        if(!VideoUtils.canPreloadVideo(playerBean)){
            return false;
        }
        // The attempt is counted before the engine is asked, so failed preloads also use up one of
        // the two attempts.
        if(playAttempts >= 2){
            return false;
        }
        playAttempts++;
        // With the preload flag on, the bean becomes current. An invalid URL gets the same
        // default-URL adjustment as doPlay, and checkUriAvailable runs only for its error
        // reporting; the preload then always returns false.
        if(VideoUtils.isPreloadFlag()){
            setPlayerBean(playerBean);
            if(!playerBean.isVideoUrlValid()){
                if(mPlayerBeanStore.isDefaultUrl(playerBean)) {
                    playerBean.retryCount--;
                    playerBean.sourceType = 1;
                }
                if (!checkUriAvailable(playerBean)) {
                    if(PerfLogger.isDebugEnabled()){
                        PerfLogger.logAll("RealPlayerSdkTEST",
                                new Object[]{"doPlay !checkUriAvailable :", this, " mPlayer:", mPlayer,
                                        " doPlay -> mPlayer.startPlay(bean); ", getPlayerBean()});
                    }
                }
                return false;
            }
        }

        // The bean is marked completed before the engine's canPlay decides whether it can be
        // preloaded.
        playerBean.completed = true;
        boolean result = mPlayer.canPlay(playerBean);
        if(result){
            mSourceSet = true;
        }
        return result;
    }

    private int playAttempts;  //播放尝试次数
    /**
     * 获取音频焦点
     */
    public void requestAudioFocus(boolean needRequestAgain) {
        // Skips the request when focus is held, unless needRequestAgain forces it. Focus is
        // abandoned first, so the same listener can request again cleanly, and
        // mShouldRequestAudioFocus becomes true only on AUDIOFOCUS_REQUEST_GRANTED. A MediaSession
        // is registered only when the callback asks for one.
        Logger.logInfo(TAG, "needRequestAgain:" + needRequestAgain);
        if (!mShouldRequestAudioFocus || needRequestAgain) {
            if (mAudioFocusChangeListener == null) {
                mAudioFocusChangeListener = new WeakAudioFocusListener(this);
            }
            mAudioManager.abandonAudioFocus(mAudioFocusChangeListener);
            Logger.debugLog(TAG, "requestAudioFocus success");
            mShouldRequestAudioFocus = mAudioManager.requestAudioFocus(
                    mAudioFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;

            if (mCallback != null && mCallback.shouldGetMediaSession()) {
                registerMediaButton();
            }
        } else {
            Logger.debugLog(TAG, "requestAudioFocus return");
        }

    }

    /**
     * Holds the controller weakly, so the static AudioManager's listener does not keep it alive;
     * events arriving after collection are dropped. Each focus change is moved to the main
     * executor before handling.
     */
    private static class WeakAudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
        private WeakReference<PlayerController> weakReference;

        public WeakAudioFocusListener(PlayerController playerController) {
            weakReference = new WeakReference<>(playerController);
        }

        @Override
        public void onAudioFocusChange(int focusChange) {
            PlayerController playerController = weakReference.get();
            if (playerController == null) {
                return;
            }
            ExecutorUtils.getMainExecutor().execute(() -> {
                dispatchFocusChange(playerController, focusChange);
            });
        }
    }

    /**
     * Static bridge that lets the static nested listener reach the private handler.
     */
    static void dispatchFocusChange(PlayerController playerController, int focusChange) {
        playerController.handleAudioFocusChange(focusChange);
    }

    /**
     * Gives the view this controller's player type, then passes the view to the engine as its
     * config.
     */
    public void setPlayerListenerSet(PlayerContainerView playerWeakReference) {
        WeakReference<PlayerContainerView> containerViewWeakReference = new WeakReference<>(playerWeakReference);
        PlayerContainerView playerSurface = playerWeakReference;
        playerSurface.setPlayerType(mPlayerType);
        mPlayer.setConfig(playerSurface);
    }

    /**
     * A bean unequal to the stored one counts as new. Polling then stops without a reset and any
     * pending pause is cleared, and the play is forced to reset. Example: the same bean with
     * needReset false can resume through startPlayInternal instead of reopening.
     */
    public void startPlayBean(PlayerBean playerBean, boolean needReset) {
        boolean isNewPlayBean = !Objects.equals(getPlayerBeanStore().getPlayerBean(), playerBean);
        if (isNewPlayBean) {
            if(PerfLogger.isDebugEnabled()){
                PerfLogger.logAll("RealPlayerSdkTEST",
                        new Object[]{this, "stopUpdatingCallbackWithPosition", playerBean.title});
            }
            stopPositionUpdates(false);
            clearPendingPause();
        }
        setPlayerBean(playerBean);
        if(PerfLogger.isDebugEnabled()) {
            PerfLogger.logAll("RealPlayerSdkTEST",
                    new Object[]{this, "startPlay needReset:", Boolean.valueOf(isNewPlayBean || needReset), playerBean.title});
        }
        playWithReset(isNewPlayBean || needReset);
    }

    /**
     * Without a reset, a player that is already playing and not waiting for its first start is
     * marked STARTED, gets its info refreshed and returns. A preparing player notifies onPreparing
     * but does not return, so doPlay still runs. A prepared player is started and returns. With a
     * reset, or in any other state, doPlay opens the bean, and useCache true disables the bean's
     * cache.
     */
    public  void startPlayInternal(boolean needReset, boolean useCache) {
        if (PerfLogger.isDebugEnabled()) {
            PerfLogger.logAll("RealPlayerSdkTEST",
                    new Object[]{this, "startPlay mPlayerState:", mPlayerState, ", needReset:", Boolean.valueOf(needReset), getPlayerBean()});
        }
        if (!needReset) {
            if(!needsStartAfterLoad() && isPlaying()){
                if (PerfLogger.isDebugEnabled()) {
                    PerfLogger.logAll("RealPlayerSdkTEST", new Object[]{this, "startPlay isPlaying ", getPlayerBean()});
                }
                mPlayerState = State.STARTED;
                if (mCallback != null) {
                    PlayerBean playerBean = mPlayerBeanStore.getPlayerBean();
                    mCallback.onPlayInfoUpdate(playerBean);
                }
                Logger.logInfo(TAG, "init: isPlaying. will return");
                return;
            } else if (isPreparing()) {
                if(PerfLogger.isDebugEnabled()) {
                    PerfLogger.logAll("RealPlayerSdkTEST", new Object[]{this, "startPlay isPreparing ", getPlayerBean()});
                }
                if (mCallback != null) {
                    mCallback.onPreparing();
                }
            } else if (isPrepared()) {
                if (PerfLogger.isDebugEnabled()) {
                    PerfLogger.logAll("RealPlayerSdkTEST", new Object[]{this, "startPlay isPrepared ", getPlayerBean()});
                }
                Logger.logInfo(TAG, "init: prepared");
                if (mCallback != null) {
                    PlayerBean playerBean = mPlayerBeanStore.getPlayerBean();
                    mCallback.onPlayInfoUpdate(playerBean);
                }
                if (PerfLogger.isDebugEnabled()) {
                    PerfLogger.logAll("RealPlayerSdkTEST",
                            new Object[]{this, " startPlay isPrepared -> start. will return ", getPlayerBean()});
                }
                start();
                return;
            }
        }

        if (PerfLogger.isDebugEnabled()) {
            PerfLogger.logAll("RealPlayerSdkTEST", new Object[]{this, " startPlay1 -> doPlay ", getPlayerBean()});
        }
        doPlay(useCache);
    }

    private void doPlay(boolean skipCache) {
        if (PerfLogger.isDebugEnabled()) {
            PerfLogger.logAll("RealPlayerSdkTEST",
                    new Object[]{"doPlay start :", this, " mPlayer:", mPlayer,
                            " doPlay -> mPlayer.startPlay(bean); ", getPlayerBean()});
        }

        PlayerBean bean = mPlayerBeanStore.getPlayerBean();
        if (mCallback != null) {
            mCallback.onPlayInfoUpdate(bean);
        }
        // For the store's default URL, the bean's retryCount is decremented and its sourceType set
        // to 1 before the source is checked.
        boolean defaultUrl = mPlayerBeanStore.isDefaultUrl(bean);
        if (defaultUrl) {
            bean.retryCount--;
            bean.sourceType = 1;
        }
        // Failures were already reported to the callback inside checkUriAvailable, so this just
        // stops.
        if (!checkUriAvailable(bean)) {
            if(PerfLogger.isDebugEnabled()){
                PerfLogger.logAll("RealPlayerSdkTEST",
                        new Object[]{"doPlay !checkUriAvailable :", this, " mPlayer:", mPlayer,
                                " doPlay -> mPlayer.startPlay(bean); ", getPlayerBean()});
            }
            return;
        }
        //播放前都要请求音频焦点
        requestAudioFocus(false);
        // Only an available URL reaches the engine; otherwise onNetworkUnavailable chooses between
        // waiting, retrying and failing.
        if (mPlayerBeanStore.isUrlAvailable()) {
            if (skipCache) {
                bean.useCache = false;
                Logger.logInfo(TAG, "doPlay useCache false");
            }
            bean.className = sourceTag;
            bean.viewClass = sourceClass;
            // ready tells the engine whether tryPrepare already prepared this source.
            bean.ready = isSourceSet();
            mHasStarted = true;

            if(PerfLogger.isDebugEnabled()){
                PerfLogger.logAll("RealPlayerSdkTEST",
                        new Object[]{this, " mPlayer:", mPlayer,
                                " doPlay -> mPlayer.startPlay(bean); ", getPlayerBean()});
            }
            mPlayer.setPlayData(bean);

            mSourceOpened = true;
            int currentPosition = bean.currentPosition;
            // Resumes from the last polled position for non-long videos; for example a stored
            // 15000 seeks to 15000 ms right after setPlayData, while 0 starts from the beginning.
            if (currentPosition > 0 && bean.longVideoModel == null) {
                mPlayer.seekTo(currentPosition);
            }
        } else {
            if(PerfLogger.isDebugEnabled()){
                PerfLogger.logAll("RealPlayerSdkTEST",
                        new Object[]{"doPlay !mPlayerModel.isUrlAvailable() :", this, " mPlayer:", mPlayer,
                                " doPlay -> mPlayer.startPlay(bean); ", getPlayerBean()});
            }
            onNetworkUnavailable();
        }
    }

    /**
     * If a retry is already running, or one may still be made (which starts it), listeners see
     * onPreparing. Otherwise the state returns to IDLE and ERROR_NETWORK_UNAVAILABLE is reported.
     */
    private void onNetworkUnavailable() {
        if (mPlayerBeanStore.isRetrying()) {
            PlayerListener callback = mCallback;
            if (callback != null) {
                callback.onPreparing();
            }
        } else {
            if (mPlayerBeanStore.shouldRetry()) {
                PlayerListener callback = mCallback;
                if (callback != null) {
                    callback.onPreparing();
                }
                mPlayerBeanStore.onRetryFailed(mBeanStoreListener);
            } else {
                onPlayFailed();
                mPlayerState = State.IDLE;
                PlayerListener callback = mCallback;
                if (callback != null) {
                    callback.onError(new PlayerErrorInfo(PlayerErrorType.ERROR_NETWORK_UNAVAILABLE));
                }
            }
        }
    }


    public void setSpeed(float f) {
        mPlayer.setSpeed(f);
    }

    /**
     * Only a prepared, started or paused player moves to PAUSED; IDLE and PREPARING stay as they
     * are. Both onPaused overloads fire, the second with the state from before the change.
     */
    private void notifyPaused() {
        State origin = mPlayerState;
        if (isPrepared()) {
            mPlayerState = State.PAUSED;
        }
        if (mCallback != null) {
            mCallback.onPaused();
        }
        if (mCallback != null) {
            mCallback.onPaused(origin);
        }
    }
    /**
     * Used when the engine reports prepared, so listeners reset their progress to 0.
     */
    private void resetPosition() {
        if (mCallback != null) {
            mCallback.onPlayPositionUpdate(0);
        }
    }
}

/*
 * Provides the shared base for media player engines: it holds listener slots, playback state flags
 * and a MediaInfoReporter, and turns engine events into listener callbacks. openPlay can first
 * resolve a URL redirect, then onPlayerStart has the subclass apply the parameters through
 * applyParams and opens a file descriptor or URL through the abstract open methods. Engines call
 * the protected notify methods and lifecycle hooks; most notifications fan out to every
 * IPlayerViewListener and the single IPlayerListener through postRunnable, which runs inline on
 * the main thread and otherwise posts to the main Handler. While traffic statistics are enabled
 * and running, a self-rescheduling runnable samples the app's received bytes once a second and
 * reports the difference as buffering speed.
 */
package com.vivo.playersdk.player.base;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.vivo.playersdk.common.AppTrafficStats;
import com.vivo.playersdk.common.Constants;
import com.vivo.playersdk.common.Constants.BufferLevelState;
import com.vivo.playersdk.common.Constants.PlayerState;
import com.vivo.playersdk.common.LogEx;
import com.vivo.playersdk.common.UrlRedirectUtil;
import com.vivo.playersdk.control.MediaInfoReporter;
import com.vivo.playersdk.model.MediaTrackInfo;
import com.vivo.playersdk.model.PlayerParams;
import com.vivo.playersdk.player.impl.ExoPlayerImpl;
import com.vivo.playersdk.report.MediaLoadingInfo;

import java.io.FileDescriptor;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Subclasses supply getVideoFormat, openFileDescriptor, openUrl and applyParams, plus getDuration
 * and seekTo(long), which this class calls but does not define.
 */
public abstract class BasePlayerImpl implements IMediaPlayer {
    /**
     * Bound to the context's main looper, so listener callbacks and the speed sampler run on the
     * main thread whichever thread built the player.
     */
    protected Handler mainHandler;
    protected Constants.PlayerType playerType;
    protected MediaInfoReporter controller;
    protected float playbackSpeed;
    protected float volume;
    /**
     * Filled by updateTitle from the title, or from the play URL when the title is empty.
     */
    protected String playingVideoTitle = "";
    /**
     * Set when an OPEN command is notified; a non-zero value marks the next STARTED as the first
     * since opening, and notifyStateChanged sets it back to 0.
     */
    private long openTimeMillis = 0;
    /**
     * Nothing here copies this from PlayerParams; onPlayerStart opens whatever it holds after
     * applyParams, and opens nothing if it is empty and there is no file descriptor.
     */
    protected String playUrl = "";
    /**
     * Text after the last dot of the URL given to openPlay, or "unknown" until such a URL arrives.
     */
    private String containerFormat = "unknown";
    protected Map<String, IPlayerListener> listenerMap = new ConcurrentHashMap<>();
    protected String listenerKey = "";
    private OnPreparedListener preparedListener;
    private OnCompletionListener completionListener;
    private OnBufferingUpdateListener bufferingUpdateListener;
    private OnSeekCompleteListener seekCompleteListener;
    private OnVideoSizeChangedListener videoSizeChangedListener;
    private OnErrorListener errorListener;
    private OnInfoListener infoListener;
    private OnExtendInfoListener extendInfoListener;
    private OnBufferChangedListener bufferChangedListener;
    private OnProxyCacheListener proxyCacheListener;
    private OnMediaInfoReportListener mediaInfoReportListener;
    private OnNetworkEventListener networkEventListener;
    /**
     * A single slot: both addPlayListener overloads replace the previous listener rather than
     * adding to a list.
     */
    private IPlayerListener playListener;
    private ILocalProxyListener localProxyListener;
    /**
     * Copy-on-write, so each notify loop iterates a snapshot and listeners may be added or removed
     * during delivery; adding the same listener twice keeps one entry.
     */
    private final CopyOnWriteArraySet<IPlayerViewListener> playerViewListeners;
    private String appId;
    /**
     * Source of the app's cumulative received-byte count used by the speed sampler.
     */
    private AppTrafficStats clock;
    /**
     * Previous byte sample; 0 means no baseline yet, so the first sample only records the count
     * and reports nothing.
     */
    private long lastBytes = 0L;
    /**
     * Whether the sampler reschedules itself; cleared on completion, error, release, pause and
     * resetTrafficStat.
     */
    private boolean trafficStatRunning = false;
    /**
     * Copied from PlayerParams.isOpenTrafficStat in openPlay; startTrafficStat does nothing while
     * it is false.
     */
    private boolean trafficStatEnabled = false;
    /**
     * Byte difference over one sampling interval, which is one second, hence the B/s in the log.
     */
    private long recentBufferingSpeed = 0L;
    /**
     * resetFlags clears buffering, switching, seekPending, renderStarted, bufferReady and
     * playStarted; onPlayerStart also clears playingRequested; the other flags keep their values
     * across opens.
     */
    protected boolean prepared;
    protected boolean playStarted = false;
    protected boolean bufferReady = false;
    protected boolean renderStarted = false;
    protected boolean released = false;
    protected boolean stopped = false;
    protected boolean looping = false;
    /**
     * When true at seek completion, notifySeekComplete also calls controller.onCodecException and
     * then clears it.
     */
    protected boolean seekPending = false;
    protected boolean buffering = false;
    protected boolean switching = false;
    /**
     * Set when RENDER_STARTED arrives while playingRequested holds state events back; a later
     * STARTED with renderStarted true replays RENDER_STARTED to the play listener and clears it.
     */
    protected boolean renderPending = false;
    /**
     * While true, notifyStateChanged swallows BEGIN_PLAY, RENDER_STARTED and STARTED entirely,
     * including for the local proxy listener.
     */
    protected boolean playingRequested = false;
    protected boolean renderPending2 = false;
    protected boolean useProxyCache = false;
    protected String playPath = "";
    protected boolean playWhenReadySet = false;
    protected boolean pauseRequested = false;
    protected boolean extraStateFlag = false;

    /**
     * The context is used only for the main looper and the traffic stats helper and is not kept as
     * a field.
     */
    public BasePlayerImpl(Context context, Constants.PlayerType playerType, String appId) {
        this.playerType = playerType;
        this.appId = appId;
        this.playerViewListeners = new CopyOnWriteArraySet<>();
        this.mainHandler = new Handler(context.getMainLooper());
        this.clock = new AppTrafficStats(context);
        // Created here with the appId, so controller is non-null from construction on; the null
        // checks elsewhere never see it missing unless a subclass clears it.
        this.controller = new MediaInfoReporter(appId);
    }

    /**
     * Called by bufferSpeedRunnable on the main thread. Example: with lastBytes 1,200,000 and a
     * new reading of 1,500,000, speed is 300,000 and is sent to every view listener and the play
     * listener. On the first sample lastBytes is 0, so recentBufferingSpeed holds the whole
     * cumulative count but nothing is reported.
     */
    private void updateBufferingSpeed() {
        long rxBytes = this.clock.getAppRxBytes();
        final long speed = rxBytes - this.lastBytes;
        this.recentBufferingSpeed = speed;
        // Only report once a baseline exists; otherwise the first reading would appear as a huge
        // one-second speed.
        if (this.lastBytes > 0L) {
            LogEx.d("BasePlayerImpl", "buffering speed: " + this.recentBufferingSpeed + "B/s");
            Iterator iterator = this.playerViewListeners.iterator();

            while(iterator.hasNext()) {
                final IPlayerViewListener viewListener = (IPlayerViewListener)iterator.next();
                // Each listener gets its own runnable that captures it, so the set can change
                // while deliveries are still queued.
                this.postRunnable(new Runnable() {
                    public void run() {
                        viewListener.onBufferingSpeedUpdate(speed);
                    }
                });
            }

            this.postRunnable(new Runnable() {
                public void run() {
                    // The play listener is read when the runnable runs, so a listener removed in
                    // between receives nothing.
                    if (BasePlayerImpl.this.playListener != null) {
                        BasePlayerImpl.this.playListener.onBufferingSpeedUpdate(speed);
                    }

                }
            });
        }

        // Kept even when the loop stops, so after a pause the first new sample measures all bytes
        // since the last sample, not just one second's worth.
        this.lastBytes = rxBytes;
        // Dropping any queued sample before rescheduling keeps at most one sample pending, even
        // when startTrafficStat posted one meanwhile.
        this.mainHandler.removeCallbacks(this.bufferSpeedRunnable);
        if (this.trafficStatRunning) {
            // Reschedules one second later; clearing trafficStatRunning ends the loop at the next
            // sample.
            this.postRunnableDelayed(this.bufferSpeedRunnable, 1000);
        }

    }

    /**
     * Replaces any earlier local proxy listener; resetListeners clears it.
     */
    public void addLocalProxyListener(ILocalProxyListener listener) {
        this.localProxyListener = listener;
    }

    /**
     * Assigns at once on the caller's thread, unlike the keyed overload, which posts the
     * assignment to the main thread.
     */
    public void addPlayListener(IPlayerListener listener) {
        this.playListener = listener;
    }

    public void addPlayerViewListener(IPlayerViewListener listener) {
        this.playerViewListeners.add(listener);
    }

    public void addReportParams(Map<String, String> map) {
        this.controller.addReportParams(map);
    }

    public String appId() {
        return this.appId;
    }

    public void clearPlayerViewListener() {
        this.playerViewListeners.clear();
    }

    public void clearCachedPosition() {
    }

    /**
     * The getters from here down return fixed placeholder values unless an engine overrides them.
     */
    public String getAudioFormat() {
        return "unknown";
    }

    public long getBitrate() {
        return 0L;
    }

    public long getBufferedDuration() {
        return 0L;
    }

    public long getCachedPosition() {
        return 0L;
    }

    public int getCurrentBufferedPercent() {
        return 0;
    }

    public String getContainerFormat() {
        return this.containerFormat;
    }

    /**
     * Both reporter getters return null only when controller is null.
     */
    public MediaLoadingInfo getLoadingInfo() {
        return this.controller != null ? this.controller.getLoadingInfo() : null;
    }

    public Map<String, String> getMediaFirstFrameInfo() {
        return this.controller != null ? this.controller.getFirstFrameInfo() : null;
    }

    public String getMediaFormat(int trackType, int trackIndex) {
        return null;
    }

    public String getMediaInfo() {
        return "";
    }

    public int getMediaTrackCount(int trackType) {
        return 0;
    }

    public HashMap<Integer, MediaTrackInfo> getMediaTrackMap(int trackType) {
        return null;
    }

    /**
     * A fixed default; the base setPreloadMode ignores its argument, so this value does not change
     * unless both are overridden.
     */
    public int getPreloadMode() {
        return 2;
    }

    public String getPlayingVideoTitle() {
        return this.playingVideoTitle;
    }

    public String getProxyUrl() {
        return null;
    }

    public long getRecentBufferingSpeed() {
        return this.recentBufferingSpeed;
    }

    public int getSelectedMediaTrack(int trackType) {
        return -1;
    }

    public String getSharedThirdPartyUrl() {
        return null;
    }

    public boolean getSuspendBuffering() {
        return false;
    }

    public abstract String getVideoFormat();

    /**
     * Called by onPlayerStart, which prefers a file descriptor over the URL when both are present.
     */
    protected abstract void openFileDescriptor(FileDescriptor fileDescriptor);

    protected abstract void openUrl(String url);

    /**
     * Order matters: the reporter records the open along with getPlayWhenReady at this moment, the
     * container format comes from the URL before any redirect, and trafficStatEnabled must be set
     * before startTrafficStat runs.
     */
    public void openPlay(final PlayerParams playerParams) {
        String playUrl = playerParams.getPlayUrl();
        this.controller.openPlay(playerParams, this.playerType, this.getPlayWhenReady());

        this.updateContainerFormat(playUrl);
        this.trafficStatEnabled = playerParams.isOpenTrafficStat();
        // Without redirect support the open happens synchronously on the caller's thread.
        if (!playerParams.isSupportUrlRedirect()) {
            this.onPlayerStart(playerParams);
            this.startTrafficStat();
        } else {
            // Starting the player and the sampler waits for this callback; nothing starts while
            // the redirect is pending.
            UrlRedirectUtil.UrlRedirectListener redirectListener = new UrlRedirectUtil.UrlRedirectListener() {
                public void onUrlRedirected(String url) {
                    // A non-empty result becomes the play URL; an empty or null one ends the open
                    // with an error instead.
                    if (!TextUtils.isEmpty(url)) {
                        // Overwrites the URL in the caller's PlayerParams, so later reads,
                        // including the title fallback in updateTitle, see the redirected address.
                        playerParams.setPlayUrl(url);
                        BasePlayerImpl.this.onPlayerStart(playerParams);
                        BasePlayerImpl.this.startTrafficStat();
                    } else {
                        // The error codes depend on the engine type: ExoPlayerImpl reports 202500
                        // and the 200000/202500 pair, every other engine reports 100003 for all
                        // three values.
                        if (BasePlayerImpl.this instanceof ExoPlayerImpl) {
                            BasePlayerImpl.this.notifyErrorMessage(202500, "UrlRedirect Fail", null);
                            BasePlayerImpl.this.notifyError(200000, 202500, null);
                        } else {
                            BasePlayerImpl.this.notifyErrorMessage(100003, "UrlRedirect Fail", null);
                            BasePlayerImpl.this.notifyError(100003, 100003, null);
                        }
                    }

                }
            };
            (new UrlRedirectUtil(redirectListener)).redirect(playerParams.getPlayUrl());
        }
    }

    /**
     * Notifies info code 109 before anything else, then lets the subclass apply the parameters;
     * applyParams runs before the null check, so it also receives a null argument.
     */
    protected void onPlayerStart(PlayerParams playerParams) {
        LogEx.i("BasePlayerImpl", "PlayerState ---> onPlayerStart this = " + this);
        this.notifyInfo(109, 0);
        this.applyParams(playerParams);
        if (playerParams == null) {
            return;
        }
        // Skips opening when there is neither a URL (as left by applyParams) nor a file
        // descriptor.
        if (!TextUtils.isEmpty(this.playUrl) || playerParams.getFileDescriptor() != null) {
            // Clears the per-playback flags and playingRequested before opening, so the new source
            // cannot see state left from a previous one.
            this.resetFlags();
            this.playingRequested = false;
            if (playerParams.getFileDescriptor() != null) {
                this.openFileDescriptor(playerParams.getFileDescriptor());
            } else {
                this.openUrl(this.playUrl);
            }
        }

    }

    /**
     * Forwards to controller.onPause; beforePause uses it.
     */
    public void pauseControl() {
        this.controller.onPause();
    }

    /**
     * Forwards to controller.onStart; beforeStart uses it.
     */
    public void playControl() {
        this.controller.onStart();
    }

    /**
     * Forwards to controller.onReplay; onNewPlayback calls it after the loading info is reset.
     */
    protected final void prepareControl() {
        if (this.controller != null) {
            this.controller.onReplay();
        }

    }

    /**
     * Forwards to controller.onSeekTo; beforeSeek calls it.
     */
    protected final void releaseControl() {
        if (this.controller != null) {
            this.controller.onSeekTo();
        }

    }

    /**
     * The removal is posted and compares by identity, so it clears the slot only if the same
     * listener still holds it when the runnable runs.
     */
    public void removePlayListener(IPlayerListener listener) {
        this.postRunnable(new Runnable() {
            public void run() {
                if (listener == BasePlayerImpl.this.playListener) {
                    BasePlayerImpl.this.playListener = null;
                }

            }
        });
    }

    public void removePlayerViewListener(IPlayerViewListener listener) {
        this.playerViewListeners.remove(listener);
    }

    /**
     * Only stops rescheduling; a sample already queued still runs once and reports, then sees the
     * cleared flag and stops.
     */
    protected void resetTrafficStat() {
        LogEx.d("BasePlayerImpl", "resetIsTrafficStaticing");
        this.trafficStatRunning = false;
    }

    /**
     * Posted to the main thread so the clearing is ordered after callbacks already queued there,
     * such as those from notifyReleased.
     */
    public void resetListeners() {
        this.postRunnable(new Runnable() {
            public void run() {
                LogEx.i("BasePlayerImpl", "resetListeners called");
                if (BasePlayerImpl.this.preparedListener != null) {
                    BasePlayerImpl.this.preparedListener = null;
                }

                if (BasePlayerImpl.this.completionListener != null) {
                    BasePlayerImpl.this.completionListener = null;
                }

                if (BasePlayerImpl.this.bufferingUpdateListener != null) {
                    BasePlayerImpl.this.bufferingUpdateListener = null;
                }

                if (BasePlayerImpl.this.seekCompleteListener != null) {
                    BasePlayerImpl.this.seekCompleteListener = null;
                }

                if (BasePlayerImpl.this.videoSizeChangedListener != null) {
                    BasePlayerImpl.this.videoSizeChangedListener = null;
                }

                if (BasePlayerImpl.this.errorListener != null) {
                    BasePlayerImpl.this.errorListener = null;
                }

                if (BasePlayerImpl.this.infoListener != null) {
                    BasePlayerImpl.this.infoListener = null;
                }

                if (BasePlayerImpl.this.playListener != null) {
                    BasePlayerImpl.this.playListener = null;
                }

                if (BasePlayerImpl.this.proxyCacheListener != null) {
                    BasePlayerImpl.this.proxyCacheListener = null;
                }

                if (BasePlayerImpl.this.mediaInfoReportListener != null) {
                    BasePlayerImpl.this.mediaInfoReportListener = null;
                }

                if (BasePlayerImpl.this.networkEventListener != null) {
                    BasePlayerImpl.this.networkEventListener = null;
                }

                if (BasePlayerImpl.this.bufferChangedListener != null) {
                    BasePlayerImpl.this.bufferChangedListener = null;
                }

                if (BasePlayerImpl.this.localProxyListener != null) {
                    BasePlayerImpl.this.localProxyListener = null;
                }

                // View listeners are dropped as well, so later notifications reach no view.
                BasePlayerImpl.this.playerViewListeners.clear();
            }
        });
    }

    /**
     * Called from onPlayerStart before each open and from onNewPlayback before each replay of the
     * same source.
     */
    protected void resetFlags() {
        this.buffering = false;
        this.switching = false;
        this.seekPending = false;
        this.renderStarted = false;
        this.bufferReady = false;
        this.playStarted = false;
    }

    public void replacePlayerParams(PlayerParams playerParams) {
    }

    /**
     * Forwards to controller.onReset; beforeReset and beforeRelease both use it, and stopControl
     * makes the same call.
     */
    public void resetControl() {
        this.controller.onReset();
    }

    /**
     * Forwards to controller.onPrepare; beforePrepare uses it.
     */
    public void resumeControl() {
        this.controller.onPrepare();
    }

    public void selectMediaTrack(int trackType, int trackIndex) {
    }

    /**
     * Engines without seek modes seek to the position.
     */
    public void seekTo(long position, int mode) throws IllegalStateException {
        this.seekTo(position);
    }

    public void setAllowContinueBuffering(boolean allow) {
    }

    public void setBufferDurationRange(int min, int max) {
    }

    public void setCompensationFrameLevel(int level) {
    }

    public void setExtractorDataSource(Context context, Uri uri) {
    }

    public void setIsPreload(boolean isPreload) {
    }

    public void setPlayerParams(PlayerParams params) {
    }

    public void setOnBufferChangedListener(OnBufferChangedListener listener) {
        this.bufferChangedListener = listener;
    }

    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        this.bufferingUpdateListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        this.completionListener = listener;
    }

    public void setOnErrorListener(OnErrorListener onErrorListener) {
        this.errorListener = onErrorListener;
    }

    public void setOnExtendInfoListener(OnExtendInfoListener listener) {
        this.extendInfoListener = listener;
    }

    public void setOnInfoListener(OnInfoListener listener) {
        this.infoListener = listener;
    }

    public void setOnMediaInfoReportListener(OnMediaInfoReportListener listener) {
        this.mediaInfoReportListener = listener;
    }

    public void setOnNetworkEventListener(OnNetworkEventListener listener) {
        this.networkEventListener = listener;
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        this.preparedListener = listener;
    }

    public void setOnProxyCacheListener(OnProxyCacheListener listener) {
        this.proxyCacheListener = listener;
    }

    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        this.seekCompleteListener = listener;
    }

    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        this.videoSizeChangedListener = listener;
    }

    public void setPreloadMode(int mode) {
    }

    public void setRetryWhenPreloadTimeOut(boolean retry) {
    }

    public void setSeekParameters(long toleranceBefore, long toleranceAfter) {
    }

    /**
     * True when the calling thread's looper is the handler's looper; postRunnableDelayed uses it
     * to run work inline.
     */
    protected boolean isOnMainThread() {
        return this.mainHandler.getLooper() == Looper.myLooper();
    }

    public void setStopWorkWhenPause(boolean stopWorkWhenPause) {
    }

    public void setSuperResolutionEnable(boolean enable) {
    }

    public void setSuspendBuffering(boolean suspend) {
    }

    public void stopControl() {
        this.controller.onReset();
    }

    /**
     * Delivered synchronously on the caller's thread, then the sampler loop is told to stop.
     */
    protected final void notifyCompletion() {
        if (this.completionListener != null) {
            this.completionListener.onCompletion(this);
        }

        this.trafficStatRunning = false;
    }

    /**
     * Delivered synchronously on the caller's thread, with no posting.
     */
    protected final void notifyPrepared() {
        if (this.preparedListener != null) {
            this.preparedListener.onPrepared(this);
        }

    }

    /**
     * The reporter is told about every completed seek; the codec-exception call and clearing of
     * seekPending happen only when seekPending was set. The seek listener is called even when
     * controller is null.
     */
    protected final void notifySeekComplete() {
        if (this.controller != null) {
            this.controller.onSeekComplete();
            if (this.seekPending) {
                this.controller.onCodecException();
                this.seekPending = false;
            }
        }

        if (this.seekCompleteListener != null) {
            this.seekCompleteListener.onSeekComplete(this);
        }

    }

    /**
     * Posts onReleased to each view listener and then to the play listener, then stops the sampler
     * loop. Since afterRelease runs this before finishRelease posts resetListeners on the same
     * handler, listeners get onReleased before they are cleared.
     */
    protected void notifyReleased() {
        LogEx.d("BasePlayerImpl", "onReleased this = " + this);
        final Iterator iterator = this.playerViewListeners.iterator();

        while(iterator.hasNext()) {
            final IPlayerViewListener viewListener = (IPlayerViewListener)iterator.next();
            this.postRunnable(new Runnable() {
                public void run() {
                    viewListener.onReleased();
                }
            });
        }

        this.postRunnable(new Runnable() {
            public void run() {
                if (BasePlayerImpl.this.playListener != null) {
                    BasePlayerImpl.this.playListener.onReleased();
                }

            }
        });
        this.trafficStatRunning = false;
    }

    /**
     * Same fan-out as the other notify methods: each view listener first, then the play listener,
     * all through the main thread.
     */
    protected void notifyTrackChanged(final int trackType) {
        LogEx.d("BasePlayerImpl", "onTrackChanged");
        final Iterator iterator = this.playerViewListeners.iterator();

        while(iterator.hasNext()) {
            final IPlayerViewListener viewListener = (IPlayerViewListener)iterator.next();
            this.postRunnable(new Runnable() {
                public void run() {
                    viewListener.onTrackChanged(trackType);
                }
            });
        }

        this.postRunnable(new Runnable() {
            public void run() {
                if (BasePlayerImpl.this.playListener != null) {
                    BasePlayerImpl.this.playListener.onTrackChanged(trackType);
                }

            }
        });
    }

    /**
     * A null argument keeps the previous title; an empty title falls back to the play URL, which
     * may be the redirected one.
     */
    protected void updateTitle(PlayerParams playerParams) {
        if (playerParams != null) {
            this.playingVideoTitle = playerParams.getTitle();
            if (TextUtils.isEmpty(this.playingVideoTitle)) {
                this.playingVideoTitle = playerParams.getPlayUrl();
            }
        }

    }

    /**
     * Synchronous call to the size listener; view listeners get sizes through
     * notifyVideoSizeChanged and the play listener through notifyPlayingVideoSize.
     */
    protected final void notifyVideoSize(int videoWidth, int videoHeight) {
        if (this.videoSizeChangedListener != null) {
            this.videoSizeChangedListener.onVideoSizeChanged(this, videoWidth, videoHeight);
        }

    }

    /**
     * Forwards to controller.onBufferingEnd, paired with startControl, which sends
     * onBufferingStart.
     */
    protected final void endControl() {
        if (this.controller != null) {
            this.controller.onBufferingEnd();
        }

    }

    /**
     * Reaches only view listeners and the play listener; the OnBufferingUpdateListener is fed
     * separately and synchronously by notifyBufferingUpdateListener.
     */
    protected void notifyBufferingPercent(final int bufferedPercent) {
        LogEx.d("BasePlayerImpl", "onBufferingUpdate,percent:" + bufferedPercent);
        Iterator iterator = this.playerViewListeners.iterator();

        while(iterator.hasNext()) {
            final IPlayerViewListener viewListener = (IPlayerViewListener)iterator.next();
            this.postRunnable(new Runnable() {
                public void run() {
                    viewListener.onBufferingUpdate(bufferedPercent);
                }
            });
        }

        this.postRunnable(new Runnable() {
            public void run() {
                if (BasePlayerImpl.this.playListener != null) {
                    BasePlayerImpl.this.playListener.onBufferingUpdate(bufferedPercent);
                }

            }
        });
    }

    /**
     * Uses the last dot anywhere in the string, not only in the file name part.
     */
    private void updateContainerFormat(String url) {
        if (!TextUtils.isEmpty(url)) {
            int index = url.lastIndexOf(".");
            if (index != -1) {
                this.containerFormat = url.substring(index + 1);
            }
        }

    }

    protected final void startControl() {
        if (this.controller != null) {
            this.controller.onBufferingStart();
        }

    }

    /**
     * Runs only when enabled and not already running. Dropping any queued sample and then posting
     * makes a single loop; the first sample runs at once (inline on the main thread) and only sets
     * the baseline.
     */
    protected void startTrafficStat() {
        if (!this.trafficStatRunning && this.trafficStatEnabled) {
            this.mainHandler.removeCallbacks(this.bufferSpeedRunnable);
            this.trafficStatRunning = true;
            this.postRunnable(this.bufferSpeedRunnable);
        }

    }

    protected final void notifyBufferingUpdateListener(int bufferedPercent) {
        if (this.bufferingUpdateListener != null) {
            this.bufferingUpdateListener.onBufferingUpdate(this, bufferedPercent);
        }

    }

    /**
     * Synchronous; returns what the error listener returns, or false when none is set, and in
     * every case stops the sampler loop. Both ints go to the listener unchanged.
     */
    protected final boolean notifyError(int errorCode, int errorMessage, Map<String, Object> extras) {
        boolean handled = false;
        if (this.errorListener != null) {
            handled = this.errorListener.onError(this, errorCode, errorMessage, extras);
        }

        this.trafficStatRunning = false;
        return handled;
    }

    /**
     * The timestamp is taken at call time, so the reporter gets the event time even when the
     * posted update runs later; the info listener is called synchronously and its result returned.
     */
    protected final boolean notifyInfo(final int infoCode, final int extra) {
        final long timeMillis = System.currentTimeMillis();
        this.postRunnable(new Runnable() {
            public void run() {
                BasePlayerImpl.this.controller.onInfo(infoCode, extra, timeMillis);
            }
        });
        return this.infoListener != null ? this.infoListener.onInfo(this, infoCode, extra) : false;
    }

    /**
     * Synchronous; false when no extend-info listener is set.
     */
    protected final boolean notifyExtendInfo(int hd, int sd, Object obj) {
        return this.extendInfoListener != null ? this.extendInfoListener.onExtendInfo(this, hd, sd, obj) : false;
    }

    /**
     * Synchronous; false when no buffer-change listener is set.
     */
    protected final boolean notifyBufferLevel(BufferLevelState bufferLevelState) {
        return this.bufferChangedListener != null ? this.bufferChangedListener.onBufferLevelChanged(this, bufferLevelState) : false;
    }

    /**
     * Routes a state change. While playingRequested holds, start-related states are swallowed. The
     * first STARTED after an OPEN sends BEGIN_PLAY to view listeners after 200 ms and STARTED to
     * the play listener, and logs the load time. Other states reach all listeners, with STARTED
     * starting and PAUSED stopping the sampler; the local proxy listener gets every state that is
     * not swallowed.
     */
    protected void notifyStateChanged(final PlayerState state) {
        LogEx.d("BasePlayerImpl", "onStateChanged:" + state + " this = " + this);
        if (this.playingRequested && (PlayerState.BEGIN_PLAY == state || PlayerState.RENDER_STARTED == state || PlayerState.STARTED == state)) {
            if (PlayerState.RENDER_STARTED == state) {
                this.renderPending = true;
            }

        } else {
            // Replays a RENDER_STARTED held back earlier, only to the play listener and only once
            // rendering has actually begun.
            if (this.renderPending && PlayerState.STARTED == state && this.isRenderStarted()) {
                this.postRunnable(new Runnable() {
                    public void run() {
                        if (BasePlayerImpl.this.playListener != null) {
                            BasePlayerImpl.this.playListener.onStateChanged(PlayerState.RENDER_STARTED);
                        }

                    }
                });
                this.renderPending = false;
            }

            Iterator iterator;
            // Starts the sampler only in the other branch, so the first STARTED after an OPEN does
            // not start it here; openPlay has already called startTrafficStat.
            if (PlayerState.STARTED == state && this.openTimeMillis != 0L) {
                iterator = this.playerViewListeners.iterator();

                while(iterator.hasNext()) {
                    final IPlayerViewListener viewListener = (IPlayerViewListener)iterator.next();
                    // A positive delay always goes through the handler, even on the main thread,
                    // so view listeners see BEGIN_PLAY after the play listener sees STARTED.
                    this.postRunnableDelayed(new Runnable() {
                        public void run() {
                            viewListener.onStateChanged(PlayerState.BEGIN_PLAY);
                        }
                    }, 200);
                }

                this.postRunnable(new Runnable() {
                    public void run() {
                        if (BasePlayerImpl.this.playListener != null) {
                            BasePlayerImpl.this.playListener.onStateChanged(state);
                        }

                    }
                });
                // Example: OPEN at 10,000 ms and STARTED at 11,250 ms gives 1,250 ms, which is
                // logged; 45,000 ms would be over the 30,000 ms limit and is not logged.
                long loadTime = System.currentTimeMillis() - this.openTimeMillis;
                if (loadTime < 30000L) {
                    try {
                        // getDuration and getVideoFormat come from the engine, so any exception
                        // they throw is caught and logged rather than breaking state delivery.
                        LogEx.d("BasePlayerImpl", "load time：" + loadTime + ", duration：" + (int) (this.getDuration() / 1000L) + ", format：" + this.getVideoFormat());
                    } catch (Exception e) {
                        LogEx.e("BasePlayerImpl", "report play begin wrong", e);
                    }
                }

                // Clearing the open time means later STARTED events, such as after a pause, take
                // the normal branch.
                this.openTimeMillis = 0L;
            } else {
                if (state == PlayerState.STARTED) {
                    this.startTrafficStat();
                } else if (state == PlayerState.PAUSED) {
                    // Pausing stops the pending speed sample and clears trafficStatRunning so a
                    // later STARTED restarts it.
                    this.mainHandler.removeCallbacks(this.bufferSpeedRunnable);
                    this.trafficStatRunning = false;
                }

                // Every non-initial state, including PAUSED and STARTED, reaches all view
                // listeners and the play listener.
                iterator = this.playerViewListeners.iterator();

                while(iterator.hasNext()) {
                    final IPlayerViewListener viewListener = (IPlayerViewListener)iterator.next();
                    this.postRunnable(new Runnable() {
                        public void run() {
                            viewListener.onStateChanged(state);
                        }
                    });
                }

                this.postRunnable(new Runnable() {
                    public void run() {
                        if (BasePlayerImpl.this.playListener != null) {
                            BasePlayerImpl.this.playListener.onStateChanged(state);
                        }

                    }
                });
            }

            // Posted after the other deliveries, so the proxy listener is the last to hear of each
            // state.
            this.postRunnable(new Runnable() {
                public void run() {
                    if (BasePlayerImpl.this.localProxyListener != null) {
                        BasePlayerImpl.this.localProxyListener.onStateChanged(state);
                    }

                }
            });
        }
    }

    /**
     * The reporter update is posted; view listeners get only the code and message, while the play
     * listener also gets extras. It does not stop the sampler; openPlay pairs it with notifyError,
     * which does.
     */
    protected void notifyErrorMessage(final int errorCode, final String errorMsg, final Map<String, Object> extras) {
        LogEx.d("BasePlayerImpl", "onError,errorCode:" + errorCode + ",errorMsg:" + errorMsg + " this = " + this);
        this.postRunnable(new Runnable() {
            public void run() {
                BasePlayerImpl.this.controller.onError();
            }
        });

        try {
            long duration = this.getDuration() / 1000L;
            String format = this.getVideoFormat();
        } catch (Exception e) {
            LogEx.e("BasePlayerImpl", "report play error wrong", e);
        }

        Iterator iterator = this.playerViewListeners.iterator();

        while(iterator.hasNext()) {
            final IPlayerViewListener viewListener = (IPlayerViewListener)iterator.next();
            this.postRunnable(new Runnable() {
                public void run() {
                    viewListener.onError(errorCode, errorMsg);
                }
            });
        }

        this.postRunnable(new Runnable() {
            public void run() {
                if (BasePlayerImpl.this.playListener != null) {
                    BasePlayerImpl.this.playListener.onError(errorCode, errorMsg, extras);
                }

            }
        });
    }

    /**
     * Only view listeners are told here.
     */
    protected void notifyVideoSizeChanged(final int videoWidth, final int videoHeight, final int rotationDegrees, final float pixelRatio) {
        Iterator iterator = this.playerViewListeners.iterator();

        while(iterator.hasNext()) {
            final IPlayerViewListener viewListener = (IPlayerViewListener)iterator.next();
            this.postRunnable(new Runnable() {
                public void run() {
                    viewListener.onVideoSizeChanged(videoWidth, videoHeight, rotationDegrees, pixelRatio);
                }
            });
        }

    }

    /**
     * Recording the OPEN time lets notifyStateChanged treat the next STARTED as the start of
     * playback.
     */
    protected void notifyCmd(final Constants.PlayCMD cmd) {
        if (Constants.PlayCMD.OPEN == cmd) {
            this.openTimeMillis = System.currentTimeMillis();
        }

        Iterator iterator = this.playerViewListeners.iterator();

        while(iterator.hasNext()) {
            final IPlayerViewListener viewListener = (IPlayerViewListener)iterator.next();
            this.postRunnable(new Runnable() {
                public void run() {
                    viewListener.onCmd(cmd);
                }
            });
        }

        this.postRunnable(new Runnable() {
            public void run() {
                if (BasePlayerImpl.this.playListener != null) {
                    BasePlayerImpl.this.playListener.onCmd(cmd);
                }

            }
        });
    }

    public boolean isRenderStarted() {
        return this.renderStarted;
    }

    /**
     * Posted, and the listener is read when the runnable runs, so a listener cleared before then
     * gets nothing.
     */
    public void notifyMediaInfoReport(final String eventName, final Map<String, Object> reportParams) {
        this.postRunnable(new Runnable() {
            public void run() {
                if (BasePlayerImpl.this.mediaInfoReportListener != null) {
                    BasePlayerImpl.this.mediaInfoReportListener.onMediaInfoReport(eventName, reportParams);
                }

            }
        });
    }

    /**
     * Same posted delivery as notifyMediaInfoReport; eventParams is passed on as given.
     */
    public void notifyNetworkEvent(final int eventType, final Map<String, String> eventParams) {
        this.postRunnable(new Runnable() {
            public void run() {
                if (BasePlayerImpl.this.networkEventListener != null) {
                    BasePlayerImpl.this.networkEventListener.onNetworkEvent(eventType, eventParams);
                }

            }
        });
    }

    /**
     * A zero delay runs inline on the main thread and posts from any other thread.
     */
    protected void postRunnable(Runnable r) {
        this.postRunnableDelayed(r, 0);
    }

    // Runs immediately when already on the main thread, otherwise posts to it.
    protected void postRunnableDelayed(Runnable r, int delay) {
        // A zero or negative delay falls through to the inline-or-post branch.
        if (delay > 0) {
            this.mainHandler.postDelayed(r, (long)delay);
        } else if (this.isOnMainThread()) {
            r.run();
        } else {
            this.mainHandler.post(r);
        }

    }

    /**
     * A single instance, so removeCallbacks in the sampler and in startTrafficStat can find and
     * drop the queued sample by identity.
     */
    private final Runnable bufferSpeedRunnable = new Runnable() {
        public void run() {
            BasePlayerImpl.this.updateBufferingSpeed();
        }
    };

    /**
     * Called by onPlayerStart before opening, and also with null when the parameters are null.
     */
    protected abstract void applyParams(PlayerParams params);

    /**
     * The part of applyParams every engine shares.
     */
    protected void applyBaseParams(PlayerParams params) {
        this.updateTitle(params);
    }

    public void switchPlayUrl(String url) {
    }

    // Lifecycle hooks the engines call; they feed the first-frame and loading collectors.
    protected void beforePrepare() {
        // Feeds the reporter's prepare step through resumeControl.
        this.resumeControl();
    }

    protected void beforeStart() {
        this.playControl();
    }

    protected void beforePause() {
        this.pauseControl();
    }

    protected void beforeSeek() {
        // Feeds the reporter's seek step through releaseControl.
        this.releaseControl();
    }

    protected void beforeReset() {
        this.resetControl();
    }

    protected void beforeRelease() {
        // Release resets the reporter in the same way as reset.
        this.resetControl();
    }

    protected void afterStop() {
        // Resets the reporter and stops the sampler; one queued sample may still run once.
        this.stopControl();
        this.resetTrafficStat();
    }

    protected void afterReset() {
        this.resetTrafficStat();
    }

    protected void afterRelease() {
        // Delivers onReleased; finishRelease, which clears the listeners, must come after it or
        // the release callbacks would find no listeners.
        this.notifyReleased();
    }

    protected void finishRelease() {
        // Clears the listeners on the main thread and stops the sampler loop.
        this.resetListeners();
        this.resetTrafficStat();
    }

    /**
     * A new run of the same source, after completion or a period transition.
     */
    protected void onNewPlayback() {
        // Order: flags are cleared first, then the loading info, and only then does the reporter
        // get onReplay, so it starts from a clean state.
        this.resetFlags();
        this.controller.resetMediaLoadingInfo();
        this.prepareControl();
    }

    /**
     * Posted to the play listener only; reads the listener at run time.
     */
    protected void notifyPlayingVideoSize(final int videoWidth, final int videoHeight) {
        this.postRunnable(new Runnable() {
            public void run() {
                if (BasePlayerImpl.this.playListener != null) {
                    BasePlayerImpl.this.playListener.onVideoSizeChanged(videoWidth, videoHeight);
                }
            }
        });
    }

    /**
     * The assignment is posted, so it takes effect in order with other posted listener changes
     * such as removePlayListener.
     */
    public void addPlayListener(IPlayerListener listener, String key) {
        this.postRunnable(new Runnable() {
            public void run() {
                BasePlayerImpl.this.playListener = listener;
            }
        });
    }

    /**
     * Always true here; the base setAllowContinueBuffering ignores its argument.
     */
    public boolean isAllowContinueBuffering() {
        return true;
    }
}

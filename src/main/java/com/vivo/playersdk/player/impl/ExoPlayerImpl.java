/*
 * Wraps an ExoPlayer SimpleExoPlayer behind the SDK's BasePlayerImpl contract. It turns URIs into
 * DASH, SmoothStreaming, HLS or progressive media sources and translates the player's callbacks
 * into SDK states, info codes and numeric error codes. Callers set a source with setDataSource,
 * openUrl or switchPlayUrl; prepareAsync then attaches the listeners once and prepares, and start,
 * pause, seekTo and stop drive playWhenReady. PlayerEventListener handles state changes in
 * runnables posted through postRunnable, moving playerState through PREPARED, STARTED, buffering
 * and PLAYBACK_COMPLETED. pendingSeekCount, preparationState and the base-class flags are shared
 * between the command methods and these callbacks, and the flags make one-shot notifications fire
 * once until reset clears them. For cached media, CacheOperationTask stores, restores and clears
 * the playback position on a shared executor.
 */
package com.vivo.playersdk.player.impl;

import android.content.Context;
import android.media.DeniedByServerException;
import android.media.MediaCodec;
import android.media.NotProvisionedException;
import android.net.Uri;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.IllegalSeekPositionException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.ParserException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SeekParameters;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.audio.AudioProcessor;
import com.google.android.exoplayer2.audio.AudioSink;
import com.google.android.exoplayer2.audio.DefaultAudioSink;
import com.google.android.exoplayer2.decoder.DecoderException;
import com.google.android.exoplayer2.drm.DecryptionException;
import com.google.android.exoplayer2.drm.DefaultDrmSessionManager;
import com.google.android.exoplayer2.drm.DrmSession;
import com.google.android.exoplayer2.drm.KeysExpiredException;
import com.google.android.exoplayer2.drm.UnsupportedDrmException;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.mediacodec.MediaCodecRenderer;
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil;
import com.google.android.exoplayer2.offline.DownloadException;
import com.google.android.exoplayer2.source.BehindLiveWindowException;
import com.google.android.exoplayer2.source.ClippingMediaSource;
import com.google.android.exoplayer2.source.LoadEventInfo;
import com.google.android.exoplayer2.source.MediaLoadData;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MergingMediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.UnrecognizedInputFormatException;
import com.google.android.exoplayer2.source.ads.AdsMediaSource;
import com.google.android.exoplayer2.source.dash.DashManifestStaleException;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.dash.DefaultDashChunkSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.hls.SampleQueueMappingException;
import com.google.android.exoplayer2.source.hls.playlist.HlsPlaylistTracker;
import com.google.android.exoplayer2.source.smoothstreaming.DefaultSsChunkSource;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.manifest.SsManifestParser;
import com.google.android.exoplayer2.text.Cue;
import com.google.android.exoplayer2.text.SubtitleDecoderException;
import com.google.android.exoplayer2.text.TextOutput;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.ExoTrackSelection;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.upstream.AssetDataSource;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.ContentDataSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSourceException;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.FileDataSource;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.Loader;
import com.google.android.exoplayer2.upstream.RawResourceDataSource;
import com.google.android.exoplayer2.upstream.TransferListener;
import com.google.android.exoplayer2.upstream.UdpDataSource;
import com.google.android.exoplayer2.upstream.cache.Cache;
import com.google.android.exoplayer2.upstream.cache.CacheDataSink;
import com.google.android.exoplayer2.upstream.cache.CacheDataSourceFactory;
import com.google.android.exoplayer2.util.EGLSurfaceTexture;
import com.google.android.exoplayer2.util.PriorityTaskManager;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.video.VideoListener;
import com.vivo.mediabase.proxy.ProxyInfoManager;
import com.vivo.playersdk.common.Constants;
import com.vivo.playersdk.common.CustomBandwidthMeter;
import com.vivo.playersdk.common.CustomLoadControl;
import com.vivo.playersdk.common.LogEx;
import com.vivo.playersdk.common.PlaySDKConfig;
import com.vivo.playersdk.common.SharedExecutor;
import com.vivo.playersdk.common.cache.CacheHelper;
import com.vivo.playersdk.common.cache.HlsCacheDataSourceFactory;
import com.vivo.playersdk.model.PlayerParams;
import com.vivo.playersdk.model.VideoTrackInfo;
import com.vivo.playersdk.player.base.BasePlayerImpl;

import java.io.EOFException;
import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.NoRouteToHostException;
import java.net.ProtocolException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.NoSuchPaddingException;

import org.xmlpull.v1.XmlPullParserException;

public class ExoPlayerImpl extends BasePlayerImpl {
    private static final String TAG = "ExoPlayerImpl";
    /**
     * Static, so the players of all instances share one bandwidth estimate.
     */
    private static final DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
    /**
     * Position in ms that the next prepareAsync seeks to. applyParams replaces it only with values
     * above zero, and prepareAsync zeroes it once it has been used.
     */
    private long bookmarkPosition;
    /**
     * SDK-facing state, written both by the command methods and by the posted handler in
     * PlayerEventListener; isPlaying, pause, start and CacheOperationTask read it.
     */
    private Constants.PlayerState playerState = Constants.PlayerState.IDLE;
    private final PlayerEventListener playerEventListener;
    private final CopyOnWriteArraySet<TimelineChangeListener> timelineChangeListeners;
    private MediaSource mediaSource;
    private SimpleExoPlayer player;
    /**
     * Counts seeks issued but not yet confirmed by a READY state. seekTo increments it; it is
     * decremented when a newer seek supersedes an unconfirmed one or when READY arrives. reset and
     * release replace it with a fresh counter.
     */
    private AtomicInteger pendingSeekCount = new AtomicInteger(0);
    /**
     * Guards initPlayer, so the listeners are added only on the first prepareAsync.
     */
    private boolean playerInitialized = false;
    private DefaultTrackSelector trackSelector;

    /**
     * Track groups of the video renderer, captured by getVideoTrackList. selectVideoTrack hands
     * them back to the selector, so the list must have been built first.
     */
    private TrackGroupArray trackGroups;
    private Uri currentUri;
    /**
     * Reported by getContainerFormat. createMediaSource sets it to dash, ss or hls; for
     * progressive sources the container MIME type arrives later from analytics.
     */
    private String containerFormat2 = "";
    private String mediaInfo;
    /**
     * Highest buffered percentage reported so far; onLoadingChanged reports only values above it.
     */
    private int bufferedPercent = 0;

    private Context appContext;
    /**
     * Mirrors the repeat mode set through setLooping. The base field looping serves a different
     * purpose in the progressive listener.
     */
    private boolean looping2 = false;
    private SurfaceHolder surfaceHolder;

    private boolean screenOnWhilePlaying;
    private boolean stayAwake;
    private PowerManager.WakeLock wakeLock = null;

    private int videoHeight;
    private int videoWidth;

    /**
     * Playback speed actually applied by applyPlaybackParameters; setSpeed changes it and reset
     * sets it back to 1.
     */
    private float playbackSpeed2 = 1;
    /**
     * Linear gain from calculateVolumeScale, applied as the player volume.
     */
    private float playbackVolume = 1;
    /**
     * Non-null only when params ask for the custom load control. Without it, the buffer-range,
     * preload-mode and continue-buffering calls do nothing.
     */
    private CustomLoadControl customLoadControl;
    private DataSource.Factory dataSourceFactory;
    /**
     * Position restored from or stored to the cache store; getCachedPosition reports it only while
     * cacheMedia is true.
     */
    private long cachedPosition;
    private boolean cacheMedia = false;
    private boolean disableProxy = false;

    private ArrayList<VideoTrackInfo> videoTrackList;
    /**
     * Index of the renderer that plays video, found by getVideoTrackList. It stays -1 until a
     * mapping with a video renderer exists.
     */
    private int videoRenderIndex = -1;
    /**
     * Index of the playing track inside the selected video group, refreshed from the player's
     * current selection.
     */
    private int selectedVideoIndex = -1;
    /**
     * Transfer listener of the most recently built data source factory. It is replaced each time a
     * media source is built.
     */
    private CustomBandwidthMeter bufferingMonitor;
    /**
     * True from a BUFFERING state until the next READY, so each end-of-buffering notice pairs with
     * a start.
     */
    private boolean buffering2 = false;
    /**
     * Holds one of the three PREPARATION_STATE constants. Only the first READY after prepareAsync
     * has set PREPARING reports the player as prepared.
     */
    private int preparationState = PREPARATION_STATE_NOT_PREPARED;

    private static final int PREPARATION_STATE_NOT_PREPARED = 0;
    private static final int PREPARATION_STATE_PREPARING = 1;
    private static final int PREPARATION_STATE_PREPARED = 2;

    /**
     * Set by switchPlayUrl. While it is true, pause clears only the player's playWhenReady and
     * leaves playWhenReadySet untouched. reset and release clear it.
     */
    private boolean prepareRequested = false;
    /**
     * Last mode passed to applyPreloadMode. It stays 2 when there is no custom load control.
     */
    private int preloadMode = 2;
    /**
     * Connect and read timeouts from params. They are copied into the HTTP factories when a media
     * source is built, so applyParams must run before setDataSource for new values to take effect.
     */
    public int connectTimeOutMillis;
    public int readTimeOutMillis;

    /**
     * Set by start after completion, so isPlaying returns true while the player seeks back and
     * rebuffers. Cleared when READY arrives with playWhenReady set.
     */
    private boolean restartPending = false;

    /**
     * -1 leaves surface clearing in reset to the global config, 1 forces it, and any other value
     * skips it.
     */
    private int clearSurfaceSwitch = -1;

    /**
     * Previous ExoPlayer playback state, used by the posted handler so STATE_ENDED reports
     * completion only on entry.
     */
    private int lastPlaybackState;

    /**
     * Builds the player with an adaptive track selector and either the custom or the default load
     * control, then applies params and preload mode and queues a restore of the cached position.
     * With null params the app id falls back to a fixed default and the default load control is
     * used.
     */
    public ExoPlayerImpl(Context appContext, PlayerParams params, Constants.PlayerType playerType) {
        super(appContext, playerType, params != null ? params.appId() : "com.vivo.popcorn");
        this.appContext = appContext.getApplicationContext();
        playerEventListener = new PlayerEventListener();
        timelineChangeListeners = new CopyOnWriteArraySet<>();
        AdaptiveTrackSelection.Factory videoTrackSelectionFactory =
                new AdaptiveTrackSelection.Factory();
        trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);
        boolean isUseLoadControl = params != null && params.isUseCustomLoadControl();
        if (isUseLoadControl) {
            customLoadControl = new CustomLoadControl();
            // Buffer-level changes are posted through postRunnable and reach notifyBufferLevel
            // from there, not straight from the load control's callback.
            customLoadControl.setBufferChangedListener(new CustomLoadControl.BufferChangedListener() {
                @Override
                public void onBufferLevelChanged(final Constants.BufferLevelState level) {
                    postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            LogEx.d(TAG,"levelState = " + level + " this = "+ this);
                            notifyBufferLevel(level);
                        }
                    });
                }
            });
            player = new SimpleExoPlayer.Builder(appContext).setTrackSelector(trackSelector)
                    .setLoadControl(customLoadControl).setBandwidthMeter(bandwidthMeter).build();
        } else {
            player = new SimpleExoPlayer.Builder(appContext).setTrackSelector(trackSelector)
                    .setLoadControl(new DefaultLoadControl()).setBandwidthMeter(bandwidthMeter).build();
        }
        if (params !=null) {
            clearSurfaceSwitch = params.getClearSurfaceSwitch();
        }
        // applyParams returns at once for null params, so the defaults stay.
        applyParams(params);
        // 2 matches no case in applyPreloadMode, so the control keeps its own buffer range.
        applyPreloadMode(params != null ? params.getPreloadMode() : 2);
        // Runs on the shared executor. restoreCachedPosition returns early while currentUri is
        // still null.
        SharedExecutor.getExecutorService().execute(new CacheOperationTask(CacheOperationTask.ACTION_RESTORE_POSITION));
    }

    @Override
    public void applyParams(PlayerParams params) {
        if (params == null) {
            return;
        }
        applyBaseParams(params);
        playUrl = params.getPlayUrl();
        cacheMedia = params.isCacheMedia();
        disableProxy = params.isDisableProxy();
        useProxyCache = params.useProxyCache();
        // When proxy caching is on and a proxy URL is given, that URL replaces the play URL and
        // cacheMedia is turned off, so createMediaSource builds no cache factory for it.
        if (useProxyCache && !TextUtils.isEmpty(params.getProxyUrl())) {
            playUrl = params.getProxyUrl();
            cacheMedia = false;
        }
        int bookmarkPoint = params.getBookmarkPoint();
        // A bookmark of zero or less keeps any position set earlier through setBookmarkPosition.
        bookmarkPosition = bookmarkPoint > 0 ? bookmarkPoint : bookmarkPosition;
        playbackSpeed = params.getMeanAudioVolume();
        volume = params.getBaseAudioVolume();
        // The two fields just read feed calculateVolumeScale, which turns their difference into a
        // gain.
        playbackVolume = calculateVolumeScale();
        LogEx.i("ExoPlayerImpl_VolumeChanged", "MeanVolume = " + playbackSpeed + ", BaseVolume = " + volume
                + ", ChangeVolume = " + (volume - playbackSpeed) + " this = " + this);
        // Speed stays at playbackSpeed2, so in effect only the volume changes here.
        applyPlaybackParameters(playbackSpeed2, playbackVolume);
        connectTimeOutMillis = params.getConnectTimeOutMillis();
        readTimeOutMillis = params.getReadTimeOutMillis();
    }

    /**
     * Treats volume minus playbackSpeed as decibels and converts it to a linear gain with
     * 10^(dB/20). For example, volume 6 and playbackSpeed 0 give 10^0.3 ≈ 2.0, while -6 gives
     * about 0.5. Differences within 0.01 give exactly 1.
     */
    private float calculateVolumeScale() {
        float scale ;
        if (Math.abs(volume - playbackSpeed) > 0.01f) {
            scale = (float) Math.pow(10, (volume - playbackSpeed) / 20.0f);
        } else {
            scale = 1.0f;
        }
        return scale;
    }

    @Override
    public void release() {
        beforeRelease();
        prepareRequested = false;
        // The position is stored on the executor. The task does nothing if it runs after
        // playerState is set to END below.
        if (cacheMedia) {
            SharedExecutor.getExecutorService().execute(new CacheOperationTask(CacheOperationTask.ACTION_STORE_POSITION));
        }
        preparationState = PREPARATION_STATE_NOT_PREPARED;
        pendingSeekCount = new AtomicInteger(0);
        // The video surface is detached before the player itself is released.
        player.clearVideoSurface();
        player.release();
        setStayAwake(false);
        notifyStateChanged(playerState = Constants.PlayerState.END);
        afterRelease();
        finishRelease();
        // Clears any suspended transfer on the last monitor.
        if (bufferingMonitor != null) {
            bufferingMonitor.setSuspendTransfer(false);
        }
        LogEx.i(TAG, "release called this = " + this);
    }

    @Override
    public void reset() {
        beforeReset();
        preparationState = PREPARATION_STATE_NOT_PREPARED;
        pendingSeekCount = new AtomicInteger(0);
        setStayAwake(false);
        notifyStateChanged(playerState = Constants.PlayerState.IDLE);
        // && binds before ||. The surface is cleared when the switch is 1, or when it is -1 and
        // the global config asks for it; any other value leaves the surface attached.
        if (clearSurfaceSwitch == -1 && PlaySDKConfig.getInstance().shouldClearSurface() || clearSurfaceSwitch == 1) {
            player.setVideoSurface(null);
        }
        prepareRequested = false;
        // Stops the player after moving it to its default position.
        player.seekToDefaultPosition();
        player.stop();
        afterReset();
        if (controller != null) {
            controller.resetMediaLoadingInfo();
        }
        // Clearing these base flags re-arms the one-shot notifications: PREPARING in prepareAsync,
        // data ready and first frame in onInfo, and the format and extractor events of the
        // progressive listener.
        playStarted = false;
        bufferReady = false;
        renderStarted = false;
        buffering = false;
        switching = false;
        released = false;
        stopped = false;
        looping = false;
        seekPending = false;
        pauseRequested = false;
        extraStateFlag = false;
        playUrl = "";
        // The speed and gain fields return to 1; the next applyParams or setSpeed pushes values to
        // the player.
        playbackSpeed2 = 1;
        playbackVolume = 1;
        LogEx.i(TAG, "reset called this = " + this);
    }

    /**
     * Builds the media source at once but does not prepare it, so prepareAsync must follow.
     * playPath and playUrl come from the parsed URI.
     */
    @Override
    public void setDataSource(String path) throws IOException, IllegalArgumentException,
            SecurityException, IllegalStateException {
        Uri uri = Uri.parse(path);
        mediaSource = createMediaSource(uri);
        playPath = uri.getPath();
        playUrl = uri.toString();
    }

    @Override
    public void setDataSource(Context context, Uri uri) throws IOException,
            IllegalArgumentException, SecurityException, IllegalStateException {
        mediaSource = createMediaSource(uri);
        playPath = uri.getPath();
        playUrl = uri.toString();
    }

    /**
     * The headers are attached to every HTTP request made for this source; a null map falls back
     * to the header-less path.
     */
    @Override
    public void setDataSource(Context context, Uri uri, Map<String, String> headers) throws IOException,
            IllegalArgumentException, SecurityException, IllegalStateException {
        mediaSource = createMediaSource(uri, null, headers);
        playPath = uri.getPath();
        playUrl = uri.toString();
    }

    /**
     * FileDescriptor sources are accepted but leave mediaSource unchanged.
     */
    @Override
    public void setDataSource(FileDescriptor fd) throws IOException, IllegalArgumentException,
            IllegalStateException {
        // do nothing
    }

    @Override
    public void setDataSource(FileDescriptor fd, long offset, long length)
            throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
    }

    @Override
    public void prepareAsync() throws IllegalStateException {
        beforePrepare();
        // Listeners are attached only once per instance.
        if (!playerInitialized) {
            initPlayer();
        }
        // PREPARING is notified only for the first prepare since construction or reset, because
        // playStarted stays true afterwards.
        if (!playStarted) {
            notifyStateChanged(playerState = Constants.PlayerState.PREPARING);
            playStarted = true;
        }
        // Seeking before prepare raises pendingSeekCount to 1, so the prepare below keeps that
        // position instead of resetting it, and READY later confirms the seek. For example, a
        // bookmark of 30000 starts playback at 30 s.
        if (bookmarkPosition > 0) {
            seekTo(bookmarkPosition);
            bookmarkPosition = 0;
        }
        // The second argument resets the position only when no seek is pending; the third always
        // resets the player's state.
        player.prepare(mediaSource, pendingSeekCount.get() <= 0, true);
        preparationState = PREPARATION_STATE_PREPARING;
        notifyCmd(Constants.PlayCMD.OPEN);
    }

    /**
     * Builds and prepares in one call; unlike setDataSource, it leaves playPath as it was.
     */
    @Override
    public void openUrl(String url) {
        playUrl = url;
        mediaSource = createMediaSource(Uri.parse(url));
        prepareAsync();
    }

    @Override
    public void switchPlayUrl(String url) {
        // Marks that a prepare follows, resumes the player if the caller had asked to play and has
        // not paused since, then prepares the new source.
        prepareRequested = true;
        if (playWhenReadySet && !pauseRequested) {
            setPlayWhenReadyInternal(true);
        }
        mediaSource = createMediaSource(Uri.parse(url));
        prepareAsync();
    }

    @Override
    public void openFileDescriptor(FileDescriptor fd) {
    }

    @Override
    public void setDisplay(SurfaceHolder display) {
        // The holder is kept so that updateKeepScreenOn can set keep-screen-on on it; null
        // detaches the video surface.
        surfaceHolder = display;
        setSurface(surfaceHolder != null ? surfaceHolder.getSurface() : null);
    }

    @Override
    public void pause() throws IllegalStateException {
        // beforePause runs only when the caller had asked to play.
        if (playWhenReadySet) {
            beforePause();
        }
        pauseRequested = true;
        if (cacheMedia) {
            SharedExecutor.getExecutorService().execute(new CacheOperationTask(CacheOperationTask.ACTION_STORE_POSITION));
        }
        setPlayWhenReadyInternal(false);
        // After switchPlayUrl only the player is paused; otherwise setPlayWhenReady also clears
        // playWhenReadySet.
        if (!prepareRequested) {
            setPlayWhenReady(false);
        }
        // No PAUSE command is sent once playback has completed.
        if (playerState != Constants.PlayerState.PLAYBACK_COMPLETED) {
            notifyCmd(Constants.PlayCMD.PAUSE);
        }
        setStayAwake(false);
    }

    @Override
    public void start() throws IllegalStateException {
        beforeStart();
        pauseRequested = false;
        // Restarting after completion seeks to the default position and sets restartPending, which
        // leaves playerState at PLAYBACK_COMPLETED until the READY handler sets STARTED. Otherwise
        // STARTED is set at once, without a state notification.
        if (playerState == Constants.PlayerState.PLAYBACK_COMPLETED) {
            onNewPlayback();
            player.seekToDefaultPosition();
            restartPending = true;
        } else {
            playerState = Constants.PlayerState.STARTED;
        }
        setPlayWhenReadyInternal(true);
        notifyCmd(Constants.PlayCMD.START);
    }

    @Override
    public boolean getPlayWhenReady() {
        return player.getPlayWhenReady();
    }

    @Override
    public void stop() throws IllegalStateException {
        if (cacheMedia) {
            SharedExecutor.getExecutorService().execute(new CacheOperationTask(CacheOperationTask.ACTION_STORE_POSITION));
        }
        player.stop();
        // STOPPED is notified directly here, not through the posted state handler.
        notifyStateChanged(playerState = Constants.PlayerState.STOPPED);
        notifyCmd(Constants.PlayCMD.STOP);
        setStayAwake(false);
        afterStop();
    }

    @Override
    public void seekTo(long msec) throws IllegalStateException {
        LogEx.i(TAG, "seekTo, position: " + msec + ", preparationState: " + preparationState + " this = " + this);
        // A seek issued while another is still unconfirmed reports the earlier one as complete and
        // removes it from the count. For example, with the count at 1, a second seekTo drops it to
        // 0, notifies completion and raises it back to 1, so repeated seeks never stack up.
        if (pendingSeekCount.get() > 0) {
            pendingSeekCount.getAndDecrement();
            notifySeekComplete();
        }
        beforeSeek();
        player.seekTo(msec);
        pendingSeekCount.getAndIncrement();
        notifyCmd(Constants.PlayCMD.SEEK);
    }

    @Override
    public boolean isLooping() {
        return looping2;
    }

    @Override
    public void setLooping(boolean looping) {
        // Turning looping on sets repeat mode ONE only once; turning it off always writes OFF.
        // Each loop then arrives as an automatic-transition discontinuity.
        if (looping) {
            if (!looping2) {
                player.setRepeatMode(Player.REPEAT_MODE_ONE);
                looping2 = true;
            }
        } else {
            player.setRepeatMode(Player.REPEAT_MODE_OFF);
            looping2 = false;
        }
    }

    @Override
    public void setPlayWhenReady(boolean startWhenReady) {
        // Records the caller's intent in playWhenReadySet, which pause and switchPlayUrl consult,
        // then applies it to the player.
        if (startWhenReady) {
            playWhenReadySet = true;
        } else {
            playWhenReadySet = false;
        }
        setPlayWhenReadyInternal(startWhenReady);
    }


    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
        // Keep-screen-on needs both this flag and the stay-awake state set by setStayAwake.
        screenOnWhilePlaying = screenOn;
        updateKeepScreenOn();
    }


    @Override
    public ArrayList<VideoTrackInfo> getVideoTrackList() {
        // Rebuilds the flat list of video tracks from the selector's current mapping and caches
        // videoRenderIndex, trackGroups, selectedVideoIndex and videoTrackList for the selection
        // methods. Returns null before tracks are mapped or when no renderer with tracks plays
        // video.
        MappingTrackSelector.MappedTrackInfo trackInfo = trackSelector.getCurrentMappedTrackInfo();
        if (trackInfo == null) {
            return null;
        }
        int renderIndex = -1;
        // Renderers without track groups are skipped; if several video renderers have tracks, the
        // last one wins.
        for (int i = 0; i < trackInfo.getRendererCount(); i++) {
            TrackGroupArray groups = trackInfo.getTrackGroups(i);
            if (groups.length == 0) {
                continue;
            }
            int trackType = player.getRendererType(i);
            if (trackType == C.TRACK_TYPE_VIDEO) {
                renderIndex = i;
            }
        }
        if (renderIndex < 0) {
            return null;
        }
        videoRenderIndex = renderIndex;
        LogEx.i(TAG, "videoRenderIndex = " + renderIndex);
        trackGroups = trackInfo.getTrackGroups(renderIndex);

        // Reads the player's active selection for that renderer to learn which track of its group
        // is playing.
        TrackSelection selection = player.getCurrentTrackSelections().get(videoRenderIndex);
        if (selection != null) {
            selectedVideoIndex = ((ExoTrackSelection) selection).getSelectedIndexInTrackGroup();
            LogEx.i(TAG, "getVideoTrackList, selectedIndex = " + selectedVideoIndex);
        }

        ArrayList<VideoTrackInfo> trackList = new ArrayList<>();

        for (int i = 0; i < trackGroups.length; i++) {
            TrackGroup group = trackGroups.get(i);

            for (int j = 0; j < group.length; j++) {
                Format format = group.getFormat(j);

                VideoTrackInfo info = new VideoTrackInfo();
                // The group and track indices let selectVideoTrack build an override without
                // searching.
                info.setInternalObj(new Pair<>(i, j));
                // Values left at Format.NO_VALUE are not copied, so VideoTrackInfo keeps its own
                // defaults for them.
                if (format.width != Format.NO_VALUE) {
                    info.setWidth(format.width);
                }
                if (format.height != Format.NO_VALUE) {
                    info.setHeight(format.height);
                }
                if (format.bitrate != Format.NO_VALUE) {
                    info.setBitrate(format.bitrate);
                }
                info.setTrackID(format.id);

                trackList.add(info);
            }
        }
        videoTrackList = trackList;

        return trackList;
    }

    @Override
    public void selectAutoVideoTrack() {
        if (trackSelector != null) {
            // Dropping all overrides returns the renderers to adaptive selection; size and bitrate
            // limits stay in place.
            trackSelector.setParameters(trackSelector.buildUponParameters().clearSelectionOverrides());
        }
    }

    @Override
    public VideoTrackInfo getSelectedVideoTrack() {
        if (trackSelector == null) {
            return null;
        }
        // Builds the track list on first use, refreshes selectedVideoIndex from the player, and
        // returns that entry of the cached list. Returns null when the index is negative or beyond
        // the list.
        if (videoRenderIndex < 0) {
            getVideoTrackList();
        }
        if (videoRenderIndex < 0) {
            return null;
        }
        TrackSelection selection = player.getCurrentTrackSelections().get(videoRenderIndex);
        if (selection != null) {
            selectedVideoIndex = ((ExoTrackSelection) selection).getSelectedIndexInTrackGroup();
        }
        if (videoTrackList != null && selectedVideoIndex >= 0 && videoTrackList.size() > selectedVideoIndex) {
            return videoTrackList.get(selectedVideoIndex);
        }
        return null;
    }

    @Override
    public void selectVideoTrack(VideoTrackInfo videoTrackInfo) {
        // Only entries built by getVideoTrackList carry the Pair, so any other entry is ignored.
        // The override targets videoRenderIndex with the trackGroups captured then, and re-enables
        // that renderer.
        if (videoTrackInfo.getInternalObj() instanceof Pair) {
            Pair<Integer, Integer> internalObj = (Pair<Integer, Integer>) videoTrackInfo.getInternalObj();
            int groupIndex = internalObj.first;
            int trackIndex = internalObj.second;
            LogEx.i(TAG, "call selectVideoTrack, groupIndex = " + groupIndex + ", trackIndex = " + trackIndex);
            DefaultTrackSelector.SelectionOverride override = new DefaultTrackSelector.SelectionOverride(groupIndex, trackIndex);
            trackSelector.setParameters(trackSelector.buildUponParameters()
                    .setRendererDisabled(videoRenderIndex, false)
                    .setSelectionOverride(videoRenderIndex, trackGroups, override));
        }
    }

    @Override
    public void limitVideoMaxSize(int width, int height) {
        DefaultTrackSelector.Parameters oldParams = trackSelector.getParameters();
        if (oldParams == null) {
            return ;
        }
        // Adds a size cap to the current selector parameters and keeps every other setting.
        DefaultTrackSelector.Parameters paramsBuilder = oldParams.buildUpon()
                .setMaxVideoSize(width, height)
                .build();
        trackSelector.setParameters(paramsBuilder);
        LogEx.i(TAG, "limitVideoMaxSize = " + width + "*" + height);
    }

    @Override
    public void limitVideoMaxBitrate(float mbps) {
        DefaultTrackSelector.Parameters oldParams = trackSelector.getParameters();
        if (oldParams == null) {
            return ;
        }
        DefaultTrackSelector.Parameters paramsBuilder = oldParams.buildUpon()
                .setMaxVideoBitrate((int) (mbps * 1000000))
                .build();
        trackSelector.setParameters(paramsBuilder);
        LogEx.i(TAG, "limitVideoMaxBitrate = " + mbps + " this = "+ this );
    }

    @Override
    public void clearAllVideoLimit() {
        // Replaces the parameters with fresh defaults, which also drops any override from
        // selectVideoTrack and any renderer disable.
        DefaultTrackSelector.ParametersBuilder builder = new DefaultTrackSelector.ParametersBuilder();
        trackSelector.setParameters(builder.build());
        LogEx.i(TAG, "clearAllVideoLimit = ");
    }

    @Override
    public boolean getSuspendBuffering() {
        // false when no monitor exists.
        boolean isSuspend = false;
        if (bufferingMonitor != null) {
            isSuspend = bufferingMonitor.isSuspendTransfer();
        }
        return isSuspend;
    }

    @Override
    public void setSuspendBuffering(boolean suspend) {
        // Acts on the monitor of the most recently built source; does nothing when there is none.
        if (bufferingMonitor != null) {
            bufferingMonitor.setSuspendTransfer(suspend);
        }
    }

    @Override
    public void setVolume(float volume) {
        // Sets the player volume directly, replacing the gain that applyParams applied.
        player.setVolume(volume);
    }

    @Override
    public long getCurrentPosition() {
        return player.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        return player.getDuration();
    }

    @Override
    public String getMediaInfo() {
        return mediaInfo;
    }

    @Override
    public int getVideoWidth() {
        return videoWidth;
    }

    @Override
    public int getVideoHeight() {
        return videoHeight;
    }

    @Override
    public long getBitrate() {
        // The sum of the playing video and audio formats' bitrates.
        long bitrate = 0;
        for (Format format : new Format[] {player.getVideoFormat(), player.getAudioFormat()}) {
            if (format != null && format.bitrate != Format.NO_VALUE) {
                bitrate += format.bitrate;
            }
        }
        return bitrate;
    }

    @Override
    public String getContainerFormat() {
        // Falls back to "unknown" until a container name is known.
        if (TextUtils.isEmpty(containerFormat2)) {
            return "unknown";
        }
        return containerFormat2;
    }

    @Override
    public long getBufferedPosition() {
        return player.getBufferedPosition();
    }

    @Override
    public int getCurrentBufferedPercent() {
        // With the custom control, the buffered duration is passed in microseconds (ms × 1000)
        // together with whether a seek is pending. Otherwise the player's own percentage is
        // returned.
        if (customLoadControl != null) {
            return customLoadControl.currentBufferedPercent(player.getTotalBufferedDuration() * 1000,
                    pendingSeekCount.get() > 0);
        }
        return player.getBufferedPercentage();
    }

    @Override
    public void setPreloadMode(int mode) {
        applyPreloadMode(mode);
    }

    @Override
    public int getPreloadMode() {
        return preloadMode;
    }

    @Override
    public String getAudioFormat() {
        String mimeType = "";
        // A missing format or an empty MIME type gives "unknown", the same as in getVideoFormat
        // below.
        if (player.getAudioFormat() != null) {
            mimeType = player.getAudioFormat().sampleMimeType;
        }
        if (TextUtils.isEmpty(mimeType)) {
            return "unknown";
        }
        return mimeType;
    }

    @Override
    public String getVideoFormat() {
        String mimeType = "";
        if (player.getVideoFormat() != null) {
            mimeType = player.getVideoFormat().sampleMimeType;
        }
        if (TextUtils.isEmpty(mimeType)) {
            return "unknown";
        }
        return mimeType;
    }

    @Override
    public Constants.PlayerState getCurrentPlayState() {
        return playerState;
    }

    @Override
    public boolean isPlaying() {
        // A pending restart counts as playing, and so do the started, rendering, begin-play,
        // GOP-started and buffering states. PREPARED, PAUSED and the other states do not.
        if (restartPending) {
            return true;
        }
        return playerState == Constants.PlayerState.STARTED
                || playerState == Constants.PlayerState.RENDER_STARTED
                || playerState == Constants.PlayerState.BEGIN_PLAY
                || playerState == Constants.PlayerState.GOP_STARTED
                || playerState == Constants.PlayerState.BUFFERING_START;
    }

    @Override
    public boolean isAllowContinueBuffering() {
        // Always true without the custom load control, since loading cannot be switched off then.
        if (customLoadControl == null) {
            return true;
        }
        return customLoadControl.isLoadingEnabled();
    }

    @Override
    public void setAllowContinueBuffering(boolean allow) {
        if (customLoadControl != null) {
            customLoadControl.setLoadingEnabled(allow);
        }
    }

    @Override
    public void setBufferDurationRange(int minBufferDurationMs, int maxBufferDurationMs) {
        if (customLoadControl != null) {
            customLoadControl.setBufferDurationRange(minBufferDurationMs, maxBufferDurationMs);
        }
    }

    @Override
    public void setSpeed(float speed) {
        // Non-positive speeds are ignored. Pitch stays at 1.0 and the current gain is applied
        // again.
        if (speed > 0) {
            playbackSpeed2 = speed;
            applyPlaybackParameters(playbackSpeed2, playbackVolume);
        }
    }

    @Override
    public void setSilence(boolean silence) {
        // Writes 0 or 1 directly, so unmuting returns to full volume, not to the gain from
        // applyParams.
        if (silence) {
            player.setVolume(0);
        } else {
            player.setVolume(1);
        }
    }

    @Override
    public long getCachedPosition() {
        // 0 whenever caching is off, whatever the field holds.
        return cacheMedia ? cachedPosition : 0;
    }

    @Override
    public void clearCachedPosition() {
        // Only when caching is on; the stored position is cleared on the shared executor.
        if (!cacheMedia) {
            return;
        }
        SharedExecutor.getExecutorService().execute(new CacheOperationTask(CacheOperationTask.ACTION_CLEAR_POSITION));
    }

    @Override
    public void setSeekParameters(long toleranceBeforeUs, long toleranceAfterUs) {
        // Tolerances are in microseconds, as SeekParameters takes them.
        player.setSeekParameters(new SeekParameters(toleranceBeforeUs, toleranceAfterUs));
    }

    private void updateKeepScreenOn() {
        // Without a holder there is nothing to set; surfaces given through setSurface or the view
        // setters are not touched.
        if (surfaceHolder != null) {
            surfaceHolder.setKeepScreenOn(screenOnWhilePlaying && stayAwake);
        }
    }

    public void initPlayer() {
        LogEx.i(TAG, "initPlayer called  this = " + this);
        // Attaches one listener object to video, player and text callbacks and its infoListener to
        // analytics. prepareAsync calls this only once per instance.
        if (player != null) {
            playerInitialized = true;
            player.addVideoListener(playerEventListener);
            player.addListener(playerEventListener);
            player.addTextOutput(playerEventListener);
            player.addAnalyticsListener(playerEventListener.infoListener);
        }
    }

    public void removeListeners() {
        LogEx.i(TAG, "resetBeforeInit called  this = " + this);
        // Detaches the four listeners and the surface. playerInitialized stays true, so a later
        // prepareAsync does not attach them again.
        if (player != null) {
            player.removeTextOutput(playerEventListener);
            player.removeVideoListener(playerEventListener);
            player.removeListener(playerEventListener);
            player.removeAnalyticsListener(playerEventListener.infoListener);
            player.setVideoSurface(null);
        }
    }

    public void setBookmarkPosition(long position) {
        // Used and then zeroed by the next prepareAsync.
        this.bookmarkPosition = position;
    }

    public void addTimelineChangeListener(TimelineChangeListener listener) {
        // The copy-on-write set lets listeners be added or removed while onTimelineChanged
        // iterates over it.
        timelineChangeListeners.add(listener);
    }

    public void removeTimelineChangeListener(TimelineChangeListener listener) {
        timelineChangeListeners.remove(listener);
    }

    public void setPlayWhenReadyInternal(boolean startWhenReady) {
        // Changes only the player, not the recorded playWhenReadySet intent.
        player.setPlayWhenReady(startWhenReady);
    }

    public void setVideoSurfaceWithFlag(Surface surfaceTexture, boolean seamlessSwitch) {
        player.setVideoSurface(surfaceTexture);
    }

    private void setStayAwake(boolean isStayAwake) {
        // The wake lock is acquired only when it is not held. Before release, reference counting
        // is switched off so that one release frees it. The flag then drives keep-screen-on.
        if (wakeLock != null) {
            if (isStayAwake && !wakeLock.isHeld()) {
                wakeLock.acquire();
                LogEx.i(TAG, "mWakeLock.acquire() in stayAwake");
            } else if (!isStayAwake && wakeLock.isHeld()) {
                wakeLock.setReferenceCounted(false);
                wakeLock.release();
                LogEx.i(TAG, "mWakeLock.release() in stayAwake");
            }
        }
        stayAwake = isStayAwake;
        updateKeepScreenOn();
    }


    @Override
    public void setWakeMode(Context context, int mode) {
        // Replaces any existing lock with a new one of the given mode plus ON_AFTER_RELEASE and
        // carries over its held state, so a lock held during playback stays held.
        boolean washeld = false;
        if (wakeLock != null) {
            if (wakeLock.isHeld()) {
                washeld = true;
                wakeLock.release();
                LogEx.i(TAG, "mWakeLock.release() in setWakeMode  this = " + this);
            }
            wakeLock = null;
        }

        PowerManager pm = (PowerManager) context.getApplicationContext()
                .getSystemService(Context.POWER_SERVICE);
        wakeLock = pm.newWakeLock(mode | PowerManager.ON_AFTER_RELEASE, ExoPlayerImpl.class.getName());
        // Not reference-counted, so a single release undoes any number of acquires.
        wakeLock.setReferenceCounted(false);
        if (washeld) {
            LogEx.i(TAG, "mWakeLock.acquire() in setWakeMode  this = " + this);
            wakeLock.acquire();
        }
    }

    @Override
    public void setSurface(Surface surface) {
        player.setVideoSurface(surface);
    }

    @Override
    public void setVideoSurfaceView(SurfaceView surfaceView) {
        player.setVideoSurfaceView(surfaceView);
    }

    @Override
    public void setVideoTextureView(TextureView textureView) {
        player.setVideoTextureView(textureView);
    }

    private CustomBandwidthMeter createBufferingMonitor() {
        // Bandwidth events are delivered through mainHandler. Each sample's bitrate estimate goes
        // to updatePlaybackBufferUs on the custom load control; without that control the samples
        // are dropped.
        return new CustomBandwidthMeter(mainHandler, new BandwidthMeter.EventListener() {
            @Override
            public void onBandwidthSample(int elapsedMs, long bytesTransferred, long bitrateEstimate) {
                if (customLoadControl != null) {
                    customLoadControl.updatePlaybackBufferUs(bitrateEstimate);
                }
            }
        });
    }

    private DataSource.Factory createDataSourceFactory(Context context, boolean isNeedBuffering) {
        // Replaces bufferingMonitor with a new monitor or null and wires it as the transfer
        // listener of both the default factory and the HTTP factory.
        if (isNeedBuffering) {
            bufferingMonitor = createBufferingMonitor();
        } else {
            bufferingMonitor = null;
        }
        return createDefaultDataSourceFactory(context, bufferingMonitor);
    }

    private DataSource.Factory createDataSourceFactory(Context context,
                                                       boolean isNeedBuffering, Map<String, String> headers) {
        // Same as the version above, with headers passed on to the HTTP factory.
        if (isNeedBuffering) {
            bufferingMonitor = createBufferingMonitor();
        } else {
            bufferingMonitor = null;
        }
        return createDefaultDataSourceFactory(context, bufferingMonitor, headers);
    }

    private DataSource.Factory createDefaultDataSourceFactory(Context context,
                                                              TransferListener listener) {
        // DefaultDataSourceFactory serves local schemes itself and hands network URIs to the HTTP
        // factory; both report transfers to listener.
        return new DefaultDataSourceFactory(context, listener,
                createHttpDataSourceFactory(listener));
    }

    private DataSource.Factory createDefaultDataSourceFactory(Context context,
                                                              TransferListener listener,
                                                              Map<String, String> headers) {
        return new DefaultDataSourceFactory(context, listener,
                createHttpDataSourceFactory(listener, headers));
    }

    private HttpDataSource.Factory createHttpDataSourceFactory(TransferListener listener) {
        // The user agent comes from the global config and the timeouts from the fields as they are
        // now. The final flag is true when disableProxy or useProxyCache is set.
        return new DefaultHttpDataSourceFactory(PlaySDKConfig.getInstance().getUserAgent(), listener,
                connectTimeOutMillis, readTimeOutMillis, disableProxy || useProxyCache);
    }

    private HttpDataSource.Factory createHttpDataSourceFactory(TransferListener listener, Map<String, String> headers) {
        HttpDataSource.BaseFactory factory = new DefaultHttpDataSourceFactory(PlaySDKConfig.getInstance().getUserAgent(), listener,
                connectTimeOutMillis, readTimeOutMillis, disableProxy || useProxyCache);
        // Each header becomes a default request property of the factory. headers must be non-null
        // here; the public path checks for null before reaching this.
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            factory.getDefaultRequestProperties().set(entry.getKey(), entry.getValue());
        }
        return factory;
    }

    private MediaSource createMediaSource(Uri uri) {
        return createMediaSource(uri, null);
    }

    private MediaSource createMediaSource(Uri uri, String extension) {
        // Records currentUri for the cache tasks, builds a monitored data source factory, and
        // picks the source type from the URI's last path segment or from an explicit extension.
        // For example, ".../index.m3u8" gives HLS and "clip.mp4" gives a progressive source, while
        // an extension "mpd" is tested as ".mpd" whatever the URI says.
        currentUri = uri;
        dataSourceFactory = createDataSourceFactory(appContext, true);
        String lastSep = TextUtils.isEmpty(extension) ? uri.getLastPathSegment() : "." + extension;
        String lastPathSegment = lastSep != null ? lastSep : "";
        DataSource.Factory cacheDataSourceFactory = null;
        // With caching on, HLS URIs get the HLS cache factory and all others the generic cache
        // factory. Both write into the shared simple cache and read upstream through
        // dataSourceFactory.
        if (cacheMedia) {
            if (CacheHelper.getInstance().isM3u8Uri(currentUri)) {
                LogEx.i(TAG, "build HlsCacheDataSourceFactory  this = " + this);
                cacheDataSourceFactory = new HlsCacheDataSourceFactory(currentUri,
                        CacheHelper.getInstance().getSimpleCache(appContext),
                        dataSourceFactory, this, 2);
            } else {
                LogEx.i(TAG, "build CacheDataSourceFactory  this = " + this);
                cacheDataSourceFactory = new CacheDataSourceFactory(
                        CacheHelper.getInstance().getSimpleCache(appContext),
                        dataSourceFactory, 2);
            }
        } else {
            LogEx.i(TAG, "build normal media source this = " + this);
        }
        @C.ContentType int type = Util.inferContentType(lastPathSegment);
        switch (type) {
            case C.TYPE_DASH:
                containerFormat2 = "dash";
                // DASH and SmoothStreaming ignore the cache factory. Their manifests load through
                // a separate factory with no transfer listener, so only chunk loads reach
                // bufferingMonitor.
                return new DashMediaSource.Factory(new DefaultDashChunkSource.Factory(dataSourceFactory),
                        createDefaultDataSourceFactory(appContext, null)).createMediaSource(MediaItem.fromUri(uri));
            case C.TYPE_SS:
                containerFormat2 = "ss";
                return new SsMediaSource.Factory(new DefaultSsChunkSource.Factory(dataSourceFactory),
                        createDefaultDataSourceFactory(appContext, null)).createMediaSource(MediaItem.fromUri(uri));
            case C.TYPE_HLS:
                containerFormat2 = "hls";
                if (cacheMedia) {
                    return new HlsMediaSource.Factory(cacheDataSourceFactory).createMediaSource(MediaItem.fromUri(uri));
                } else {
                    return new HlsMediaSource.Factory(dataSourceFactory).createMediaSource(MediaItem.fromUri(uri));
                }
            // Progressive sources also get the extractor listener from createExtractorMediaSource.
            // containerFormat2 is not set here; it arrives later from analytics.
            case C.TYPE_OTHER:
                if (cacheMedia) {
                    return createExtractorMediaSource(uri, cacheDataSourceFactory);
                } else {
                    return createExtractorMediaSource(uri, dataSourceFactory);
                }
            default:
                throw new IllegalStateException("Unsupported type: " + type);
        }
    }

    /**
     * Same flow as the two-argument version, except that the headers are added to every HTTP
     * request and the type is inferred from the whole path. The cache factories here are built
     * without a trailing argument.
     */
    private MediaSource createMediaSource(Uri uri, String extension,
                                          Map<String, String> headers) {
        currentUri = uri;
        // Null headers take the header-less path.
        if (headers == null) {
            return createMediaSource(uri, extension);
        }
        dataSourceFactory = createDataSourceFactory(appContext, true, headers);
        String lastSep = TextUtils.isEmpty(extension) ? uri.getPath() : "." + extension;
        String lastPathSegment = lastSep != null ? lastSep : "";
        final int type = Util.inferContentType(lastPathSegment);
        DataSource.Factory cacheDataSourceFactory = null;
        if (cacheMedia) {
            if (CacheHelper.getInstance().isM3u8Uri(currentUri)) {
                LogEx.i(TAG, "build HlsCacheDataSourceFactory  this = " + this);
                cacheDataSourceFactory = new HlsCacheDataSourceFactory(currentUri,
                        CacheHelper.getInstance().getSimpleCache(appContext),
                        dataSourceFactory, this);
            } else {
                LogEx.i(TAG, "build CacheDataSourceFactory  this = " + this);
                cacheDataSourceFactory = new CacheDataSourceFactory(
                        CacheHelper.getInstance().getSimpleCache(appContext),
                        dataSourceFactory);
            }
        }
        switch (type) {
            case C.TYPE_DASH:
                containerFormat2 = "dash";
                return new DashMediaSource.Factory(new DefaultDashChunkSource.Factory(dataSourceFactory),
                        createDefaultDataSourceFactory(appContext, null, headers)).createMediaSource(MediaItem.fromUri(uri));
            case C.TYPE_SS:
                containerFormat2 = "ss";
                return new SsMediaSource.Factory(new DefaultSsChunkSource.Factory(dataSourceFactory),
                        createDefaultDataSourceFactory(appContext, null, headers)).createMediaSource(MediaItem.fromUri(uri));
            case C.TYPE_HLS:
                containerFormat2 = "hls";
                if (cacheMedia) {
                    return new HlsMediaSource.Factory(cacheDataSourceFactory).createMediaSource(MediaItem.fromUri(uri));
                } else {
                    return new HlsMediaSource.Factory(dataSourceFactory).createMediaSource(MediaItem.fromUri(uri));
                }
            case C.TYPE_OTHER:
                if (cacheMedia) {
                    return createExtractorMediaSource(uri, cacheDataSourceFactory);
                } else {
                    return createExtractorMediaSource(uri, dataSourceFactory);
                }
            default: {
                throw new IllegalStateException("Unsupported type: " + type);
            }
        }
    }

    /**
     * Builds a progressive source with the default extractors and installs a fresh
     * videoInfoListener, replacing any left by an earlier source. Through the base flags looping,
     * released and stopped, each callback of the listener reports only once, until reset clears
     * those flags.
     */
    private MediaSource createExtractorMediaSource(Uri uri, DataSource.Factory cacheDataSourceFactory) {
        MediaSource extractorMediaSource = new ProgressiveMediaSource.Factory(cacheDataSourceFactory, new DefaultExtractorsFactory())
                .createMediaSource(MediaItem.fromUri(uri));
        videoInfoListener = new VideoInfoListener() {
            @Override
            public void onContainerFormatUpdated(String containerFormat) {
                LogEx.d(TAG, "onContainerFormatUpdated, containerFormat:"
                        + containerFormat + " this = " + ExoPlayerImpl.this);
                containerFormat2 = containerFormat;
            }

            @Override
            public void onFormatUnpacked(String mediaInfoString) {
                // Here looping guards the single format report sent as info 113; it has nothing to
                // do with repeat mode.
                if (!looping) {
                    LogEx.d(TAG, "onFormatUnpacked  mediaInfo = " + mediaInfoString
                            + " this = " + ExoPlayerImpl.this);
                    mediaInfo = mediaInfoString;
                    notifyInfo(113, 0);
                    looping = true;
                }
            }

            @Override
            public void onExtractorStart() {
                // released guards the single info 110 sent on the first load start.
                if (!released) {
                    LogEx.i(TAG, "PlayerState ---> onExtractorStart this = " + ExoPlayerImpl.this);
                    notifyInfo(110, 0);
                    released = true;
                }
            }

            @Override
            public void onExtractorEnd() {
                // stopped guards the single info 111 sent on the first load completion.
                if (!stopped) {
                    LogEx.i(TAG,"PlayerState ---> onExtractorEnd this = " + ExoPlayerImpl.this);
                    notifyInfo(111, 0);
                    stopped = true;
                }
            }
        };
        return extractorMediaSource;
    }

    @Override
    public void setProxy(Map<String, String> headers) {
        // Passes the headers to the shared ProxyInfoManager singleton.
        ProxyInfoManager.getInstance().setProxy(headers);
    }

    private void applyPlaybackParameters(float speed, float volume) {
        // Pitch is fixed at 1.0; volume is the linear gain from calculateVolumeScale.
        PlaybackParameters playbackParameters = new PlaybackParameters(speed, 1.0f);
        player.setPlaybackParameters(playbackParameters);
        player.setVolume(volume);
    }

    private void applyPreloadMode(int mode) {
        // Without the custom control nothing changes, not even preloadMode. Mode 0 sets a
        // 3000–5000 ms range and mode 1 a 10000–20000 ms range; any other value keeps the current
        // range.
        if (customLoadControl == null) {
            return;
        }
        preloadMode = mode;
        switch (preloadMode) {
            case 0:
                customLoadControl.setBufferDurationRange(3000, 5000);
                break;
            case 1:
                customLoadControl.setBufferDurationRange(10000, 20000);
                break;
            default:
                break;
        }
    }

    /**
     * Stores, restores or clears the playback position recorded for currentUri, running on the
     * shared executor. Every action needs a non-null currentUri that CacheHelper reports as
     * cached.
     */
    private final class CacheOperationTask implements Runnable {
        public static final int ACTION_STORE_POSITION = 0;
        public static final int ACTION_RESTORE_POSITION = 1;
        public static final int ACTION_CLEAR_POSITION = 2;
        private int action;

        public CacheOperationTask(int action) {
            this.action = action;
        }

        private void storeCachedPosition() {
            if (currentUri == null) {
                return;
            }
            CacheHelper cacheHelper = CacheHelper.getInstance();
            if (!cacheHelper.isUrlCached(appContext, currentUri, -1)) {
                return;
            }
            Long currentPosition = player.getCurrentPosition();
            Long duration = player.getDuration();
            // A position within one second of the end counts as finished. For example, duration
            // 60000 and position 59500 give 60500 ≥ 60000, so the position becomes 0 and nothing
            // is stored, leaving any earlier value in place.
            if (currentPosition + 1000 >= duration) {
                currentPosition = 0L;
            }
            if (currentPosition > 0) {
                LogEx.i(TAG, "store current position to cache, position: " + currentPosition
                        + ", duration: " + duration + ", currentUri: " + currentUri.toString());
                cachedPosition = currentPosition;
                cacheHelper.setPlaybackPosition(appContext, currentUri, currentPosition);
            }
        }

        private void clearCachedPositionFromStore() {
            if (currentUri == null) {
                return;
            }
            CacheHelper cacheHelper = CacheHelper.getInstance();
            if (!cacheHelper.isUrlCached(appContext, currentUri, -1)) {
                return;
            }
            LogEx.i(TAG, "clear cached position: " + cachedPosition);
            // Writing 0 marks the URI as having no saved position.
            cacheHelper.setPlaybackPosition(appContext, currentUri, 0);
            cachedPosition = 0;
        }

        private void restoreCachedPosition() {
            if (currentUri == null) {
                return;
            }
            CacheHelper cacheHelper = CacheHelper.getInstance();
            if (!cacheHelper.isUrlCached(appContext, currentUri, -1)) {
                return;
            }
            // This only fills cachedPosition; callers read it through getCachedPosition and decide
            // whether to seek to it.
            cachedPosition = cacheHelper.getPlaybackPosition(appContext, currentUri);
            LogEx.i(TAG, "restored cached position: " + cachedPosition
                    + ", currentUri: " + currentUri.toString());
        }

        @Override
        public void run() {
            // Tasks that run after release do nothing once the state is END.
            if (playerState == Constants.PlayerState.END) {
                return;
            }
            switch (action) {
                case ACTION_STORE_POSITION:
                    storeCachedPosition();
                    break;
                case ACTION_RESTORE_POSITION:
                    restoreCachedPosition();
                    break;
                case ACTION_CLEAR_POSITION:
                    clearCachedPositionFromStore();
                    break;
            }
        }
    }

    /**
     * Maps source IOExceptions to codes from 201100 to 209400, with 299999 as the fallback. The
     * checks run top to bottom and the first match wins, so their order matters wherever exception
     * classes overlap.
     */
    private int mapIoErrorCode(IOException e){
        if (e instanceof RawResourceDataSource.RawResourceDataSourceException) {
            return 201100;
        }
        if (e instanceof FileDataSource.FileDataSourceException) {
            return 201200;
        }
        if (e instanceof AssetDataSource.AssetDataSourceException) {
            return 201300;
        }
        if (e instanceof UdpDataSource.UdpDataSourceException) {
            return 201400;
        }
        if (e instanceof ContentDataSource.ContentDataSourceException) {
            return 201500;
        }

        // The exact-class test keeps HttpDataSourceException subclasses, such as invalid content
        // type or invalid response code, out of this branch so they reach their own codes below.
        // No-route and protocol causes take priority; otherwise the exception's type is added to
        // 201600, so type 1 gives 201601.
        if (e instanceof HttpDataSource.HttpDataSourceException
                && e.getClass().equals(HttpDataSource.HttpDataSourceException.class)) {
            if (e.getCause() instanceof NoRouteToHostException) {
                return 202100;
            }
            if (e.getCause() instanceof ProtocolException) {
                return 202400;
            }
            return ((HttpDataSource.HttpDataSourceException) e).type + 201600;
        }
        if (e instanceof HttpDataSource.InvalidContentTypeException) {
            return 202200;
        }
        if (e instanceof DataSourceException
                && ((DataSourceException) e).reason == DataSourceException.POSITION_OUT_OF_RANGE) {
            return 202300;
        }
        // The response code is added to 203000, so 404 gives 203404 and 503 gives 203503.
        if (e instanceof HttpDataSource.InvalidResponseCodeException) {
            return ((HttpDataSource.InvalidResponseCodeException) e).responseCode
                    + 203000;
        }
        // The ad load type is added to 204100.
        if (e instanceof AdsMediaSource.AdLoadException) {
            return ((AdsMediaSource.AdLoadException) e).type
                    + 204100;
        }
        if (e instanceof Loader.UnexpectedLoaderException) {
            return 204200;
        }
        if (e instanceof UnrecognizedInputFormatException) {
            return 205100;
        }
        // Parser errors caused by a missing SmoothStreaming manifest field skip this branch and
        // get 208300 further down.
        if (e instanceof ParserException
                && !(e.getCause() instanceof SsManifestParser.MissingFieldException)) {
            return mapParserErrorCode(e);
        }
        if (e instanceof Cache.CacheException) {
            return 206000;
        }
        if (e instanceof CacheDataSink.CacheDataSinkException) {
            return 206100;
        }
        if (e instanceof MergingMediaSource.IllegalMergeException) {
            return 207100;
        }
        if (e instanceof ClippingMediaSource.IllegalClippingException) {
            // The clipping reason is added to 207200.
            return ((ClippingMediaSource.IllegalClippingException) e).reason +
                    207200;
        }
        if (e instanceof SampleQueueMappingException) {
            return 207300;
        }
        if (e instanceof HlsPlaylistTracker.PlaylistStuckException) {
            return 208100;
        }
        if (e instanceof HlsPlaylistTracker.PlaylistResetException) {
            return 208200;
        }
        if (e instanceof ParserException
                && e.getCause() instanceof SsManifestParser.MissingFieldException) {
            return 208300;
        }
        if (e instanceof BehindLiveWindowException) {
            return 208400;
        }
        if (e instanceof DashManifestStaleException) {
            return 208500;
        }
        if (e instanceof PriorityTaskManager.PriorityTooLowException) {
            return 209100;
        }
        if (e instanceof DownloadException) {
            return 209200;
        }
        if (e instanceof EOFException){
            return 209300;
        }
        if (e instanceof FileNotFoundException) {
            return 209400;
        }
        return 299999;
    }

    /**
     * DRM errors map to 3011xx–3018xx, decoder errors to 3021xx–3025xx and audio sink errors to
     * 3031xx–3034xx; anything else gives 399999. A null exception matches no check.
     */
    private int mapRendererErrorCode(Exception e) {
        /**
         * drm
         */
        if (e instanceof DefaultDrmSessionManager.MissingSchemeDataException) {
            return 301100;
        } else if (e instanceof DecryptionException) {
            return 301200;
        } else if (e instanceof DrmSession.DrmSessionException) {
            return 301300;
        } else if (e instanceof KeysExpiredException){
            return 301400;
        }else if (e instanceof MediaCodec.CryptoException) {
            return 301500;
        } else if (e instanceof NotProvisionedException) {
            return 301600;
        } else if (e instanceof DeniedByServerException) {
            return 301700;
        } else if (e instanceof UnsupportedDrmException){
            // The unsupported-DRM reason is added to 301800, so reason 1 gives 301801.
            return ((UnsupportedDrmException)e).reason + 301800;
        }

        /**
         * decoder
         */
        if (e instanceof MediaCodecUtil.DecoderQueryException) {
            return 302100;
        } else if (e instanceof MediaCodecRenderer.DecoderInitializationException) {
            // Subtitle decoder exceptions are kept out of the generic decoder code so that they
            // reach 302500.
            return 302200;
        } else if (e instanceof DecoderException && !(e instanceof SubtitleDecoderException)) {
            return 302400;
        } else if (e instanceof SubtitleDecoderException) {
            return 302500;
        }

        /**
         * audio sink
         */
        if (e instanceof AudioProcessor.UnhandledAudioFormatException) {
            return 303100;
        } else if (e instanceof AudioSink.ConfigurationException) {
            return 303200;
        } else if (e instanceof AudioSink.InitializationException) {
            return 303300;
        } else if (e instanceof AudioSink.WriteException) {
            return 303400;
        }
        return 399999;
    }

    private int mapParserErrorCode(Exception e) {
        // Classifies by the ParserException's direct cause; no cause, or a cause not listed, gives
        // 205900.
        Throwable e2 = e.getCause();
        if (e2 == null) {
            return 205900;
        }
        if (e2 instanceof NumberFormatException) {
            return 205200;
        } else if (e2 instanceof UnsupportedEncodingException) {
            return 205300;
        } else if (e2 instanceof XmlPullParserException) {
            return 205500;
        } else {
            return 205900;
        }
    }

    private int mapGenericErrorCode(Exception e) {
        // Walks the cause chain outward from e, and the first exception in the chain that matches
        // any check decides the code. NumberFormatException is tested before its superclass
        // IllegalArgumentException, so it gets 401011 rather than 401012. A chain with no match
        // gives 499999.
        Throwable e2 = e;
        while (e2 != null) {
            if (e2 instanceof IllegalStateException) {
                return 401001;
            } else if (e2 instanceof IllegalSeekPositionException) {
                return 401002;
            } else if (e2 instanceof EGLSurfaceTexture.GlException) {
                return 401003;
            } else if (e2 instanceof DefaultAudioSink.InvalidAudioTrackTimestampException) {
                return 401004;
            } else if (e2 instanceof NoSuchAlgorithmException) {
                return 401005;
            } else if (e2 instanceof NoSuchPaddingException) {
                return 401006;
            } else if (e2 instanceof InvalidKeyException) {
                return 401007;
            } else if (e2 instanceof InvalidAlgorithmParameterException) {
                return 401008;
            } else if (e2 instanceof IndexOutOfBoundsException) {
                return 401009;
            } else if (e2 instanceof UnsupportedOperationException) {
                return 401010;
            } else if (e2 instanceof NumberFormatException) {
                return 401011;
            } else if (e2 instanceof IllegalArgumentException) {
                return 401012;
            } else if (e2 instanceof XmlPullParserException) {
                return 401013;
            }
            e2 = e2.getCause();
        }
        return 499999;
    }

    private String getCauseClassName(Throwable throwable) {
        // Prefers the class of the argument's cause, otherwise its own class, in Class.toString
        // form such as "class java.io.IOException"; null gives "". onPlayerError passes
        // e.getCause(), so the name comes from the cause's cause whenever one exists.
        if (throwable != null) {
            if (throwable.getCause() != null && throwable.getCause().getClass() != null) {
                return throwable.getCause().getClass().toString();
            }
            if (throwable.getClass() != null) {
                return throwable.getClass().toString();
            }
        }
        return "";
    }

    private String buildErrorDetails(Exception e) {
        // Describes the cause, or e itself when it has none, in three newline-terminated lines:
        // its message, its toString and its top stack frame. Null gives "".
        StringBuilder builder = new StringBuilder();
        String errorDetails = "";
        if (e != null) {
            Throwable e2 = e;
            if (e.getCause() != null) {
                e2 = e.getCause();
            }
            StringBuilder messageBuilder = new StringBuilder();
            String message = TextUtils.isEmpty(e2.getMessage()) ? "" : e2.getMessage();
            messageBuilder.append("message:" + message + "\n");
            builder.append(messageBuilder);
            builder.append("this:" + e2.toString() + "\n");
            StringBuilder stackBuilder = new StringBuilder();
            StackTraceElement[] stackTrace = e2.getStackTrace();
            Object stack = stackTrace != null && stackTrace.length > 0 ? stackTrace[0] : "";
            stackBuilder.append("stack:" + stack + "\n");
            builder.append(stackBuilder);
            errorDetails = builder.toString();
        }
        return errorDetails;
    }

    /**
     * One object receives video-size, text, player-state and (through infoListener) analytics
     * callbacks and turns them into SDK notifications.
     */
    private final class PlayerEventListener implements VideoListener, TextOutput, Player.EventListener {
        /**
         * Turns the stock player's analytics into the info codes and extractor events onInfo and
         * videoInfoListener take.
         */
        final AnalyticsListener infoListener = new AnalyticsListener() {
            @Override
            public void onLoadStarted(EventTime eventTime, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
                if (videoInfoListener != null) {
                    videoInfoListener.onExtractorStart();
                }
            }

            @Override
            public void onLoadCompleted(EventTime eventTime, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
                if (videoInfoListener != null) {
                    videoInfoListener.onExtractorEnd();
                }
                // Every completed load also forwards info 100, which onInfo reports only once per
                // playback.
                onInfo(100, 0, null);
            }

            @Override
            public void onDownstreamFormatChanged(EventTime eventTime, MediaLoadData mediaLoadData) {
                Format format = mediaLoadData.trackFormat;
                // Only progressive sources have a listener to receive this. A format without a
                // container type still has its description reported.
                if (videoInfoListener != null && format != null) {
                    if (format.containerMimeType != null) {
                        videoInfoListener.onContainerFormatUpdated(format.containerMimeType);
                    }
                    videoInfoListener.onFormatUnpacked(format.toString());
                }
            }

            @Override
            public void onRenderedFirstFrame(EventTime eventTime, Object output, long renderTimeMs) {
                onInfo(101, 0, null);
            }

            @Override
            public void onDroppedVideoFrames(EventTime eventTime, int droppedFrames, long elapsedMs) {
                onInfo(102, 0, null);
            }

            @Override
            public void onVideoDecoderInitialized(EventTime eventTime, String decoderName, long initializedTimestampMs, long initializationDurationMs) {
                // Video decoder initialization is reported as 114, 115 and then 103, in that
                // order.
                onInfo(114, 0, null);
                onInfo(115, 0, null);
                onInfo(103, 0, null);
            }

            @Override
            public void onAudioDecoderInitialized(EventTime eventTime, String decoderName, long initializedTimestampMs, long initializationDurationMs) {
                onInfo(104, 0, null);
            }
        };

        /**
         * Not an override; it reports 1003 directly, the same code that onInfo sends for 102.
         */
        public void onDroppedFrames(int count, long elapsedMs) {
            LogEx.i(TAG, "onDroppedFrames count=" + count + ", elapsedMs=" + elapsedMs
                    + " this = " + ExoPlayerImpl.this);
            notifyInfo(1003, 0);
        }

        @Override
        public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
            LogEx.i(TAG,"onVideoSizeChanged,width:" + width + ",height:" + height
                    + " this = " + ExoPlayerImpl.this);
            // The dimensions are stored for getVideoWidth and getVideoHeight before the three size
            // callbacks run.
            videoWidth = width;
            videoHeight = height;
            notifyPlayingVideoSize(width, height);
            notifyVideoSizeChanged(width, height, unappliedRotationDegrees, pixelWidthHeightRatio);
            notifyVideoSize(width, height);
        }

        @Override
        public void onCues(List<Cue> cues) {
            // do nothings
        }

        @Override
        public void onPlayerStateChanged(final boolean playWhenReady, final int playbackState) {
            LogEx.i(TAG, "onPlayerStateChanged, playWhenReady = " + playWhenReady
                    + ",playbackState = " + playbackState + " this = " + ExoPlayerImpl.this);
            // All handling is posted through postRunnable, with playWhenReady and playbackState
            // captured as finals for the runnable.
            postRunnable(new Runnable() {
                @Override
                public void run() {
                    boolean suppress = false;
                    switch (playbackState) {
                        // READY ends any buffering, completes preparation, confirms one pending
                        // seek and then settles on STARTED or PAUSED; that last state is what gets
                        // notified at the end.
                        case Player.STATE_READY:
                            if (buffering2) {
                                endControl();
                                notifyInfo(702, 0);
                                playerState = Constants.PlayerState.BUFFERING_END;
                                notifyStateChanged(playerState);
                                buffering2 = false;
                                LogEx.i(TAG,"buffering end this = " + ExoPlayerImpl.this);
                            }
                            // Only the first READY after prepareAsync reports prepared.
                            if (preparationState == PREPARATION_STATE_PREPARING) {
                                playerState = Constants.PlayerState.PREPARED;
                                notifyStateChanged(playerState);
                                LogEx.i(TAG, "notifyOnPrepared, container_format: "
                                        + getContainerFormat() + ", video_format: "
                                        + getVideoFormat() + ", audio_format: "
                                        + getAudioFormat() + " this = " + ExoPlayerImpl.this);
                                notifyPrepared();
                                preparationState = PREPARATION_STATE_PREPARED;
                                LogEx.i(TAG,"preparing end this = " + ExoPlayerImpl.this);
                            }
                            if (pendingSeekCount.get() > 0) {
                                pendingSeekCount.getAndDecrement();
                                notifySeekComplete();
                                LogEx.i(TAG,"seeking end this = " + ExoPlayerImpl.this);
                            }
                            // Playing also clears restartPending and takes the wake lock.
                            if (playWhenReady) {
                                playerState = Constants.PlayerState.STARTED;
                                restartPending = false;
                                setStayAwake(true);
                            } else {
                                playerState = Constants.PlayerState.PAUSED;
                            }
                            break;
                        case Player.STATE_ENDED:
                            // the completed state is only reported together with the first completion
                            suppress = true;
                            if (lastPlaybackState != Player.STATE_ENDED &&
                                    playerState != Constants.PlayerState.PLAYBACK_COMPLETED) {
                                notifyCompletion();
                                setPlayWhenReadyInternal(false);
                                suppress = false;
                            }
                            playerState = Constants.PlayerState.PLAYBACK_COMPLETED;
                            setStayAwake(false);
                            break;
                        // Each BUFFERING starts control and sends 701; the READY branch sends the
                        // matching 702.
                        case Player.STATE_BUFFERING:
                            playerState = Constants.PlayerState.BUFFERING_START;
                            buffering2 = true;
                            startControl();
                            notifyInfo(701, 0);
                            break;
                        // IDLE updates playerState without notifying.
                        case Player.STATE_IDLE:
                            suppress = true;
                            playerState = Constants.PlayerState.IDLE;
                            break;
                        default:
                            break;
                    }
                    if (!suppress) {
                        notifyStateChanged(playerState);
                    }
                    // Stored after handling so the next ENDED can tell whether it is a fresh
                    // entry.
                    lastPlaybackState = playbackState;
                }
            });
        }

        @Override
        public void onLoadingChanged(boolean isLoading) {
            LogEx.d(TAG, "onLoadingChanged, isLoading = " + isLoading);
            // Derives the buffered percentage as buffered position over duration, so 50000 of
            // 200000 ms gives 25, and caps it at 100. It is notified only when it rises above the
            // last reported value; an unknown or zero duration yields 0, so nothing is sent.
            int percent = 0;
            long duration = getDuration();
            long bufferedPos = getBufferedPosition();
            if (duration > 0 && bufferedPos > 0 ) {
                percent = (int)(bufferedPos * 100/duration);
            }
            if (percent > 100) {
                percent = 100;
            }
            if (percent > bufferedPercent) {
                bufferedPercent = percent;
                notifyBufferingUpdateListener(bufferedPercent);
                LogEx.i(TAG,"call notifyOnBufferingUpdate , percent = " + bufferedPercent);
            }
        }

        @Override
        public void onRenderedFirstFrame() {
            LogEx.i(TAG, "onRenderedFirstFrame this = " + ExoPlayerImpl.this);
        }

        @Override
        public void onRepeatModeChanged(int repeatMode) {

        }


        @Override
        public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

        }

        @Override
        public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

        }

        @Override
        public void onPlayerError(ExoPlaybackException e) {
            LogEx.i(TAG, "onPlayerError, error = "
                    + e + ", cause: " + e.getCause() + " this = " + ExoPlayerImpl.this);
            // ERROR is notified before the error is classified.
            playerState = Constants.PlayerState.ERROR;
            notifyStateChanged(playerState);
            Map extras = new HashMap<>();
            String exceptionClass = "";
            String exceptionDetails = "";
            int errorCode = -1;
            int errorType = -1;
            // Source errors map through mapIoErrorCode with type 200000, renderer errors through
            // mapRendererErrorCode with 300000, and unexpected errors through mapGenericErrorCode
            // with 400000. Other types keep -1 for both code and type.
            switch (e.type) {
                case ExoPlaybackException.TYPE_SOURCE:
                    IOException ioException = e.getSourceException();
                    errorCode = mapIoErrorCode(ioException);
                    // For HTTP response-code errors the response headers go into extras as
                    // header_fields.
                    if (ioException instanceof HttpDataSource.InvalidResponseCodeException) {
                        Map<String, List<String>> header = ((HttpDataSource.InvalidResponseCodeException) ioException).headerFields;
                        if (header != null) {
                            extras.put("header_fields", header);
                        }
                    }
                    errorType = 200000;
                    break;
                case ExoPlaybackException.TYPE_RENDERER:
                    LogEx.w(TAG, "MediaCodec failed to init or configure, exception : "
                            + e.getMessage() + " this = " + ExoPlayerImpl.this);
                    errorCode = mapRendererErrorCode(e.getRendererException());
                    errorType = 300000;
                    break;
                case ExoPlaybackException.TYPE_UNEXPECTED:
                    errorCode = mapGenericErrorCode(e.getUnexpectedException());
                    errorType = 400000;
                    break;
                default:
            }
            exceptionClass = getCauseClassName(e.getCause());
            exceptionDetails = buildErrorDetails(e);
            LogEx.i(TAG, "errorCode = " + errorCode + " this = " + ExoPlayerImpl.this);
            extras.put("error_msg", exceptionClass);
            extras.put("error_stack", exceptionDetails);
            // The message callback comes first, then the error callback with the same extras.
            notifyErrorMessage(errorCode, exceptionClass, extras);
            notifyError(errorType, errorCode, extras);
            setStayAwake(false);
        }

        @Override
        public void onPositionDiscontinuity(int reason) {
            LogEx.i(TAG,"onPositionDiscontinuity " + reason + " this = " + ExoPlayerImpl.this);
            // Only automatic transitions, such as a repeat looping back to the start, begin a new
            // playback and send info 200; other reasons are only logged.
            if (Player.DISCONTINUITY_REASON_AUTO_TRANSITION == reason) {
                onNewPlayback();
                notifyInfo(200, 0);
            }
        }

        @Override
        public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
            // Forwards timeline and manifest to every registered listener; the reason is dropped.
            for (TimelineChangeListener listener : timelineChangeListeners) {
                listener.onTimelineChanged(timeline, manifest);
            }
        }

        @Override
        public void onSeekProcessed() {
            // do nothings
        }

        @Override
        public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
            // Finds the video renderer lazily, then reports the selected track's index within its
            // group through notifyTrackChanged.
            if (videoRenderIndex < 0) {
                getVideoTrackList();
            }
            if (videoRenderIndex < 0) {
                LogEx.w(TAG, "onTracksChanged, mVideoRenderIndex is invalid");
                return;
            }
            TrackSelection selection = trackSelections.get(videoRenderIndex);
            if(selection != null){
                selectedVideoIndex = ((ExoTrackSelection) selection).getSelectedIndexInTrackGroup();
                notifyTrackChanged(selectedVideoIndex);
                LogEx.i(TAG, "onTracksChanged, selectedVideoIndex = " + selectedVideoIndex);
            } else {
                LogEx.w(TAG, "onTracksChanged, trackSelection is null");
            }
        }

        public void onInfo(int what, int extra, HashMap<String, String> sideInfo) {
            // Turns internal codes into SDK notifications. 100 fires once per playback through
            // bufferReady.
            if (what == 100) {
                if (!bufferReady) {
                    LogEx.i(TAG, "PlayerState ---> DataReady this = " + ExoPlayerImpl.this);
                    notifyInfo(100, 0);
                    bufferReady = true;
                }
            } else if (what == 101) {
                // The first frame counts only after prepareAsync has set playStarted, and only
                // once until reset.
                if (!renderStarted && playStarted) {
                    playerState = Constants.PlayerState.RENDER_STARTED;
                    notifyStateChanged(playerState);
                    // BEGIN_PLAY needs the first frame plus both the 105 and 106 events; whichever
                    // of the three arrives last sets it.
                    if (buffering && switching) {
                        playerState = Constants.PlayerState.BEGIN_PLAY;
                        notifyStateChanged(playerState);
                    }
                    LogEx.i(TAG, "PlayerState ---> FirstFrameState this = " + ExoPlayerImpl.this);
                    notifyInfo(1002, 0);
                    renderStarted = true;
                }
            } else if(what == 107){
                LogEx.i(TAG, "PlayerState ---> FirstGopFrame this = " + ExoPlayerImpl.this);
                playerState = Constants.PlayerState.GOP_STARTED;
                notifyStateChanged(playerState);
                notifyInfo(107, 0);
            }else if(what == 102){
                LogEx.i(TAG, "PlayerState ---> DropFrames this = " + ExoPlayerImpl.this);
                // Dropped frames set seekPending and are reported as 1003.
                seekPending = true;
                notifyInfo(1003, 0);
            }else if(what == 103){
                LogEx.i(TAG, "PlayerState ---> VideoDecodeStart this = " + ExoPlayerImpl.this);
                notifyInfo(103, 0);
            }else if(what == 104){
                LogEx.i(TAG, "PlayerState ---> AudioDecodeStart this = "+ ExoPlayerImpl.this);
                notifyInfo(104, 0);
            }else if(what == 105){
                LogEx.i(TAG, "PlayerState ---> VideoDecodedEnd this = "+ ExoPlayerImpl.this);
                switching = true;
                if (buffering && renderStarted) {
                    playerState = Constants.PlayerState.BEGIN_PLAY;
                    notifyStateChanged(playerState);
                }
                notifyInfo(105, 0);
            }else if(what == 106) {
                LogEx.i(TAG, "PlayerState ---> AudioDecodedEnd this = "+ ExoPlayerImpl.this);
                buffering = true;
                if (renderStarted && switching) {
                    playerState = Constants.PlayerState.BEGIN_PLAY;
                    notifyStateChanged(playerState);
                }
                notifyInfo(106, 0);
            }else if(what == 114){
                notifyInfo(114, 0);
                LogEx.d(TAG, "PlayerState ---> MSG_INFO_MEDIA_CODEC_INIT_START  this = " + ExoPlayerImpl.this);
            }else if(what == 115){
                notifyInfo(115, 0);
                LogEx.d(TAG, "PlayerState ---> MSG_INFO_MEDIA_CODEC_INIT_END  this = " + ExoPlayerImpl.this);
            }
        }
    }

    /**
     * Set by createExtractorMediaSource. DASH, SmoothStreaming and HLS sources leave whatever an
     * earlier progressive source installed in place, or null if there was none.
     */
    private VideoInfoListener videoInfoListener;

    /**
     * Extractor progress of a progressive source, fed from the player's analytics.
     */
    private interface VideoInfoListener {
        void onContainerFormatUpdated(String containerFormat);

        void onFormatUnpacked(String mediaInfoString);

        void onExtractorStart();

        void onExtractorEnd();
    }

    /**
     * Receives every timeline change the player reports, together with its manifest.
     */
    public interface TimelineChangeListener {
        void onTimelineChanged(Timeline timeline, Object manifest);
    }

}

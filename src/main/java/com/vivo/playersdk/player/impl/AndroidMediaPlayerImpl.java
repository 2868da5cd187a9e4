/*
 * Wraps the platform MediaPlayer behind the SDK's player interface, with a MediaExtractor
 * alongside it that reads audio and video track formats. Open, stop, release and the
 * start-of-playback poll run as messages on one private HandlerThread, so they execute one at a
 * time in the order they were sent. An open waits on mSurfaceLock until the attached SurfaceView
 * or TextureView has a surface, and release() wakes that wait. MediaPlayer callbacks move
 * playerState and report each change through the base class's notify methods. A seek made before
 * the player can seek is kept in seekWhenPrepared and carried out in onPrepared.
 */
package com.vivo.playersdk.player.impl;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Parcel;
import android.text.TextUtils;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;

import com.vivo.playersdk.common.Constants.PlayCMD;
import com.vivo.playersdk.common.Constants.PlayerState;
import com.vivo.playersdk.common.Constants.PlayerType;
import com.vivo.playersdk.common.LogEx;
import com.vivo.playersdk.model.MediaTrackInfo;
import com.vivo.playersdk.model.PlayerParams;
import com.vivo.playersdk.model.VideoTrackInfo;
import com.vivo.playersdk.player.base.BasePlayerImpl;

import java.io.FileDescriptor;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AndroidMediaPlayerImpl extends BasePlayerImpl implements
        MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener,
        MediaPlayer.OnInfoListener,
        MediaPlayer.OnPreparedListener,
        MediaPlayer.OnSeekCompleteListener,
        MediaPlayer.OnVideoSizeChangedListener,
        MediaPlayer.OnBufferingUpdateListener {
    /**
     * Class-wide monitor: constructing the MediaPlayer and MediaExtractor under it means no two
     * instances build theirs at the same time.
     */
    private static byte[] lock = new byte[0];
    private MediaPlayer mediaPlayer = null;
    /**
     * Pending seek target in milliseconds, applied and cleared by onPrepared; set by applyParams
     * from the bookmark, by a seek made while not seekable, and by pause().
     */
    private int seekWhenPrepared;
    /**
     * Seek mode that goes with seekWhenPrepared; it only takes effect on API 26+, where seekTo
     * accepts a mode.
     */
    private int seekMode = 0;
    private Uri uri;
    /**
     * Position saved when the SurfaceView's surface is destroyed, replayed as a seek when a new
     * surface is created, then cleared.
     */
    private long savedPosition = 0;
    private Context context;
    private FileDescriptor fileDescriptor;
    /**
     * Written from the handler thread, MediaPlayer callbacks and caller threads alike;
     * isValidState, isSeekable and isValidSpeed all read it.
     */
    private PlayerState playerState = PlayerState.IDLE;
    private static final String TAG = "AndroidMediaPlayerImpl";
    private MediaExtractor mediaExtractor;
    private Handler handler;
    private HandlerThread handlerThread;

    /**
     * Set true by the surface callbacks under mSurfaceLock; the open wait loop reads it.
     */
    private boolean surfacePrepared = false;
    // Set once a surface or texture view is given; only then does an open wait for its surface.
    private boolean videoViewAttached = false;
    /**
     * When true, onPrepared starts playback itself and begins polling for the first non-zero
     * position.
     */
    private boolean playWhenReady = false;

    /**
     * Message codes handled by PlayerHandler; each one runs on handlerThread.
     */
    private static final int OPEN_PLAYER = 101;
    private static final int STOP_PLAYER = 102;
    private static final int RELEASE_PLAYER = 103;
    private static final int POLL_MEDIA_PLAYER = 104;

    /**
     * Last buffering percent from onBufferingUpdate, from 0 to 100; getBufferedPosition scales the
     * duration by it.
     */
    private int mBufferingPercent = 0;

    /**
     * True only from onPrepared until stop(), reset() or release(); it gates isValidState, track
     * extraction and track selection.
     */
    private boolean mPrepared = false;
    /**
     * Set once by releasePlayer; after that, surface and display calls are skipped rather than
     * sent to a released MediaPlayer.
     */
    private boolean mReleased = false;

    /**
     * Keyed by the MediaExtractor track index. These maps are built by extractTrackInfo and stay
     * null until the first extraction or after clearTrackInfo.
     */
    private HashMap<Integer, MediaTrackInfo> mAudioTracks = null;
    private HashMap<Integer, MediaTrackInfo> mVideoTracks = null;
    /**
     * Maps a track type (1 video, 2 audio) to the index that selectMediaTrack last chose for it.
     */
    private HashMap<Integer, Integer> mSelectedTracks = null;

    /**
     * Monitor for the open-waits-for-surface handshake between the handler thread, the surface
     * callbacks and release().
     */
    private final Object mSurfaceLock = new Object();

    /**
     * With no params, the fixed package string is passed to the base class as the app id. The
     * application context is kept because its lifetime is that of the process, not that of the
     * caller's component. Every listener is this object, and initHandler starts the worker thread,
     * so the player is ready for openUrl once the constructor returns.
     */
    public AndroidMediaPlayerImpl(Context context, PlayerParams params, PlayerType playerType) {
        super(context, playerType, null != params ? params.appId() : "com.vivo.popcorn");
        synchronized (lock) {
            mediaPlayer = new MediaPlayer();
            mediaExtractor = new MediaExtractor();
        }
        this.context = context.getApplicationContext();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnInfoListener(this);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnSeekCompleteListener(this);
        mediaPlayer.setOnVideoSizeChangedListener(this);
        mediaPlayer.setOnBufferingUpdateListener(this);
        initHandler();
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        LogEx.i(TAG, "onBufferingUpdate called");
        LogEx.i(TAG, "percent:" + percent);
        // Kept for getBufferedPosition; for example, 40 percent of a 200000 ms duration reports
        // 80000 ms.
        mBufferingPercent = percent;
        notifyBufferingPercent(percent);
        notifyBufferingUpdateListener(percent);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // The platform also calls onCompletion after an onError that returns false. The ERROR
        // check therefore keeps an error state from being overwritten by PLAYBACK_COMPLETED.
        notifyCompletion();
        LogEx.i(TAG, "onCompletion called");
        if (playerState == PlayerState.ERROR) {
            return; // do nothing
        }

        playerState = PlayerState.PLAYBACK_COMPLETED;
        notifyStateChanged(playerState);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Maps the error to an SDK code. The extra value is checked first, and the what value only
        // for server death; anything unmatched keeps 199999. For example, extra MEDIA_ERROR_IO
        // gives 100007. The return value of notifyError is handed back to MediaPlayer, which
        // decides whether onCompletion follows.
        LogEx.e(TAG, "onError called");
        int errorCode = 199999;
        LogEx.e(TAG, "ErrorCode\uff1a " + what + ";  extra: " + extra);
        playerState = PlayerState.ERROR;
        notifyStateChanged(playerState);
        if (extra == MediaPlayer.MEDIA_ERROR_TIMED_OUT) {
            errorCode = 100004;
        } else if (extra == MediaPlayer.MEDIA_ERROR_UNSUPPORTED) {
            errorCode = 100005;
        } else if (extra == MediaPlayer.MEDIA_ERROR_MALFORMED) {
            errorCode = 100006;
        } else if (extra == MediaPlayer.MEDIA_ERROR_IO) {
            errorCode = 100007;
        } else if (what == MediaPlayer.MEDIA_ERROR_SERVER_DIED) {
            errorCode = 100008;
        }
        LogEx.e(TAG, "internal onError called, errorCode = " + errorCode);
        notifyErrorMessage(errorCode, "", null);
        return notifyError(what, extra, null);
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int whatInfo, int extra) {
        LogEx.i(TAG, "onInfo called");
        LogEx.i(TAG, "whatInfo ----" + whatInfo + ", extra--------" + extra);
        switch (whatInfo) {
            case MediaPlayer.MEDIA_INFO_BAD_INTERLEAVING:
                LogEx.w(TAG, "MEDIA_INFO_BAD_INTERLEAVING");
                break;

            // Reports BUFFERING_END and then moves straight to STARTED, so listeners see both
            // transitions in that order.
            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                LogEx.i(TAG, "MEDIA_INFO_BUFFERING_END");
                playerState = PlayerState.BUFFERING_END;
                endControl();
                notifyStateChanged(playerState);
                LogEx.i(TAG, "mSeekWhenPrepared: " + seekWhenPrepared);
                playerState = PlayerState.STARTED;
                notifyStateChanged(playerState);
                break;

            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                LogEx.i(TAG, "MEDIA_INFO_BUFFERING_START");
                playerState = PlayerState.BUFFERING_START;
                startControl();
                notifyStateChanged(playerState);
                break;

            // The info cases other than buffering and rendering start are only logged. Every
            // whatInfo, including 1001 from TrackInfoTask, is still passed to notifyInfo at the
            // end.
            case MediaPlayer.MEDIA_INFO_METADATA_UPDATE:
                LogEx.i(TAG, "MEDIA_INFO_METADATA_UPDATE");
                break;

            case MediaPlayer.MEDIA_INFO_NOT_SEEKABLE:
                LogEx.w(TAG, "MEDIA_INFO_NOT_SEEKABLE");
                break;

            case MediaPlayer.MEDIA_INFO_UNKNOWN:
                LogEx.i(TAG, "MEDIA_INFO_UNKNOWN");
                break;

            case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                playerState = PlayerState.STARTED;
                notifyStateChanged(playerState);
                break;

            case MediaPlayer.MEDIA_INFO_VIDEO_TRACK_LAGGING:
                LogEx.e(TAG, "MEDIA_INFO_VIDEO_TRACK_LAGGING");
                break;

            default:
                break;
        }
        return notifyInfo(whatInfo, extra);
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        LogEx.i(TAG, "onPrepared called");
        // mPrepared must be true before TrackInfoTask runs, because extractTrackInfo builds
        // nothing without it.
        mPrepared = true;
        new TrackInfoTask().execute();
        // If reset, release or an error came while preparing, the callback stops here, and no
        // seek, start or prepared notice follows.
        if ((PlayerState.ERROR == playerState) || (PlayerState.IDLE == playerState)
                || (PlayerState.END == playerState)) {
            return;
        }

        // A STARTED state already set elsewhere is left alone rather than stepped back to
        // PREPARED.
        if (PlayerState.STARTED != playerState) {
            playerState = PlayerState.PREPARED;
            notifyStateChanged(playerState);
        }
        // Applies the deferred seek, for example a bookmark of 30000 set by applyParams. It is
        // then cleared so a later prepare does not repeat it.
        if (seekWhenPrepared > 0) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                mp.seekTo(seekWhenPrepared, seekMode);
            } else {
                mp.seekTo(seekWhenPrepared);
            }
            seekWhenPrepared = 0;
            seekMode = 0;
        }

        // Auto-start. The state only moves to STARTED once pollPlaybackState sees the position
        // leave zero.
        if (playWhenReady) {
            mp.start();
            handler.sendEmptyMessage(POLL_MEDIA_PLAYER);
        }
        notifyPrepared();
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        LogEx.i(TAG, "onSeekComplete called");
        notifySeekComplete();
        // Only a seek after playback completed changes state: STARTED if MediaPlayer is still
        // playing, otherwise PAUSED, and only when that differs from the current state.
        if (playerState == PlayerState.PLAYBACK_COMPLETED) {
            PlayerState state = PlayerState.PAUSED;
            if (isPlaying()) {
                state = PlayerState.STARTED;
            }
            if (state != playerState) {
                playerState = state;
                notifyStateChanged(playerState);
            }
        }
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        LogEx.i(TAG, "onVideoSizeChanged called");
        LogEx.i(TAG, "video:" + width + "*" + height);
        // Size notices always go out. The playing-size notice is sent only for positive dimensions
        // while the state is not ERROR, IDLE or PAUSED.
        notifyVideoSizeChanged(width, height, 0, 1.0f);
        notifyVideoSize(width, height);
        if (null != mediaPlayer
                && (playerState != PlayerState.ERROR && playerState != PlayerState.IDLE && playerState != PlayerState.PAUSED)
                && (width > 0 && height > 0)) {
            notifyPlayingVideoSize(width, height);
        }
    }

    @Override
    public void pause() throws IllegalStateException {
        // Ignored unless prepared and not IDLE, ERROR or END. The paused position is kept in
        // seekWhenPrepared so that a later prepare resumes from it.
        if (isValidState()) {
            beforePause();
            mediaPlayer.pause();
            notifyCmd(PlayCMD.PAUSE);
            seekWhenPrepared = mediaPlayer.getCurrentPosition();
            playerState = PlayerState.PAUSED;
            notifyStateChanged(playerState);
        }
    }

    @Override
    public void prepareAsync() throws IllegalStateException {
        // Called on the handler thread by openSource after a data source is set. PREPARING is set
        // only if prepareAsync did not throw.
        beforePrepare();
        mediaPlayer.prepareAsync();
        playerState = PlayerState.PREPARING;
        notifyCmd(PlayCMD.OPEN);
    }

    @Override
    public void release() {
        // Marks END at once on the caller thread, so isValidState is false straight away. The
        // MediaPlayer itself is freed later by RELEASE_PLAYER on the handler thread.
        beforeRelease();
        mPrepared = false;
        playerState = PlayerState.END;
        notifyStateChanged(playerState);
        handler.sendEmptyMessage(RELEASE_PLAYER);
        // An open still waiting for its surface gives up, so the release behind it runs.
        synchronized (mSurfaceLock) {
            mSurfaceLock.notify();
        }
    }

    @Override
    public void reset() {
        // Clearing the descriptor makes the next open fall back to the Uri. If MediaPlayer.reset
        // throws IllegalStateException, the state and the controller are left as they were.
        mPrepared = false;
        fileDescriptor = null;
        try {
            mediaPlayer.reset();
            playerState = PlayerState.IDLE;
            notifyStateChanged(playerState);
            controller.onReset();
        } catch (IllegalStateException e) {
            LogEx.e(TAG, "call reset Error.", e);
        }
    }

    @Override
    public void seekTo(long msec) throws IllegalStateException {
        // MediaPlayer.seekTo takes int milliseconds, so msec is narrowed here. When not seekable,
        // the target is only stored and onPrepared applies it.
        int ms = (int) msec;
        if (isSeekable()) {
            mediaPlayer.seekTo(ms);
            seekWhenPrepared = 0;
        } else {
            seekWhenPrepared = ms;
        }
        beforeSeek();
        notifyCmd(PlayCMD.SEEK);
    }

    /**
     * Sends a request through MediaPlayer's hidden newRequest and invoke methods, found by
     * reflection. Any failure, including a missing method, is only logged. request is null-checked
     * before recycling because newRequest may fail before it is assigned.
     */
    @Override
    public void setCompensationFrameLevel(int level) {
        Parcel request = null;
        Parcel response = null;
        try {
            // Uses the hidden MediaPlayer.newRequest()/invoke() to pass a vendor request
            Class<? extends MediaPlayer> mclass = mediaPlayer.getClass();
            Method method;
            method = mclass.getDeclaredMethod("newRequest");
            method.setAccessible(true);
            request = (Parcel) method.invoke(mediaPlayer);
            response = Parcel.obtain();

            final int INVOKE_ID_INSERT_FRAME = 9;
            request.writeInt(INVOKE_ID_INSERT_FRAME);
            request.writeInt(level);

            Method method2 = mclass.getDeclaredMethod("invoke", Parcel.class, Parcel.class);
            method2.setAccessible(true);
            method2.invoke(mediaPlayer, request, response);
        } catch (Exception e) {
            LogEx.i(TAG, "setInsertFrameLevel:", e);
        } finally {
            if (null != request) {
                request.recycle();
            }
            if (null != response) {
                response.recycle();
            }
        }
    }

    @Override
    public void setDataSource(Context context, Uri uri) throws IOException,
            IllegalArgumentException, SecurityException, IllegalStateException {
        // playUrl keeps only the path part of the Uri, so a query or scheme is not kept in it.
        playUrl = uri.getPath();
        mediaPlayer.setDataSource(context, uri);
    }

    @Override
    public void setDisplay(SurfaceHolder sh) {
        // Once released, display changes are dropped. Failures from MediaPlayer are logged and not
        // rethrown.
        if (!mReleased) {
            try {
                mediaPlayer.setDisplay(sh);
            } catch (Exception e) {
                LogEx.e(TAG, "call setDisplay Error.", e);
            }
        }
    }

    @Override
    public void setExtractorDataSource(Context context, Uri uri) {
        try {
            if (null != mediaExtractor) {
                mediaExtractor.setDataSource(context, uri, null);
            }
        } catch (IOException e) {
            LogEx.w(TAG, "Unable to extract content: " + uri);
            notifyErrorMessage(100009, "", null);
        }
    }

    @Override
    public void setLooping(boolean looping) {
        mediaPlayer.setLooping(looping);
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
    }

    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
        mediaPlayer.setScreenOnWhilePlaying(screenOn);
    }

    @Override
    public void setSilence(boolean silence) {
        // Mute sets both channels to 0; unmute restores full volume 1 rather than any earlier
        // setVolume level.
        if (silence) {
            mediaPlayer.setVolume(0f, 0f);
        } else {
            mediaPlayer.setVolume(1f, 1f);
        }
    }

    @Override
    public void setSpeed(float speed) {
        // Reuses the current PlaybackParams, so settings other than speed are carried over.
        // Invalid speeds and state errors are logged and otherwise ignored.
        if (isValidSpeed(speed)) {
            try {
                PlaybackParams param = mediaPlayer.getPlaybackParams();
                if (null == param) {
                    param = new PlaybackParams();
                }
                param.setSpeed(speed);
                mediaPlayer.setPlaybackParams(param);
            } catch (IllegalStateException e) {
                LogEx.e(TAG, "call setSpeed in illegal state ");
            } catch (IllegalArgumentException e) {
                LogEx.e(TAG, "call setSpeed int illegal argument");
            }
        }
    }

    /**
     * Builds the invoke request by hand, interface token first, and calls the hidden invoke by
     * reflection. Both parcels are obtained before the try, so the finally block can always
     * recycle them.
     */
    @Override
    public void setSuperResolutionEnable(boolean enabled) {
        Parcel request = Parcel.obtain();
        Parcel response = Parcel.obtain();
        try {
            request.writeInterfaceToken("android.media.IMediaPlayer");
            request.writeInt(8);
            request.writeInt(enabled ? 1 : 0);

            Method method2 = mediaPlayer.getClass().getDeclaredMethod("invoke", Parcel.class,
                    Parcel.class);
            method2.setAccessible(true);
            method2.invoke(mediaPlayer, request, response);
        } catch (Exception e) {
            LogEx.e(TAG, "setSuperResolutionEnable:", e);
        } finally {
            request.recycle();
            response.recycle();
        }
    }

    @Override
    public void setSurface(Surface surface) {
        if (!mReleased) {
            try {
                mediaPlayer.setSurface(surface);
            } catch (Exception e) {
                LogEx.e(TAG, "call setSurface Error.", e);
            }
        }
    }

    @Override
    public void setVideoSurfaceView(SurfaceView sufaceView) {
        videoViewAttached = true;
        SurfaceHolder.Callback callback = new SurfaceHolder.Callback() {

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

            }

            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // Restores the position saved when the previous surface was destroyed, then
                // signals any open waiting on the surface.
                setDisplay(holder);
                if (savedPosition > 0) {
                    seekTo(savedPosition);
                }
                savedPosition = 0;

                synchronized (mSurfaceLock) {
                    surfacePrepared = true;
                    mSurfaceLock.notify();
                }
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                // Detaches the display and remembers the position so the next surfaceCreated can
                // seek back to it.
                setDisplay(null);
                savedPosition = getCurrentPosition();
                surfacePrepared = false;
            }

        };
        sufaceView.getHolder().addCallback(callback);
        // A surface that already exists sends no surfaceCreated to a callback added later.
        Surface existing = sufaceView.getHolder().getSurface();
        if (existing != null && existing.isValid()) {
            callback.surfaceCreated(sufaceView.getHolder());
        }
    }

    @Override
    public void setVideoTextureView(TextureView textureView) {
        // Marks a view as attached, so OPEN_PLAYER waits until onSurfaceTextureAvailable has set a
        // surface.
        videoViewAttached = true;
    	textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @SuppressWarnings("NewApi")
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                Surface surfaceSet = new Surface(surface);
                setSurface(surfaceSet);
                
                synchronized (mSurfaceLock) {
                    surfacePrepared = true;
                    mSurfaceLock.notify();
                }
            }
            
            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            }
            
            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                // Returning false tells TextureView not to release the SurfaceTexture itself.
                return false;
            }
            
            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {
            }
        });
    }

    @Override
    public void setVolume(float volume) {
        mediaPlayer.setVolume(volume, volume);
    }

    @Override
    public void setWakeMode(Context context, int mode) {
        mediaPlayer.setWakeMode(context, mode);
    }

    @Override
    public void start() throws IllegalStateException {
        // Ignored unless prepared and not IDLE, ERROR or END; only then is START sent and the
        // state moved to STARTED.
        if (isValidState()) {
            beforeStart();
            mediaPlayer.start();
            notifyCmd(PlayCMD.START);
            playerState = PlayerState.STARTED;
            notifyStateChanged(playerState);
        }
    }

    @Override
    public void stop() throws IllegalStateException {
        // Runs the actual stop on the handler thread, after any open queued before it. Clearing
        // mPrepared at once makes position and start calls act as unprepared straight away.
        mPrepared = false;
        handler.sendEmptyMessage(STOP_PLAYER);
        notifyCmd(PlayCMD.STOP);
    }

    /**
     * True only when a MediaPlayer exists, onPrepared has run since the last stop, reset or
     * release, and the state is not IDLE, ERROR or END.
     */
    protected boolean isValidState() {
        if (null == mediaPlayer) {
            return false;
        }

        if (mPrepared) {
            if ((playerState == PlayerState.IDLE) || (playerState == PlayerState.ERROR)
                    || (playerState == PlayerState.END)) {
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * BUFFERING_START and BUFFERING_END are not in this list, so a seek made while buffering is
     * stored for the next prepare instead of being sent.
     */
    protected boolean isSeekable() {
        if (null == mediaPlayer) {
            return false;
        } else if ((playerState == PlayerState.PREPARED) || (playerState == PlayerState.STARTED)
                || (playerState == PlayerState.PAUSED)
                || (playerState == PlayerState.PLAYBACK_COMPLETED)) {
            return true;
        }
        return false;
    }

    /**
     * After this, getMediaTrackCount returns 0, getMediaFormat returns null, and
     * getSelectedMediaTrack falls back to MediaPlayer.
     */
    public void clearTrackInfo() {
        mVideoTracks = null;
        mAudioTracks = null;
        mSelectedTracks = null;
    }

    @Override
    public void openUrl(String url) {
        LogEx.i(TAG, "call open play, url = " + url);
        // Only the Uri is stored here; OPEN_PLAYER does the work on the handler thread. A
        // descriptor still set by openFileDescriptor, and not cleared by reset, wins over this Uri
        // in openSource.
        if (url == null) {
            notifyErrorMessage(-1, "url is null", null);
            return;
        }
        try {
            uri = Uri.parse(url);
        } catch (Exception e) {
            notifyErrorMessage(-1, "url parse failed", null);
            LogEx.i(TAG, "uri parse failed");
            return;
        }

        LogEx.i(TAG, "begin open. mSeekWhenPrepared = mSeekWhenPrepared");
        handler.sendEmptyMessage(OPEN_PLAYER);
    }

    @Override
    public void openFileDescriptor(FileDescriptor fd) {
        if (fd == null) {
            notifyErrorMessage(-1, "fd is null", null);
            return;
        }
        // The descriptor is read by openSource on the handler thread and cleared by reset and
        // releasePlayer.
        fileDescriptor = fd;
        handler.sendEmptyMessage(OPEN_PLAYER);
    }

    @Override
    protected void applyParams(PlayerParams params) {
        if (params == null) {
            return;
        }
        updateTitle(params);

        playUrl = params.getPlayUrl();

        // A negative bookmark is clamped, so -5 becomes 0 and onPrepared then does no seek.
        int strBreakPoint = params.getBookmarkPoint();
        if (strBreakPoint < 0) {
            LogEx.i(TAG, "strBreakPoint <0. reset strBreakPoint = 0");
            strBreakPoint = 0;
        }
        seekWhenPrepared = strBreakPoint;
    }

    @Override
    public String getMediaFormat(int type, int trackId) {
        // type 2: audio
        if (type == 2) {
            if (mAudioTracks != null && mAudioTracks.containsKey(trackId)) {
                MediaTrackInfo trackInfo = mAudioTracks.get(trackId);
                if (trackInfo != null && trackInfo.getTrackFormat() != null) {
                    return trackInfo.getTrackFormat().getString(MediaFormat.KEY_MIME);
                }
            }
        }

        // type 1: video
        if (type == 1) {
            if (mVideoTracks != null && mVideoTracks.containsKey(trackId)) {
                MediaTrackInfo trackInfo = mVideoTracks.get(trackId);
                if (trackInfo != null && trackInfo.getTrackFormat() != null) {
                    return trackInfo.getTrackFormat().getString(MediaFormat.KEY_MIME);
                }
            }
        }
        return null;
    }

    @Override
    public HashMap<Integer, MediaTrackInfo> getMediaTrackMap(int type) {
        // Returns the live map, not a copy, and only while prepared; before prepare or after stop
        // the result is null.
        if (mPrepared) {
            if (type == 2) {
                return mAudioTracks;
            }
            if (type == 1) {
                return mVideoTracks;
            }
        }
        return null;
    }

    @Override
    public int getMediaTrackCount(int type) {
        // Unlike getMediaTrackMap this does not check mPrepared, so it counts whatever was last
        // extracted, or 0 before extraction.
        if (type == 2) {
            if (mAudioTracks != null) {
                return mAudioTracks.size();
            }
        }

        if (type == 1) {
            if (mVideoTracks != null) {
                return mVideoTracks.size();
            }
        }

        return 0;
    }

    /**
     * Runs extractTrackInfo off the main thread. Any exception turns into false, and in that case
     * no 1001 info is sent.
     */
    private class TrackInfoTask extends AsyncTask<Void, Void, Boolean> {
        @Override
        protected Boolean doInBackground(Void... params) {
            try {
                extractTrackInfo();
            } catch (Exception e) {
                return false;
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean isSuc) {
            if (isSuc) {
                // 1001: track info is available
                onInfo(mediaPlayer, 1001, 0);
            }
        }
    }

    private void extractTrackInfo() {
        // Rebuilds all three maps from the extractor on each prepare, so earlier selections are
        // dropped. A track is filed by whether its MIME contains "audio" or "video", for example
        // "audio/mp4a-latm" goes to audio. A track with no MIME, or one with neither word, goes
        // into no map.
        if (mPrepared) {
            mAudioTracks = new HashMap<>();
            mVideoTracks = new HashMap<>();
            mSelectedTracks = new HashMap<>();

            int trackCount = mediaExtractor.getTrackCount();
            for (int i = 0; i < trackCount; i++) {
                MediaFormat trackFormat = mediaExtractor.getTrackFormat(i);
                MediaTrackInfo trackInfo = new MediaTrackInfo(i, trackFormat);
                if (trackFormat.containsKey(MediaFormat.KEY_MIME)
                        && trackFormat.getString(MediaFormat.KEY_MIME).contains("audio")) {
                    mAudioTracks.put(i, trackInfo);
                }
                if (trackFormat.containsKey(MediaFormat.KEY_MIME)
                        && trackFormat.getString(MediaFormat.KEY_MIME).contains("video")) {
                    mVideoTracks.put(i, trackInfo);
                }
            }
        }
    }

    @Override
    public void selectMediaTrack(int type, int trackId) {
        // Only audio selection is handled, and only for a trackId found in mAudioTracks; the
        // choice is then remembered under key 2.
        if (mPrepared && type == 2) {
            if (mAudioTracks != null && mAudioTracks.containsKey(trackId)) {
                mediaPlayer.selectTrack(trackId);
                if (mSelectedTracks == null) {
                    mSelectedTracks = new HashMap<>();
                }
                mSelectedTracks.put(type, trackId);
            }
        }
    }

    @Override
    public int getSelectedMediaTrack(int type) {
        // A recorded selection comes first. Otherwise, from API 21, MediaPlayer.getSelectedTrack
        // is asked, whose track-type constants use 1 for video and 2 for audio; older platforms
        // give -1.
        if (mSelectedTracks != null && mSelectedTracks.containsKey(type)) {
            return mSelectedTracks.get(type);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return mediaPlayer.getSelectedTrack(type);
        }
        return -1;
    }

    /**
     * This player has no video-track choice or bitrate limits: these methods do nothing and
     * getVideoTrackList gives an empty list.
     */
    @Override
    public void selectVideoTrack(VideoTrackInfo track) {}

    @Override
    public void selectAutoVideoTrack() {}

    @Override
    public void limitVideoMaxBitrate(float maxBitrate) {}

    @Override
    public void limitVideoMaxSize(int maxWidth, int maxHeight) {}

    @Override
    public void clearAllVideoLimit() {}

    @Override
    public VideoTrackInfo getSelectedVideoTrack() {
        return null;
    }

    @Override
    public ArrayList<VideoTrackInfo> getVideoTrackList() {
        return new ArrayList<>();
    }

    @Override
    public void setProxy(Map<String, String> map) {
    }

    @Override
    public void setDataSource(String path) throws IllegalStateException,
            IllegalArgumentException, IOException, SecurityException  {
        Uri localUri = Uri.parse(path);
        playUrl = localUri.getPath();
        String scheme = localUri.getScheme();
        if (!TextUtils.isEmpty(scheme) && scheme.equalsIgnoreCase("file")) {
            mediaPlayer.setDataSource(localUri.getPath());
        } else {
            mediaPlayer.setDataSource(path);
        }
    }

    @Override
    public void seekTo(long msec, int mode) throws IllegalStateException {
        int ms = (int) msec;
        // Same as seekTo(long), but the mode is kept with a deferred seek. Before API 26 the mode
        // is dropped and a plain seek is made.
        if (isSeekable()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                mediaPlayer.seekTo(ms, mode);
            } else {
                mediaPlayer.seekTo(ms);
            }
            seekWhenPrepared = 0;
            seekMode = 0;
        } else {
            seekWhenPrepared = ms;
            seekMode = mode;
        }
        beforeSeek();
        notifyCmd(PlayCMD.SEEK);
    }

    /**
     * Creates the worker thread only once; every OPEN, STOP, RELEASE and POLL message then runs on
     * its single looper in arrival order.
     */
    private void initHandler() {
        if (null == handlerThread) {
            handlerThread = new HandlerThread("com.vivo.playersdk.mediaplayerHandlerThread");
            handlerThread.start();
            handler = new PlayerHandler(handlerThread.getLooper());
        }
    }

    private class PlayerHandler extends Handler {
        public PlayerHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case OPEN_PLAYER:
                    // wait until the attached view's surface exists before opening; audio
                    // played with no view attached opens at once, and a release ends the wait
                    synchronized (mSurfaceLock) {
                        while (videoViewAttached && !surfacePrepared && playerState != PlayerState.END) {
                            try {
                                mSurfaceLock.wait();
                            } catch (InterruptedException e) {
                            }
                        }
                    }
                    // Reached when the wait ended because of release(); opening now would touch a
                    // player that RELEASE_PLAYER is about to free.
                    if (playerState == PlayerState.END) {
                        break;
                    }
                    openSource();
                    break;
                case STOP_PLAYER:
                    stopPlayer();
                    break;
                case RELEASE_PLAYER:
                    releasePlayer();
                    break;
                case POLL_MEDIA_PLAYER:
                    pollPlaybackState();
                    break;
                default:
                    break;
            }
        }
    }

    private void openSource() {
        LogEx.i(TAG, "--------openVideo start----------");
        // setDataSource is only legal on an idle MediaPlayer, so any earlier session is reset
        // first. A descriptor takes priority over the Uri.
        if (playerState != PlayerState.IDLE) {
            mediaPlayer.reset();
            playerState = PlayerState.IDLE;
        }
        try {
            if (fileDescriptor != null) {
                setDataSource(fileDescriptor);
            } else {
                setDataSource(context, uri);
            }
            prepareAsync();
        } catch (IllegalArgumentException e) {
            LogEx.w(TAG, "Unable to open content: " + uri);
            playerState = PlayerState.ERROR;
            notifyErrorMessage(100001, "", null);
            e.printStackTrace();
        } catch (IllegalStateException e) {
            LogEx.w(TAG, "Unable to open content: " + uri);
            playerState = PlayerState.ERROR;
            notifyErrorMessage(100002, "", null);
            e.printStackTrace();
        } catch (IOException e) {
            LogEx.w(TAG, "Unable to open content: " + uri);
            playerState = PlayerState.ERROR;
            notifyErrorMessage(100003, "", null);
            e.printStackTrace();
        }
        LogEx.i(TAG, "--------openVideo end----------");
    }

    private void stopPlayer() {
        // If MediaPlayer refuses to stop, the error is logged and the state stays as it was.
        if (null != mediaPlayer) {
            try {
                mediaPlayer.stop();
                playerState = PlayerState.STOPPED;
                notifyStateChanged(playerState);
            } catch (IllegalStateException e) {
                LogEx.e(TAG, "call stop Error.", e);
            }
        }
    }

    private void pollPlaybackState() {
        // getCurrentPosition returns 0 until prepared, so this re-posts itself every 100 ms until
        // playback has actually advanced. Only then does an auto-started player report STARTED.
        long position = getCurrentPosition();
        if (position == 0) {
            handler.sendEmptyMessageDelayed(POLL_MEDIA_PLAYER, 100);
        } else {
            if (playWhenReady && playerState != PlayerState.STARTED) {
                playerState = PlayerState.STARTED;
                notifyStateChanged(playerState);
            }
        }

    }

    private void releasePlayer() {
        // A second release does nothing. The thread ends with quitSafely, which delivers messages
        // already due and drops later ones, such as a pending poll.
        if (mReleased)
            return;
        mReleased = true;
        fileDescriptor = null;
        if (null != mediaPlayer) {
            mediaPlayer.release();
            notifyReleased();
            resetListeners();
        }
        if (null != mediaExtractor) {
            mediaExtractor.release();
        }

        clearTrackInfo();

        if (null != handlerThread) {
            handlerThread.quitSafely();
        }
    }
    
    /**
     * Speed needs a positive value, API 23 or later, where PlaybackParams exists, and a player
     * that is not IDLE, STOPPED or END.
     */
    private boolean isValidSpeed(float speed) {
        if (speed <= 0) {
            return false;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        if (playerState != PlayerState.IDLE && playerState != PlayerState.STOPPED
                && playerState != PlayerState.END) {
            return true;
        }
        return false;
    }

    @Override
    public PlayerState getCurrentPlayState() {
        return playerState;
    }

    @Override
    public long getCurrentPosition() {
        // Returns 0 rather than throwing when the state is not valid, or when MediaPlayer rejects
        // the call.
        if (!isValidState()) {
            return 0;
        }
        try {
            return mediaPlayer.getCurrentPosition();
        } catch (IllegalStateException e) {
            LogEx.e(TAG, "call getCurrentPosition Error.", e);
            return 0;
        }
    }

    @Override
    public long getDuration() {
        // Besides the valid states, STOPPED is also allowed, since stop() clears mPrepared but a
        // stopped MediaPlayer can still give its duration.
        if (!isValidState() && playerState != PlayerState.STOPPED) {
            return 0;
        }
        try {
            return mediaPlayer.getDuration();
        } catch (IllegalStateException e) {
            LogEx.e(TAG, "call getDuration Error.", e);
            return 0;
        }
    }

    @Override
    public long getBufferedPosition() {
        if (isValidState()) {
            // Duration times the last buffering percent; for example, 120000 ms at 25 percent
            // gives 30000 ms. The result is 0 when the state is not valid.
            return getDuration() * mBufferingPercent / 100;
        }
        return 0;
    }

    @Override
    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    @Override
    public String getVideoFormat() {
        return "unknown";
    }

    @Override
    public int getVideoHeight() {
        return mediaPlayer.getVideoHeight();
    }

    @Override
    public int getVideoWidth() {
        return mediaPlayer.getVideoWidth();
    }

    @Override
    public boolean isLooping() {
        return mediaPlayer.isLooping();
    }

    @Override
    public boolean isPlaying() {
        // An IllegalStateException from MediaPlayer counts as not playing.
        try {
            return mediaPlayer.isPlaying();
        } catch (IllegalStateException e) {
            LogEx.e(TAG, "call isPlaying Error.", e);
            return false;
        }
    }

    @Override
    public void setDataSource(Context context, Uri uri, Map<String, String> map) throws IllegalStateException,
            IllegalArgumentException, IOException, SecurityException  {
        // Headers in map go to MediaPlayer with the Uri; playUrl is set only after MediaPlayer
        // accepts the source.
        mediaPlayer.setDataSource(context, uri, map);
        playUrl = uri.getPath();
    }

    @Override
    public void setDataSource(FileDescriptor fd) throws IllegalStateException,
            IllegalArgumentException, IOException {
        // Used by openSource when openFileDescriptor was called. Unlike the other setDataSource
        // forms, neither descriptor form changes playUrl.
        mediaPlayer.setDataSource(fd);
    }

    @Override
    public void setDataSource(FileDescriptor fd, long offset, long length) throws IllegalStateException,
            IllegalArgumentException, IOException, SecurityException  {
        mediaPlayer.setDataSource(fd, offset, length);
    }
}

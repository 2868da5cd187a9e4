/*
 * Adapts an IjkMediaPlayer to the BasePlayerImpl interface. The constructor creates the native
 * player under a static lock, presets its options and attaches one inner PlayerListener plus a
 * native-invoke listener. Control calls such as start, pause, prepareAsync and stop drive the
 * native player first, then record playerState and notify the base class. The PlayerListener
 * callbacks update that same playerState from native events and forward them. Video output comes
 * from SurfaceView callbacks or from a TextureView whose SurfaceTexture is held until it is
 * replaced or the player is released. release runs at most once, and is moved to a worker task
 * when called on the main looper.
 */
package com.vivo.playersdk.player.impl;

import android.content.Context;
import android.database.Cursor;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;

import com.vivo.mediabase.WorkerThreadHandler;
import com.vivo.playersdk.common.Constants;
import com.vivo.playersdk.common.Constants.PlayerState;
import com.vivo.playersdk.common.Constants.PlayerType;
import com.vivo.playersdk.common.LogEx;
import com.vivo.playersdk.model.PlayerParams;
import com.vivo.playersdk.model.VideoTrackInfo;
import com.vivo.playersdk.player.base.BasePlayerImpl;

import java.io.FileDescriptor;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaMeta;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import tv.danmaku.ijk.media.player.misc.ITrackInfo;
import tv.danmaku.ijk.media.player.misc.IjkMediaFormat;
import tv.danmaku.ijk.media.player.misc.IjkTrackInfo;

/**
 * playerState, playWhenReady, released, bufferedPercent and trackHintFlags are written both by the
 * public control methods and by the PlayerListener callbacks, so each callback reads state that
 * the last control call left behind.
 */
public class IjkPlayerImpl extends BasePlayerImpl {
    /**
     * A static zero-length array used only as a monitor, so IjkMediaPlayer construction is
     * serialized across every instance of this class.
     */
    private static byte[] LOCK = new byte[0];
    /**
     * Filled and replaced by getVideoTrackList; getSelectedVideoTrack only searches this cache, so
     * it returns null until getVideoTrackList has been called at least once.
     */
    ArrayList<VideoTrackInfo> videoTrackList;
    private Context context;
    private TextureView textureView;
    /**
     * Only read in onPrepared (and its getter), so changing it after the prepared callback has
     * fired does not start playback by itself.
     */
    private boolean playWhenReady = false;
    private boolean surfaceReady = false;
    /**
     * Set once by release; setDisplay, setSurface, applySurface and onPrepared check it so the
     * native player is not given surfaces or started after release.
     */
    private boolean released = false;
    /**
     * Last percent (0 to 100) from onBufferingUpdate; getBufferedPosition scales the duration by
     * it.
     */
    private int bufferedPercent = 0;
    /**
     * Wraps the current surfaceTexture; created in onSurfaceTextureAvailable and released in
     * onSurfaceTextureDestroyed, and re-applied by applySurface.
     */
    private Surface surface = null;
    private IjkMediaPlayer mediaPlayer;
    private PlayerState playerState = PlayerState.IDLE;
    private final PlayerListener listener;
    private final IjkMediaPlayer.OnNativeInvokeListener nativeInvokeListener;
    /**
     * Holds the extra of the most recent info event 10101; onInfo tests its bit value 2 when audio
     * decoding starts.
     */
    private int trackHintFlags = 0;
    /**
     * Outlives TextureView destruction; it is released either when a different texture arrives or
     * in releasePlayer.
     */
    private SurfaceTexture surfaceTexture;

    public IjkPlayerImpl(Context context, PlayerParams playerParams, PlayerType playerType) {
        // When playerParams is null a fixed app id is passed to the base constructor, and accurate
        // seek below is left off.
        super(context, playerType, (playerParams == null) ? "com.vivo.popcorn" : playerParams.appId());
        this.context = context;
        synchronized (LOCK) {
            mediaPlayer = new IjkMediaPlayer();
        }
        // 调用Ijk setOption方法初始化options的默认值
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", 0);
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "opensles", 0);
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "overlay-format", IjkMediaPlayer.SDL_FCC_RV32);

        /*
         * 设置 video 不显示的最大帧数
         */
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "framedrop", 5L);
        // 设置播放器网络连接失败重试次数
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "reconnect", 5L);
        // 控制播放器 prepare 完成后是否自动启动
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "start-on-prepared", 0);
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "packet-buffering", 0);
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "firstframeloadcount",
                2);

        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_CODEC, "skip_loop_filter", 48);

        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "http-detect-range-support", 0);
        // 10 * 1024 * 1024 = 10485760 bytes of probe size.
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "probesize", 10 * 1024 * 1024);
        // 读取媒体数据超时时长
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "timeout", 10000000);
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "flush_packets", 1L);
        // analyzeduration : 单位us , 用来查找输入流信息的时长
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "analyzeduration", 500000L);
        // analyzeframecount : 用来查找流信息的帧数
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "analyzeframecount", 2L);

        // 开启 soundtouch 变速
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "soundtouch", 1);
        /* 是否开启精确 seek */
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "enable-accurate-seek",
                (playerParams != null && playerParams.enableAccurateSeek() ? 1 : 0));

        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        // One PlayerListener instance serves all eight IMediaPlayer listener interfaces registered
        // in attachListeners.
        listener = new PlayerListener(this);
        // Forwards only codes accepted by isNativeInvokeEvent, as network events with a null
        // payload, and returns false for every code.
        nativeInvokeListener = new IjkMediaPlayer.OnNativeInvokeListener() {
            @Override
            public boolean onNativeInvoke(int what, Bundle args) {
                if (isNativeInvokeEvent(what)) {
                    notifyNetworkEvent(what, null);
                }
                return false;
            }
        };
        // Must run after listener and nativeInvokeListener are assigned, because attachListeners
        // registers those two fields with the native player.
        attachListeners();
    }

    private void attachListeners() {
        //监听准备完成消息
        mediaPlayer.setOnPreparedListener(listener);
        mediaPlayer.setOnBufferingUpdateListener(listener);
        mediaPlayer.setOnCompletionListener(listener);
        mediaPlayer.setOnSeekCompleteListener(listener);
        mediaPlayer.setOnVideoSizeChangedListener(listener);
        mediaPlayer.setOnErrorListener(listener);
        mediaPlayer.setOnInfoListener(listener);
        mediaPlayer.setOnExtendInfoListener(listener);
        mediaPlayer.setOnNativeInvokeListener(nativeInvokeListener);
    }

    private void releasePlayer() {
        // Order matters: the held texture and the native player are released first, then END and
        // the release notification are dispatched, and listeners are reset only after those
        // notifications have gone out.
        if (surfaceTexture != null) {
            surfaceTexture.release();
        }
        mediaPlayer.release();
        playerState = PlayerState.END;
        notifyStateChanged(playerState);
        notifyReleased();
        resetListeners();
    }

    @Override
    public long getBitrate() {
        return mediaPlayer.getBitRate();
    }

    @Override
    public long getBufferedDuration() {
        long buffDurationVideo = mediaPlayer.getVideoCachedDuration();
        long buffDurationAudio = mediaPlayer.getAudioCachedDuration();
        // The shorter cache bounds how long playback can continue, e.g. video 3000 ms and audio
        // 1200 ms yields 1200.
        long buffDuration = Math.min(buffDurationVideo, buffDurationAudio);
        return buffDuration;
    }

    /**
     * 根据最近一次拿到的缓冲百分比 bufferedPercent 计算 bufferedPosition。
     */
    @Override
    public long getBufferedPosition() {
        // Multiplying before dividing keeps precision in long arithmetic, e.g. duration 200000 ms
        // and bufferedPercent 45 gives 200000 * 45 / 100 = 90000.
        return getDuration() * bufferedPercent / 100L;
    }

    @Override
    public PlayerState getCurrentPlayState() {
        return playerState;
    }

    @Override
    public long getCurrentPosition() {
        return mediaPlayer.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        return mediaPlayer.getDuration();
    }

    @Override
    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    @Override
    public long getRecentBufferingSpeed() {
        return mediaPlayer.getTcpSpeed();
    }

    @Override
    public VideoTrackInfo getSelectedVideoTrack() {
        VideoTrackInfo vinfo = null;
        if (videoTrackList != null && videoTrackList.size() != 0) {
            //处理index
            int selectTrack = mediaPlayer.getSelectedTrack(ITrackInfo.MEDIA_TRACK_TYPE_VIDEO);
            for (VideoTrackInfo info : videoTrackList) {
                int trackID = -1;
                String idStr = info.getTrackID();
                try {
                    trackID = Integer.parseInt(idStr);
                } catch (Exception e) {
                    trackID = -1;
                }

                if (selectTrack == trackID) {
                    return info;
                }
            }
        }
        // Reached when the cache is null or empty, or no entry matches, so the result is null in
        // those cases.
        return vinfo;
    }

    @Override
    public String getVideoFormat() {
        String format = "";
        // With no media info, or an empty decoder name, the method falls back to "unknown".
        if (mediaPlayer.getMediaInfo() != null) {
            format = mediaPlayer.getMediaInfo().mVideoDecoder;
        }
        if (TextUtils.isEmpty(format)) {
            format = "unknown";
        }
        LogEx.d("IjkPlayerImpl", "getVideoFormat:" + format);
        return format;
    }

    @Override
    public int getVideoHeight() {
        return mediaPlayer.getVideoHeight();
    }

    @Override
    public ArrayList<VideoTrackInfo> getVideoTrackList() {
        ArrayList<VideoTrackInfo> trackInfos = new ArrayList<VideoTrackInfo>();
        try {
            // Any exception, including one thrown while reading the track array, ends the loop;
            // the tracks collected so far are still cached and returned.
            IjkTrackInfo[] ijkTrackInfos = mediaPlayer.getTrackInfo();
            for (int i = 0; i < ijkTrackInfos.length; i++) {
                IjkTrackInfo ijkInfo = ijkTrackInfos[i];
                int trackType = ijkInfo.getTrackType();
                // Only video tracks are kept; audio and other track types are skipped.
                if (ijkInfo.MEDIA_TRACK_TYPE_VIDEO == trackType) {

                    IjkMediaFormat ijkMediaFormat = (IjkMediaFormat) ijkInfo.getFormat();
                    IjkMediaMeta.IjkStreamMeta meta = ijkMediaFormat.mMediaFormat;
                    int height = meta.mHeight;
                    int width = meta.mWidth;
                    // The long stream bitrate is narrowed to int here.
                    int bitrate = (int) meta.mBitrate;
                    int index = meta.mIndex;
                    VideoTrackInfo vinfo = new VideoTrackInfo();
                    vinfo.setBitrate(bitrate);
                    vinfo.setHeight(height);
                    vinfo.setWidth(width);
                    // Stored as a decimal string so selectVideoTrack and getSelectedVideoTrack can
                    // parse it back to the native index.
                    vinfo.setTrackID(String.valueOf(index));
                    trackInfos.add(vinfo);
                }
            }
        } catch (Exception e) {
            //do nothing
        }

        // The cache is replaced on every call, even with an empty list.
        videoTrackList = trackInfos;
        return trackInfos;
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
        return mediaPlayer.isPlaying();
    }

    @Override
    public void pause() throws IllegalStateException {
        // If the native pause throws IllegalStateException, the PAUSED state and both
        // notifications are skipped and the exception reaches the caller.
        beforePause();
        mediaPlayer.pause();
        playerState = PlayerState.PAUSED;
        notifyStateChanged(playerState);
        notifyCmd(Constants.PlayCMD.PAUSE);
    }

    @Override
    public void prepareAsync() throws IllegalStateException {
        beforePrepare();
        mediaPlayer.prepareAsync();
        // PREPARING is recorded only after prepareAsync returns without throwing; onPrepared later
        // moves the state on.
        playerState = PlayerState.PREPARING;
        notifyStateChanged(playerState);
        notifyCmd(Constants.PlayCMD.OPEN);
    }

    @Override
    public void release() {
        if (released) {
            return;
        }

        // The flag is set before any work is scheduled, so a second call returns immediately even
        // while the deferred release is still pending.
        released = true;
        // On the main looper, releasePlayer is submitted as a WorkerThreadHandler task; on any
        // other thread it runs synchronously.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            WorkerThreadHandler.submitRunnableTask(new Runnable() {
                @Override
                public void run() {
                    releasePlayer();
                }
            });
        } else {
            releasePlayer();
        }
    }

    @Override
    public void reset() {
        mediaPlayer.reset();
        // Going back to IDLE also makes a late onPrepared return early without moving to PREPARED
        // or auto-starting.
        playerState = PlayerState.IDLE;
        notifyStateChanged(playerState);
        controller.onReset();
    }

    @Override
    public void seekTo(long msec) throws IllegalStateException {
        beforeSeek();
        // playerState is not changed here; onSeekComplete sets STARTED when the native seek
        // finishes.
        mediaPlayer.seekTo(msec);
        notifyCmd(Constants.PlayCMD.SEEK);
    }

    @Override
    public void selectVideoTrack(VideoTrackInfo trackInfo) {
        String trackID = trackInfo.getTrackID();
        // A trackID that does not parse, or parses to a negative number, is ignored and no track
        // is selected.
        int selectTrack = -1;
        try {
            selectTrack = Integer.parseInt(trackID);
        } catch (Exception e ) {
            selectTrack = -1;
        }
        if (selectTrack < 0) {
            return;
        }
        mediaPlayer.selectTrack(selectTrack);
    }

    @Override
    public void setDataSource(Context context, Uri uri) throws IOException,
            IllegalArgumentException, SecurityException, IllegalStateException {
        mediaPlayer.setDataSource(context, uri);
        // playUrl keeps only the path component of the URI, so scheme, host and query are dropped.
        playUrl = uri.getPath();
    }

    @Override
    public void setDisplay(SurfaceHolder display) {
        // Once released, display changes are ignored.
        if (!released) {
            mediaPlayer.setDisplay(display);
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

    /**
     * 设置播放器参数
     */
    @Override
    public void setPlayerParams(PlayerParams params) {
        // The base class receives the params before the null check; for non-null params the values
        // below replace the constructor defaults written under the same keys.
        super.setPlayerParams(params);
        if (params == null) {
            return;
        }
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "probesize", params.getProbeSize());
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "analyzeduration", params.getAnalyzeDuration());
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "flush_packets", params.shouldFlushPackets() ? 1L : 0L);
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "analyzeframecount", params.getAnalyzeFrameCount());
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "packet-buffering", params.shouldPacketBuffering() ? 1L : 0L);
        // 设置 video 不显示的最大帧数
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "framedrop", params.frameDropCount());
        // 首帧加载数
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "firstframeloadcount",
                params.firstFrameLoadCount());

        // skip_loop_filter : 环路滤波的跳过级别，48 为 AVDISCARD_ALL
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_CODEC, "skip_loop_filter", params.getSkipLoopFilter());

        // 读取媒体数据超时时长
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "timeout", params.getTimeout());

        // 是否禁用视频，1 代表禁用
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "vn", params.getDisableVideo() ? 1L : 0L);
        /**
         * 是否开启硬解
         */
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", params.useMediaCodec() ? 1L : 0L);

        /**
         * SEI 信息解析类型
         */
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "sei-type", params.getSeiType());

        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "no-pkt-duration-adjust", params.getNoPktDurationAdjust());
    }

    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
        mediaPlayer.setScreenOnWhilePlaying(screenOn);
    }

    @Override
    public void setSilence(boolean silence) {
        // Unmuting sets gain 1 on both channels rather than restoring a value earlier passed to
        // setVolume.
        if (silence) {
            //设置静音
            mediaPlayer.setVolume(0, 0);
        } else {
            mediaPlayer.setVolume(1, 1);
        }

    }

    @Override
    public void setSpeed(float speed) {
        mediaPlayer.setSpeed(speed);
    }

    @Override
    public void setSurface(Surface surface) {
        // After release, null is passed to the native player instead of the given surface.
        if (!released) {
            mediaPlayer.setSurface(surface);
        } else {
            mediaPlayer.setSurface(null);
        }
    }

    @Override
    public void setVideoSurfaceView(SurfaceView sfv) {
        // Each call adds another holder callback; the display is set again both on creation and on
        // every size or format change.
        sfv.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                setDisplay(holder);
                surfaceReady = true;
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                setDisplay(holder);
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {

            }
        });

        // If the video size is already known, the aspect-aware size is reported now, instead of
        // waiting for the next onVideoSizeChanged.
        if (getVideoWidth() > 0 && getVideoHeight() > 0) {
            notifySizeWithAspect(getVideoWidth(), getVideoHeight(), mediaPlayer.getVideoSarNum(), mediaPlayer.getVideoSarDen());
        }
    }

    /**
     * 设置TextureView
     */
    @Override
    public void setVideoTextureView(TextureView sfv) {
        // Kept so clearTextureListener can detach the listener later.
        textureView = sfv;
        sfv.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int i, int i1) {
                // A different texture replaces the held one, which is released first; when the
                // same instance is delivered again it is kept rather than released.
                if (IjkPlayerImpl.this.surfaceTexture != null && IjkPlayerImpl.this.surfaceTexture != surfaceTexture) {
                    IjkPlayerImpl.this.surfaceTexture.release();
                }
                IjkPlayerImpl.this.surfaceTexture = surfaceTexture;
                IjkPlayerImpl.this.surface = new Surface(IjkPlayerImpl.this.surfaceTexture);
                setSurface(IjkPlayerImpl.this.surface);
                surfaceReady = true;
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int i, int i1) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
                // The surface is removed from the field and from the native player before it is
                // released, so the player is never left holding a released Surface.
                Surface oldSurface = IjkPlayerImpl.this.surface;
                IjkPlayerImpl.this.surface = null;
                setSurface(null);
                if (oldSurface != null) {
                    oldSurface.release();
                }
                // The value returned tells TextureView whether to release the texture itself. Here
                // it is false, because it is released later, by releasePlayer or when a new
                // texture replaces it.
                return surfaceTexture == null;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

            }
        });

        if (getVideoWidth() > 0 && getVideoHeight() > 0) {
            notifySizeWithAspect(getVideoWidth(), getVideoHeight(), mediaPlayer.getVideoSarNum(), mediaPlayer.getVideoSarDen());
        }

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
        beforeStart();
        // STARTED is recorded right after the native start; onInfo and onPrepared may later set it
        // again.
        mediaPlayer.start();
        playerState = PlayerState.STARTED;
        notifyStateChanged(playerState);
        notifyCmd(Constants.PlayCMD.START);
    }

    @Override
    public void stop() throws IllegalStateException {
        mediaPlayer.stop();
        playerState = PlayerState.STOPPED;
        notifyStateChanged(playerState);
        notifyCmd(Constants.PlayCMD.STOP);

        // Traffic statistics are reset last, after the STOPPED state and the STOP command have
        // been notified.
        resetTrafficStat();
    }

    public void clearTextureListener() {
        if (null != textureView) {
            textureView.setSurfaceTextureListener(null);
        }
    }

    @Override
    public void setDataSource(String path) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        // playUrl holds the resolved path, which is also what the native player receives.
        playUrl = resolveDataSource(path);
        mediaPlayer.setDataSource(playUrl);
    }


    @Override
    public void openFileDescriptor(FileDescriptor fd) {

    }

    private String resolveDataSource(String path) {
        Uri uri = Uri.parse(path);
        String scheme = uri.getScheme();
        String newPath = path;

        if (!TextUtils.isEmpty(scheme)) {
            if ("file".equals(scheme)) {
                newPath = Uri.decode(path);
            } else if ("content".equals(scheme)) {
                // Any failure in the content lookup is swallowed, and the original path is kept.
                try {
                    newPath = queryDataPath(Uri.parse(Uri.decode(path)));
                } catch (Exception e) {
                }
            }
        }

        return newPath;
    }

    @Override
    public void openUrl(String url) {
        // Only IOException is caught and printed, in which case prepareAsync is skipped; other
        // exceptions from setDataSource or prepareAsync propagate to the caller.
        try {
            setDataSource(context, Uri.parse(url));
            //播放器准备，这里是异步的方式
            prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setDataSource(Context context, Uri uri, Map<String, String> headers) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        // As with the two-argument variant, the headers go to the native player and only the URI
        // path is kept in playUrl.
        mediaPlayer.setDataSource(context, uri, headers);
        playUrl = uri.getPath();
    }

    @Override
    public void setDataSource(FileDescriptor fd) throws IOException, IllegalArgumentException, IllegalStateException {
        mediaPlayer.setDataSource(fd);
    }

    @Override
    public void setDataSource(FileDescriptor fd, long offset, long length) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        mediaPlayer.setDataSource(fd);
    }

    @Override
    public void limitVideoMaxSize(int width, int height) {

    }

    @Override
    public void limitVideoMaxBitrate(float maxRate) {

    }

    @Override
    public void clearAllVideoLimit() {

    }

    @Override
    public void selectAutoVideoTrack() {

    }

    @Override
    protected void applyParams(PlayerParams p) {
        // Null params leave the current fields and options untouched.
        if (p == null) {
            return;
        }
        updateTitle(p);
        playUrl = p.getPlayUrl();
        useProxyCache = p.useProxyCache();
        // As in ExoPlayerImpl, playbackSpeed and volume hold the mean and base audio loudness.
        playbackSpeed = p.getMeanAudioVolume();
        volume = p.getBaseAudioVolume();
        // The gain is base minus mean and is applied only when they differ by more than 0.01, e.g.
        // mean -20 and base -14 sets the "af" option to "volume=6.0dB".
        if (!(Math.abs(playbackSpeed - volume) <= 0.01f)) {
            // 平均音量与基准音量相差超过误差时，调整音量
            LogEx.i("IjkPlayerImpl_VolumeChanged", "MeanVolume = " + playbackSpeed + ", BaseVolume = " + volume + ", ChangeVolume = " + (volume - playbackSpeed));
            mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "af", "volume=" + (volume - playbackSpeed) + "dB");
        }
    }

    @Override
    public void setProxy(Map<String, String> headers) {
    }

    private String queryDataPath(Uri uri) throws Exception {
        String path = null;
        String[] projection = {MediaStore.Video.Media.DATA};
        // Reads the DATA column of the first row; a null cursor or an empty result throws, and
        // resolveDataSource catches that and keeps the original path.
        Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
        cursor.moveToFirst();
        int index = cursor.getColumnIndex(projection[0]);
        path = cursor.getString(index);
        cursor.close();
        // The stored path is percent-decoded before it is returned.
        return Uri.decode(path);
    }

    /**
     * Re-attaches the held TextureView surface only when the player is not released, the caller
     * reports a surface, and one is currently held.
     */
    public void applySurface(boolean hasSurface) {
        if (!released && hasSurface && surface != null) {
            mediaPlayer.setSurface(surface);
        }
    }

    /**
     * Every instance is built with the outer player as owner, and it also reads and writes the
     * outer fields bufferedPercent, released and trackHintFlags directly.
     */
    private final class PlayerListener implements IMediaPlayer.OnPreparedListener, IMediaPlayer.OnBufferingUpdateListener, IMediaPlayer.OnCompletionListener, IMediaPlayer.OnSeekCompleteListener, IMediaPlayer.OnVideoSizeChangedListener, IMediaPlayer.OnErrorListener, IMediaPlayer.OnInfoListener, IMediaPlayer.OnExtendInfoListener {
        public final IjkPlayerImpl owner;

        public PlayerListener(IjkPlayerImpl owner) {
            this.owner = owner;
        }

        @Override
        public void onBufferingUpdate(IMediaPlayer mp, int percent) {
            if (owner != null) {
                // Stored before either notification, so getBufferedPosition already reflects this
                // percent when listeners react.
                bufferedPercent = percent;
                owner.notifyBufferingPercent(percent);
                owner.notifyBufferingUpdateListener(percent);
            }
        }

        @Override
        public void onCompletion(IMediaPlayer mp) {
            if (owner != null) {
                // Completion is always notified, but an ERROR state is kept instead of being
                // replaced by PLAYBACK_COMPLETED.
                owner.notifyCompletion();
                if (owner.playerState == PlayerState.ERROR) {
                    return;
                }
                owner.playerState = PlayerState.PLAYBACK_COMPLETED;
                owner.notifyStateChanged(owner.playerState);
            }
        }

        /**
         * 播放错误
         *
         * @param mp    播放器
         * @param what  错误码
         * @param extra 扩展
         */
        @Override
        public boolean onError(IMediaPlayer mp, int what, int extra, boolean isVivoErrorCode, String mErrorMeg) {
            LogEx.e("IjkPlayerImpl", "onError called");
            LogEx.e("IjkPlayerImpl", "ErrorCode： " + what + ";  extra: " + extra);
            if (owner != null) {
                // 错误码 -10001 不切换到错误状态
                if (what != -10001) {
                    owner.playerState = PlayerState.ERROR;
                    owner.notifyStateChanged(owner.playerState);
                }
                // The same map goes to both the error-message and the error notifications.
                Map<String, Object> intentMap = new HashMap<>();
                intentMap.put("is_vivo_error_code", isVivoErrorCode);
                intentMap.put("error_msg", mErrorMeg);
                int errorCode = 199999; // 原生接口未定义的错误码
                // extra is checked before what, e.g. what 100 with extra -110 maps to 100004, not
                // 100008; only when no extra matches does what 100 give 100008.
                if (extra == -110) { // 原生接口超时
                    errorCode = 100004;
                } else if (extra == -1010) { // 原生接口不支持或错误码
                    errorCode = 100005;
                } else if (extra == -1007) { // 原生接口非法数据
                    errorCode = 100006;
                } else if (extra == -1004) { // 原生接口IO错误
                    errorCode = 100007;
                } else if (what == 100) {    // 原生接口服务死掉
                    errorCode = 100008;
                }
                LogEx.e("IjkPlayerImpl", "internal onError called, errorCode = " + errorCode);
                owner.notifyErrorMessage(errorCode, "", intentMap);
                // The caller's return value decides whether the native player treats the error as
                // handled.
                return owner.notifyError(what, extra, intentMap);
            }
            return false;
        }

        @Override
        public boolean onExtendInfo(IMediaPlayer mp, int what, int extra, Object info) {
            if (owner != null) {
                return owner.notifyExtendInfo(what, extra, info);
            }
            return false;
        }

        /**
         * IMediaPlayer执行的信息回调，播放器的运行状态会在这里回调
         *
         * @param mp    播放器
         * @param what  信息
         * @param extra 扩展
         * @return
         */
        @Override
        public boolean onInfo(IMediaPlayer mp, int what, int extra) {
            // Every info event is logged; only the codes listed below change playerState, and all
            // codes are forwarded afterwards.
            LogEx.w("IjkPlayerImpl", describeInfo(what, extra));
            if (owner != null) {
                switch (what) {
                    case 3: // MEDIA_INFO_VIDEO_RENDERING_START
                        owner.playerState = PlayerState.STARTED;
                        owner.notifyStateChanged(owner.playerState);
                        break;
                    case 4: // MEDIA_INFO_VIDEO_RENDERED_READY
                        owner.playerState = PlayerState.RENDER_STARTED;
                        owner.notifyStateChanged(owner.playerState);
                        break;
                    case 1: // MEDIA_INFO_UNKNOWN
                        LogEx.i("IjkPlayerImpl", "MEDIA_INFO_UNKNOWN");
                        break;
                    case 701: // MEDIA_INFO_BUFFERING_START
                        LogEx.i("IjkPlayerImpl", "MEDIA_INFO_BUFFERING_START");
                        // startControl runs before the BUFFERING_START notification, and
                        // endControl before BUFFERING_END.
                        owner.playerState = PlayerState.BUFFERING_START;
                        startControl();
                        owner.notifyStateChanged(owner.playerState);
                        break;
                    case 702: // MEDIA_INFO_BUFFERING_END
                        LogEx.i("IjkPlayerImpl", "MEDIA_INFO_BUFFERING_END");
                        owner.playerState = PlayerState.BUFFERING_END;
                        endControl();
                        owner.notifyStateChanged(owner.playerState);
                        // Buffering end is reported as two transitions, BUFFERING_END and then
                        // STARTED, so listeners always see playback resume.
                        owner.playerState = PlayerState.STARTED;
                        owner.notifyStateChanged(owner.playerState);

                        break;
                    case 802: // MEDIA_INFO_METADATA_UPDATE
                        LogEx.i("IjkPlayerImpl", "MEDIA_INFO_METADATA_UPDATE");
                        break;
                    case 700: // MEDIA_INFO_VIDEO_TRACK_LAGGING
                        LogEx.e("IjkPlayerImpl", "MEDIA_INFO_VIDEO_TRACK_LAGGING");
                        break;
                    case 800: // MEDIA_INFO_BAD_INTERLEAVING
                        LogEx.w("IjkPlayerImpl", "MEDIA_INFO_BAD_INTERLEAVING");
                        break;
                    case 801: // MEDIA_INFO_NOT_SEEKABLE
                        LogEx.w("IjkPlayerImpl", "MEDIA_INFO_NOT_SEEKABLE");
                        break;
                    case 10003: // MEDIA_INFO_AUDIO_DECODED_START
                        // trackHintFlags is 0 unless an earlier 10101 event set it, so by default
                        // audio decoding start moves to RENDER_STARTED; when bit value 2 is set
                        // the state is left unchanged.
                        if (!hasTrackHint(trackHintFlags)) {
                            owner.playerState = PlayerState.RENDER_STARTED;
                            owner.notifyStateChanged(owner.playerState);
                        }
                        break;
                    case 10101: // MEDIA_INFO_MEDIA_TRACK_INFO_HINT
                        trackHintFlags = extra;
                        break;
                }
                return owner.notifyInfo(what, extra);
            }

            return false;
        }

        /**
         * 播放器准备完成回调
         *
         * @param player 播放器
         */
        @Override
        public void onPrepared(IMediaPlayer player) {
            // After release the prepared event is dropped entirely; in ERROR or IDLE it is
            // notified but causes no state change or auto-start.
            if (owner != null && !released) {
                owner.notifyPrepared();
                if (PlayerState.ERROR == owner.playerState || PlayerState.IDLE == owner.playerState) {
                    return;
                }
                // If start was already called before preparation finished, the state stays STARTED
                // and start is not called a second time.
                if (PlayerState.STARTED != owner.playerState) {
                    if (PlayerState.STARTED != owner.playerState) {
                        owner.playerState = PlayerState.PREPARED;
                        owner.notifyStateChanged(owner.playerState);
                    }
                    // Auto-start goes through owner.start, so beforeStart, STARTED and the START
                    // command follow the same path as a manual start; an IllegalStateException is
                    // only logged.
                    if (owner.playWhenReady && !released) {
                        try {
                            owner.start();
                        } catch (IllegalStateException e) {
                            LogEx.i("IjkPlayerImpl", " start error ! ");
                            e.printStackTrace();
                        }
                    }
                }

            }
        }

        @Override
        public void onSeekComplete(IMediaPlayer mp) {
            if (owner != null) {
                owner.notifySeekComplete();
                // The state becomes STARTED whatever it was before the seek.
                owner.playerState = PlayerState.STARTED;
                owner.notifyStateChanged(owner.playerState);
            }
        }

        @Override
        public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sarNum, int sarDen) {
            if (owner != null) {
                // One size change is reported three ways: raw size, playing size, and size with
                // pixel aspect ratio.
                owner.notifyVideoSize(width, height);
                notifyPlayingVideoSize(width, height);
                owner.notifySizeWithAspect(width, height, sarNum, sarDen);
            }
        }

        // 第 2 位表示轨道不可播放
        private boolean hasTrackHint(int trackHint) {
            return ((trackHint & 2) != 0);
        }

        private String describeInfo(int what, int extra) {
            // Only the codes listed here get a name; everything else, including buffering codes
            // handled in onInfo such as 701, is labelled UNKNOWN.
            StringBuilder sb = new StringBuilder();
            sb.append("onInfo Callback, what=" + what + ", extra=" + extra);
            switch (what) {
                case 3:
                    sb.append(", MEDIA_INFO_VIDEO_RENDERING_START");
                    break;
                case 10101:
                    sb.append(", MEDIA_INFO_MEDIA_TRACK_INFO_HINT");
                    break;
                case 10001:
                    sb.append(", MEDIA_INFO_VIDEO_ROTATION_CHANGED");
                    break;
                case 10002:
                    sb.append(", MEDIA_INFO_AUDIO_RENDERING_START");
                    break;
                case 10004:
                    sb.append(", MEDIA_INFO_VIDEO_DECODED_START");
                    break;
                case 10003:
                    sb.append(", MEDIA_INFO_AUDIO_DECODED_START");
                    break;
                case 10005:
                    sb.append(", MEDIA_INFO_OPEN_INPUT");
                    break;
                case 10006:
                    sb.append(", MEDIA_INFO_FIND_STREAM_INFO");
                    break;
                case 10007:
                    sb.append(", MEDIA_INFO_COMPONENT_OPEN");
                    break;
                case 4:
                    sb.append(", MEDIA_INFO_VIDEO_RENDERED_READY");
                    break;
                default:
                    sb.append(", UNKNOWN");
            }
            return sb.toString();
        }

    }

    /**
     * 根据像素宽高比通知视频尺寸变化
     *
     * @param videoWidth  宽w
     * @param videoHeight 高h
     */
    private void notifySizeWithAspect(int videoWidth, int videoHeight, int sar_num, int sar_den) {
        // The ratio is sar_num / sar_den, e.g. 4 and 3 give about 1.333; if either is 0 it stays
        // 1.
        float pixelWidthAspectRatio = 1f;
        if (sar_den != 0 && sar_num != 0) {
            pixelWidthAspectRatio = sar_num / (float) sar_den;
        }

        // The base notification always receives 0 as r from this method.
        int r = 0;
        notifyVideoSizeChanged(videoWidth, videoHeight, r, pixelWidthAspectRatio);

    }

    // TCP/HTTP 打开相关的原生回调事件
    private boolean isNativeInvokeEvent(int what) {
        // Only these six codes pass; the native-invoke listener ignores every other code.
        return what == 131073 ||
                what == 131074 ||
                what == 1 ||
                what == 2 ||
                what == 5 ||
                what == 6;
    }

}

/*
 * Declares the contract a media player implementation fulfils. A source is given through the
 * setDataSource overloads, setExtractorDataSource, openPlay or PlayerParams, and playback is
 * driven by prepareAsync, start, pause, seekTo, stop, reset and release. Setters configure output
 * surfaces, buffering, preload, track selection and video limits, while getters expose position,
 * duration, tracks, formats and loading figures. Events reach callers through the nested
 * On*Listener interfaces, each set by its own setter, and through the add-style IPlayerListener,
 * IPlayerViewListener and ILocalProxyListener registrations. The int constants name the codes
 * those callbacks carry.
 */
package com.vivo.playersdk.player.base;

import android.content.Context;
import android.net.Uri;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;

import com.vivo.playersdk.common.Constants;
import com.vivo.playersdk.model.MediaTrackInfo;
import com.vivo.playersdk.model.PlayerParams;
import com.vivo.playersdk.model.VideoTrackInfo;
import com.vivo.playersdk.report.MediaLoadingInfo;

import java.io.FileDescriptor;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 播放器接口
 */
public interface IMediaPlayer {
    /**
     * Of the exceptions declared on these overloads only IOException is checked, so every caller
     * must catch or rethrow it; the other three are runtime exceptions listed for documentation.
     */
    void setDataSource(String path) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException;

    void setDataSource(Context context, Uri uri) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException;

    void setDataSource(Context context, Uri uri, Map<String, String> headers) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException;

    void setDataSource(FileDescriptor fd) throws IOException, IllegalArgumentException, IllegalStateException;

    void setDataSource(FileDescriptor fd, long offset, long length) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException;

    /**
     * Unlike the setDataSource overloads, this declares no exceptions, so callers have no checked
     * IOException to handle.
     */
    void setExtractorDataSource(Context context, Uri uri);

    // 播放控制
    void prepareAsync() throws IllegalStateException;

    /**
     * IllegalStateException here and on the other control calls is unchecked, so the compiler does
     * not force callers to handle it.
     */
    void start() throws IllegalStateException;

    void stop() throws IllegalStateException;

    void pause() throws IllegalStateException;

    /**
     * Takes the target as a long named msec, the same type that getCurrentPosition and getDuration
     * return.
     */
    void seekTo(long msec) throws IllegalStateException;

    void seekTo(long msec, int mode) throws IllegalStateException;

    /**
     * Tolerances are named in microseconds while seekTo names its argument in milliseconds, so if
     * the names hold, a 2 second tolerance is 2000000 here but 2000 there.
     */
    void setSeekParameters(long tolerance_before_us, long tolerance_after_us);

    void release();

    void reset();

    long getCurrentPosition();

    long getDuration();

    VideoTrackInfo getSelectedVideoTrack();

    int getSelectedMediaTrack(int trackType);

    ArrayList<VideoTrackInfo> getVideoTrackList();

    int getMediaTrackCount(int trackType);

    /**
     * Keyed by Integer and selected by the same int trackType that getMediaTrackCount,
     * getSelectedMediaTrack and selectMediaTrack take.
     */
    HashMap<Integer, MediaTrackInfo> getMediaTrackMap(int trackType);

    // 播放参数设置
    void setLooping(boolean looping);

    void setPlayWhenReady(boolean playWhenReady);

    void setScreenOnWhilePlaying(boolean screenOn);

    void setVolume(float volume);

    void setSpeed(float f);

    boolean getPlayWhenReady();

    void setProxy(Map<String, String> params);

    Map<String, String> getMediaFirstFrameInfo();

    long getBufferedPosition();

    void setCompensationFrameLevel(int level);

    void setSilence(boolean bSilence);

    void selectMediaTrack(int trackType, int trackIndex);

    void limitVideoMaxBitrate(float value);

    void limitVideoMaxSize(int width, int height);

    void clearAllVideoLimit();

    long getRecentBufferingSpeed();

    boolean getSuspendBuffering();

    void setSuspendBuffering(boolean b);

    void setSuperResolutionEnable(boolean enable);

    void setBufferDurationRange(int floor, int ceil);

    void setSurface(Surface surface);

    void setStopWorkWhenPause(boolean is_stop_work);

    void setIsPreload(boolean is_preload);

    void setPreloadMode(int preload_mode);

    int getPreloadMode();

    void setRetryWhenPreloadTimeOut(boolean retry_when_timeout);

    void setWakeMode(Context context, int mode);

    boolean isPlaying();

    int getVideoWidth();

    int getVideoHeight();

    long getBufferedDuration();

    void setAllowContinueBuffering(boolean b);

    boolean isAllowContinueBuffering();

    void selectVideoTrack(VideoTrackInfo track_info);

    void selectAutoVideoTrack();

    boolean isLooping();

    /**
     * Playback listeners use add and remove naming, unlike the set-style On*Listener setters
     * further down.
     */
    void addPlayListener(IPlayerListener listener);

    void addPlayListener(IPlayerListener listener, String playing_key);

    void removePlayListener(IPlayerListener listener);

    void addLocalProxyListener(ILocalProxyListener l);

    Constants.PlayerState getCurrentPlayState();

    String getPlayingVideoTitle();

    void addReportParams(Map<String, String> map);

    void addPlayerViewListener(IPlayerViewListener l);

    void removePlayerViewListener(IPlayerViewListener l);

    void clearPlayerViewListener();

    /**
     * Output can be attached as a Surface, SurfaceView, TextureView or SurfaceHolder, each through
     * its own method.
     */
    void setVideoSurfaceView(SurfaceView surfaceView);

    void setVideoTextureView(TextureView textureView);

    void setPlayerParams(PlayerParams params);

    void replacePlayerParams(PlayerParams newParams);

    void openPlay(PlayerParams params);

    void setDisplay(SurfaceHolder sh);

    String getMediaInfo();

    MediaLoadingInfo getLoadingInfo();
    
    long getBitrate();

    String getVideoFormat();

    /**
     * Returns an int, the same type as the percent passed to OnBufferingUpdateListener.
     */
    int getCurrentBufferedPercent();

    String getContainerFormat();

    String getAudioFormat();

    long getCachedPosition();

    void clearCachedPosition();

    String appId();

    String getMediaFormat(int trackType, int trackIndex);

    void setOnPreparedListener(OnPreparedListener listener);

    void setOnCompletionListener(OnCompletionListener listener);

    void setOnBufferingUpdateListener(OnBufferingUpdateListener listener);

    void setOnSeekCompleteListener(OnSeekCompleteListener listener);

    void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener);

    void setOnErrorListener(OnErrorListener listener);

    void setOnInfoListener(OnInfoListener listener);

    void setOnBufferChangedListener(OnBufferChangedListener listener);

    void setOnMediaInfoReportListener(OnMediaInfoReportListener listener);

    void setOnNetworkEventListener(OnNetworkEventListener listener);

    void setOnExtendInfoListener(OnExtendInfoListener listener);

    void setOnProxyCacheListener(OnProxyCacheListener listener);

    /**
     * Nested interfaces are implicitly public and static, and each declares exactly one abstract
     * method, so callers can supply any of them as a lambda.
     */
    interface OnPreparedListener {
        void onPrepared(IMediaPlayer mp);
    }

    interface OnCompletionListener {
        void onCompletion(IMediaPlayer mp);
    }

    interface OnBufferingUpdateListener {
        void onBufferingUpdate(IMediaPlayer mp, int percent);
    }

    interface OnSeekCompleteListener {
        void onSeekComplete(IMediaPlayer mp);
    }

    interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(IMediaPlayer mp, int width, int height);
    }

    /**
     * Returns boolean, as do onInfo, onBufferLevelChanged, onNetworkEvent and onExtendInfo, while
     * the other callbacks return void.
     */
    interface OnErrorListener {
        boolean onError(IMediaPlayer mp, int what, int extra, Map<String, Object> info);
    }

    interface OnInfoListener {
        boolean onInfo(IMediaPlayer mp, int what, int extra);
    }

    interface OnBufferChangedListener {
        boolean onBufferLevelChanged(IMediaPlayer mp, Constants.BufferLevelState level);
    }

    /**
     * This callback and OnNetworkEventListener receive no IMediaPlayer, so one listener shared by
     * several players cannot tell from the arguments which player reported.
     */
    interface OnMediaInfoReportListener {
        void onMediaInfoReport(String type, Map<String, Object> map);
    }

    interface OnNetworkEventListener {
        boolean onNetworkEvent(int ev, Map<String, String> map);
    }

    interface OnExtendInfoListener {
        /**
         * Called to report other meta data from an IMediaPlayer.
         * @param msg MEDIA INFO MESSAGE
         * EVENT_WILL_HTTP_OPEN = 1;
         * EVENT_DID_HTTP_OPEN  = 2;
         * EVENT_WILL_DNS_OPEN  = 5;
         * EVENT_DID_DNS_OPEN   = 6;
         * CTRL_WILL_TCP_OPEN   = 0x00020001;
         * CTRL_DID_TCP_OPEN    = 0x00020002;
         * @param data MEDIA DATA
         */
        boolean onExtendInfo(IMediaPlayer mp, int msg, int data, Object obj);
    }

    /**
     * Gets an int code plus a String-keyed Object map, the same map shape as the info argument of
     * onError.
     */
    interface OnProxyCacheListener {
        void onProxyCacheInfo(IMediaPlayer mp, int what, Map<String, Object> info);
    }

    /**
     * Interface fields are implicitly public static final compile-time constants, so their values
     * are inlined into calling classes, and changing one needs those callers recompiled.
     */
    int MEDIA_INFO_IJK_VIDEO_RENDERING_START = 3;
    int MEDIA_INFO_IJK_VIDEO_RENDERED_READY = 4;
    int MEDIA_INFO_TRACK_READY = 1001;
    int MEDIA_INFO_FIRST_FRAME = 1002;
    int MEDIA_INFO_DROP_FRAMES = 1003;
    int MEDIA_INFO_IJK_AUDIO_RENDERING_START = 10002;
    int MEDIA_INFO_IJK_AUDIO_DECODED_START = 10003;
    int MEDIA_INFO_IJK_VIDEO_DECODED_START = 10004;
    int MEDIA_INFO_IJK_OPEN_INPUT = 10005;
    int MEDIA_INFO_IJK_FIND_STREAM_INFO = 10006;
    int MEDIA_INFO_IJK_COMPONENT_OPEN = 10007;

    /**
     * MSG_INFO codes run from 100 to 115 with 108 unassigned, plus 200, and none of them equals a
     * MEDIA_INFO value, which use 3, 4, 804, 1001 to 1003 and 10002 to 10007.
     */
    int MSG_INFO_DATA_READY = 100;
    int MSG_INFO_FIRST_FRAME = 101;
    int MSG_INFO_DROP_FRAMES = 102;
    int MSG_INFO_VIDEO_DECODE_START = 103;
    int MSG_INFO_AUDIO_DECODE_START = 104;
    int MSG_INFO_VIDEO_DECODED_END = 105;
    int MSG_INFO_AUDIO_DECODED_END = 106;
    int MSG_INFO_FIRST_GOP = 107;
    int MSG_INFO_START_PLAY = 109;
    int MSG_INFO_VIDEO_EXTRACTOR_START = 110;
    int MSG_INFO_VIDEO_EXTRACROR_END = 111;
    int MSG_INFO_LOCALPROXY_FAILED = 112;
    int MSG_INFO_VIDEO_FORMAT_UNPACKED = 113;
    int MSG_INFO_MEDIA_CODEC_INIT_START = 114;
    int MSG_INFO_MEDIA_CODEC_INIT_END = 115;

    int MSG_INFO_MEDIA_REACH_TO_END = 200;

    /**
     * Equals Integer.MIN_VALUE, the smallest int, so it cannot collide with any positive code.
     */
    int MEDIA_ERROR_SYSTEM = -2147483648;

    int MEDIA_INFO_AUDIO_NOT_PLAYING = 804;

    /**
     * The same four values the onExtendInfo documentation lists for its msg argument.
     */
    int EVENT_WILL_HTTP_OPEN = 1;
    int EVENT_DID_HTTP_OPEN  = 2;
    int EVENT_WILL_DNS_OPEN  = 5;
    int EVENT_DID_DNS_OPEN   = 6;

    /**
     * In decimal 0x00020001 is 131073 and 0x00020002 is 131074, well above the event values 1 to
     * 6.
     */
    int CTRL_WILL_TCP_OPEN   = 0x00020001;
    int CTRL_DID_TCP_OPEN    = 0x00020002;

    /**
     * Preload modes are the ints 0, 1 and 2, the form setPreloadMode takes and getPreloadMode
     * returns.
     */
    int PRELOAD_MODE_SHORT_PERIOD = 0;
    int PRELOAD_MODE_MEDIUM_PERIOD = 1;
    int PRELOAD_MODE_LONG_PERIOD = 2;
    /**
     * Defined from the long-period constant, so it is 2, and changing PRELOAD_MODE_LONG_PERIOD
     * changes the default with it.
     */
    int PRELOAD_MODE_DEFAULT = PRELOAD_MODE_LONG_PERIOD;

    /**
     * Declared after the constants, this getter is still implicitly public and abstract like every
     * interface method, so each implementation must provide it.
     */
    String getProxyUrl();

    String getSharedThirdPartyUrl();

}

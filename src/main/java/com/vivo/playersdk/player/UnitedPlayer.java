/*
 * Wraps one concrete player implementation chosen at construction time and forwards every
 * IMediaPlayer call to it unchanged. The convenience constructors all chain into the four-argument
 * constructor, which may switch EXO_PLAYER to MEDIA_PLAYER on old Android versions and then
 * instantiates the matching implementation. The delegate is stored in mPlayerImpl and this class
 * never reassigns it, so listeners, data source, surface and playback state all live in that one
 * object. The wrapper adds no state checks or exception handling, so callers must follow the call
 * order the delegate requires. Only the two extra setSurface overloads look at the concrete class.
 */
package com.vivo.playersdk.player;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;

import com.vivo.playersdk.common.Constants;
import com.vivo.playersdk.common.LogEx;
import com.vivo.playersdk.model.MediaTrackInfo;
import com.vivo.playersdk.model.PlayerParams;
import com.vivo.playersdk.model.VideoTrackInfo;
import com.vivo.playersdk.player.base.ILocalProxyListener;
import com.vivo.playersdk.player.base.IMediaPlayer;
import com.vivo.playersdk.player.base.IPlayerListener;
import com.vivo.playersdk.player.base.IPlayerViewListener;
import com.vivo.playersdk.player.impl.ExoPlayerImpl;
import com.vivo.playersdk.player.impl.AndroidMediaPlayerImpl;
import com.vivo.playersdk.player.impl.AndroidMediaPlayerImpl2;
import com.vivo.playersdk.player.impl.IjkPlayerImpl;
import com.vivo.playersdk.report.MediaLoadingInfo;

import java.io.FileDescriptor;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 统一的播放器，可以根据不同的条件，选择不同的播放器实例。
 */
public class UnitedPlayer implements IMediaPlayer {
    /**
     * Log tag used for the SDK-version warnings written by the constructor.
     */
    private final static String TAG = "UnitedPlayer";
    /**
     * Every constructor path assigns this before returning, which is why none of the forwarding
     * methods below null-check it.
     */
    protected IMediaPlayer mPlayerImpl;//具体播放器实例，所有的操做都被分发到这里
    /**
     * Holds the type exactly as passed in, not the type actually used. After the old-SDK downgrade
     * it still reads EXO_PLAYER while the delegate is an AndroidMediaPlayerImpl.
     */
    private Constants.PlayerType mPlayerType;

    /**
     * Defaults to EXO_PLAYER with null params. Because of the downgrade in the main constructor,
     * this can still yield a native media player on old devices.
     */
    public UnitedPlayer(Context context) {
        this(context, Constants.PlayerType.EXO_PLAYER);
    }

    /**
     * Passes null params through to the implementation, so whatever defaults apply are decided by
     * the delegate, not here.
     */
    public UnitedPlayer(Context context, Constants.PlayerType playerType) {
        this(context, playerType, null);
    }

    /**
     * Keeps the default EXO_PLAYER type while supplying params; the same old-SDK downgrade
     * applies.
     */
    public UnitedPlayer(Context context, PlayerParams playerParams) {
        this(context, Constants.PlayerType.EXO_PLAYER, playerParams);
    }

    /**
     * Picks and builds the delegate in two steps: first a possible downgrade based on the running
     * API level, then a type-to-class match. The local playerType, not the field, is what the
     * implementation receives. For example, on API 15 with EXO_PLAYER, the delegate is built with
     * MEDIA_PLAYER while mPlayerType stays EXO_PLAYER.
     */
    public UnitedPlayer(Context context, Constants.PlayerType playerType, PlayerParams params) {
        // Recorded before the downgrade below, so getPlayerType reports the caller's request
        // rather than the effective choice.
        this.mPlayerType = playerType;//首先记录传入的播放器类型
        // API level 16 is Android 4.1; below it, ExoPlayerImpl is not used for an EXO_PLAYER
        // request.
        int buildVersion = Build.VERSION.SDK_INT;//优先判断系统版本，若小于16，则使用android 原生播放器
        LogEx.w(TAG, "Build.VERSION.SDK_INT = " +
                buildVersion);
        // Only an EXO_PLAYER request is downgraded. On the same old device, IJK_PLAYER,
        // MEDIA_PLAYER_ORI or any other value is kept as given.
        if (buildVersion < 16 &&
                playerType == Constants.PlayerType.EXO_PLAYER)//若小于16， 则使用原生版本
        {
            LogEx.w(TAG, "Build.VERSION.SDK_INT < 16 !!!!!! change to  android media player instance");
            // Reassigns only the local parameter; the field set above is left untouched.
            playerType = Constants.PlayerType.MEDIA_PLAYER;
        }
        //根据播放器类型选择对应的播放器
        if (playerType == Constants.PlayerType.EXO_PLAYER) {
            // Each branch hands the implementation the same context and params plus the effective
            // type, so the delegate knows which kind it was created as.
            mPlayerImpl = new ExoPlayerImpl(context, params, playerType);
        } else if (playerType == Constants.PlayerType.MEDIA_PLAYER) {
            mPlayerImpl = new AndroidMediaPlayerImpl(context, params, playerType);
        } else if (playerType == Constants.PlayerType.MEDIA_PLAYER_ORI) {
            mPlayerImpl = new AndroidMediaPlayerImpl2(context, params, playerType);
        } else if (playerType == Constants.PlayerType.IJK_PLAYER) {
            mPlayerImpl = new IjkPlayerImpl(context, params, playerType);
        } else {
            // Fallback for any type not matched above, including a null type, since a null
            // reference equals none of the enum constants. It is also reached on API levels below
            // 16 because the downgrade only applies to EXO_PLAYER.
            mPlayerImpl = new ExoPlayerImpl(context, params, playerType);
        }
    }

    /**
     * From here on, each IMediaPlayer method simply delegates. Results and thrown exceptions come
     * straight from mPlayerImpl, and listener registration happens on that object, so
     * registrations do not survive replacing the delegate.
     */
    @Override
    public void addLocalProxyListener(ILocalProxyListener listener) {
        mPlayerImpl.addLocalProxyListener(listener);
    }

    @Override
    public void addPlayListener(IPlayerListener listener) {
        mPlayerImpl.addPlayListener(listener);
    }

    @Override
    public void addPlayListener(IPlayerListener listener, String tag) {
        mPlayerImpl.addPlayListener(listener, tag);
    }

    /**
     * The map parameter named listener is forwarded as the proxy settings map; the wrapper neither
     * copies nor inspects it.
     */
    @Override
    public void setProxy(Map<String, String> listener) {
        mPlayerImpl.setProxy(listener);
    }

    @Override
    public void addPlayerViewListener(IPlayerViewListener listener) {
        mPlayerImpl.addPlayerViewListener(listener);
    }

    @Override
    public void removePlayerViewListener(IPlayerViewListener listener) {
        mPlayerImpl.removePlayerViewListener(listener);
    }

    @Override
    public void clearPlayerViewListener() {
        mPlayerImpl.clearPlayerViewListener();
    }

    @Override
    public void clearAllVideoLimit() {
        mPlayerImpl.clearAllVideoLimit();
    }

    @Override
    public void clearCachedPosition() {
        mPlayerImpl.clearCachedPosition();
    }

    @Override
    public String getMediaInfo() {
        return mPlayerImpl.getMediaInfo();
    }

    /**
     * Track type and index are passed through without range checks; valid values and out-of-range
     * behaviour are defined by the delegate.
     */
    @Override
    public String getMediaFormat(int trackType, int trackIndex) {
        return mPlayerImpl.getMediaFormat(trackType, trackIndex);
    }

    @Override
    public String getPlayingVideoTitle() {
        return mPlayerImpl.getPlayingVideoTitle();
    }

    @Override
    public long getCurrentPosition() {
        return mPlayerImpl.getCurrentPosition();
    }

    @Override
    public boolean getPlayWhenReady() {
        return mPlayerImpl.getPlayWhenReady();
    }

    @Override
    public long getDuration() {
        return mPlayerImpl.getDuration();
    }

    @Override
    public long getBufferedPosition() {
        return mPlayerImpl.getBufferedPosition();
    }

    @Override
    public int getCurrentBufferedPercent() {
        return mPlayerImpl.getCurrentBufferedPercent();
    }

    @Override
    public long getBufferedDuration() {
        return mPlayerImpl.getBufferedDuration();
    }

    @Override
    public long getCachedPosition() {
        return mPlayerImpl.getCachedPosition();
    }

    @Override
    public MediaLoadingInfo getLoadingInfo() {
        return mPlayerImpl.getLoadingInfo();
    }

    /**
     * Forwards new params to the existing delegate. The implementation class chosen at
     * construction does not change, even if the new params would suit another player type.
     */
    @Override
    public void replacePlayerParams(PlayerParams parmas_) {
        mPlayerImpl.replacePlayerParams(parmas_);
    }

    @Override
    public void setSuperResolutionEnable(boolean enable) {
        mPlayerImpl.setSuperResolutionEnable(enable);
    }

    @Override
    public HashMap<Integer, MediaTrackInfo> getMediaTrackMap(int type) {
        return mPlayerImpl.getMediaTrackMap(type);
    }

    @Override
    public void selectMediaTrack(int type, int index) {
        mPlayerImpl.selectMediaTrack(type, index);
    }

    @Override
    public int getSelectedMediaTrack(int type) {
        return mPlayerImpl.getSelectedMediaTrack(type);
    }

    @Override
    public int getMediaTrackCount(int type) {
        return mPlayerImpl.getMediaTrackCount(type);
    }

    @Override
    public boolean getSuspendBuffering() {
        return mPlayerImpl.getSuspendBuffering();
    }

    /**
     * Params go only to the delegate. Constructor params and these are independent arguments, so
     * nothing here merges them.
     */
    @Override
    public void openPlay(PlayerParams params) {
        mPlayerImpl.openPlay(params);
    }

    @Override
    public void setIsPreload(boolean isPreload_) {
        mPlayerImpl.setIsPreload(isPreload_);
    }

    @Override
    public int getPreloadMode() {
        return mPlayerImpl.getPreloadMode();
    }

    @Override
    public void setPreloadMode(int preloadmode_) {
        mPlayerImpl.setPreloadMode(preloadmode_);
    }

    @Override
    public void setCompensationFrameLevel(int level) {
        mPlayerImpl.setCompensationFrameLevel(level);
    }

    @Override
    public Constants.PlayerState getCurrentPlayState() {
        return mPlayerImpl.getCurrentPlayState();
    }

    /**
     * Not part of IMediaPlayer. It returns the requested type from the field, so it cannot be used
     * to detect the old-SDK downgrade; inspect getPlayerImpl for the actual class.
     */
    public Constants.PlayerType getPlayerType() {
        return mPlayerType;
    }

    /**
     * Same delegation as replacePlayerParams; the wrapper keeps no copy of the params.
     */
    @Override
    public void setPlayerParams(PlayerParams params) {
        mPlayerImpl.setPlayerParams(params);
    }

    @Override
    public void setOnMediaInfoReportListener(OnMediaInfoReportListener listener) {
        mPlayerImpl.setOnMediaInfoReportListener(listener);
    }

    @Override
    public void setOnProxyCacheListener(OnProxyCacheListener listener) {
        mPlayerImpl.setOnProxyCacheListener(listener);
    }

    @Override
    public void setOnExtendInfoListener(OnExtendInfoListener listener) {
        mPlayerImpl.setOnExtendInfoListener(listener);
    }

    @Override
    public void limitVideoMaxBitrate(float videoMaxBitrate) {
        mPlayerImpl.limitVideoMaxBitrate(videoMaxBitrate);
    }

    @Override
    public void limitVideoMaxSize(int videoMaxWidth, int videoMaxHeight) {
        mPlayerImpl.limitVideoMaxSize(videoMaxWidth, videoMaxHeight);
    }

    /**
     * Exposes the delegate directly. Calls made on it bypass this wrapper, but since the wrapper
     * holds no state of its own, the two views stay consistent.
     */
    public IMediaPlayer getPlayerImpl() {
        return mPlayerImpl;
    }

    @Override
    public boolean isAllowContinueBuffering() {
        return mPlayerImpl.isAllowContinueBuffering();
    }

    /**
     * After release, the wrapper still holds the same delegate reference. Any later call goes to
     * the released object, with whatever behaviour it has.
     */
    @Override
    public void release() {
        mPlayerImpl.release();
    }

    @Override
    public void setAllowContinueBuffering(boolean isAllowContinueBuffering) {
        mPlayerImpl.setAllowContinueBuffering(isAllowContinueBuffering);
    }

    @Override
    public void setSuspendBuffering(boolean isSuspend) {
        mPlayerImpl.setSuspendBuffering(isSuspend);
    }

    @Override
    public void setOnErrorListener(OnErrorListener onErrorListener) {
        mPlayerImpl.setOnErrorListener(onErrorListener);
    }

    @Override
    public void setSpeed(float speed) {
        mPlayerImpl.setSpeed(speed);
    }

    /**
     * Declared IllegalStateException comes from the delegate; the wrapper neither catches nor
     * translates it.
     */
    @Override
    public void stop() throws IllegalStateException {
        mPlayerImpl.stop();
    }

    @Override
    public void pause() throws IllegalStateException {
        mPlayerImpl.pause();
    }

    @Override
    public void addReportParams(Map<String, String> reportParams) {
        mPlayerImpl.addReportParams(reportParams);
    }

    @Override
    public void removePlayListener(IPlayerListener listener) {
        mPlayerImpl.removePlayListener(listener);
    }

    /**
     * The single value is forwarded as-is; any split between channels is up to the delegate.
     */
    @Override
    public void setVolume(float leftVolume) {
        mPlayerImpl.setVolume(leftVolume);
    }

    @Override
    public void setOnBufferingUpdateListener(OnBufferingUpdateListener onBufferingUpdateListener) {
        mPlayerImpl.setOnBufferingUpdateListener(onBufferingUpdateListener);
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener onPreparedListener) {
        mPlayerImpl.setOnPreparedListener(onPreparedListener);
    }

    @Override
    public void setOnBufferChangedListener(OnBufferChangedListener onBufferChangedListener) {
        mPlayerImpl.setOnBufferChangedListener(onBufferChangedListener);
    }

    @Override
    public void setSilence(boolean isSlience) {
        mPlayerImpl.setSilence(isSlience);
    }

    @Override
    public void setOnSeekCompleteListener(OnSeekCompleteListener onSeekCompleteListener) {
        mPlayerImpl.setOnSeekCompleteListener(onSeekCompleteListener);
    }

    @Override
    public void setOnInfoListener(OnInfoListener onInfoListener) {
        mPlayerImpl.setOnInfoListener(onInfoListener);
    }

    /**
     * Context and mode are passed through together; the mode's meaning is defined by the delegate.
     */
    @Override
    public void setWakeMode(Context context, int mode) {
        mPlayerImpl.setWakeMode(context,mode);
    }

    @Override
    public void start() throws IllegalStateException {
        mPlayerImpl.start();
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener onCompletionListener) {
        mPlayerImpl.setOnCompletionListener(onCompletionListener);
    }

    @Override
    public void setOnNetworkEventListener(OnNetworkEventListener onNetworkEventListener) {
        mPlayerImpl.setOnNetworkEventListener(onNetworkEventListener);
    }

    @Override
    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener onVideoSizeChangedListener) {
        //画面大小变化
        mPlayerImpl.setOnVideoSizeChangedListener(onVideoSizeChangedListener);
    }

    /**
     * Position is forwarded unchanged; its unit and clamping are whatever the delegate applies.
     */
    @Override
    public void seekTo(long currentPosition) throws IllegalStateException {
        //跳转播放进度
        mPlayerImpl.seekTo(currentPosition);
    }

    @Override
    public void reset() {
        //重置播放器
        mPlayerImpl.reset();
    }

    @Override
    public boolean isPlaying() {
        return mPlayerImpl.isPlaying();
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        mPlayerImpl.setPlayWhenReady(playWhenReady);
    }

    /**
     * Preparation is asynchronous in the delegate. Readiness arrives through the listeners
     * registered above, so register them before this call to catch the callback.
     */
    @Override
    public void prepareAsync() throws IllegalStateException {
        mPlayerImpl.prepareAsync();
    }

    /**
     * All four declared exceptions propagate from the delegate. The other setDataSource overloads
     * below behave the same way and differ only in how the source is described.
     */
    @Override
    public void setDataSource(String path) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        mPlayerImpl.setDataSource(path);
    }

    /**
     * Tolerances are forwarded in the units their names indicate; the wrapper performs no
     * validation, so negative values reach the delegate as given.
     */
    @Override
    public void setSeekParameters(long toleranceBeforeUs, long toleranceAfterUs) {
        mPlayerImpl.setSeekParameters(toleranceBeforeUs, toleranceAfterUs);
    }

    @Override
    public void seekTo(long currentPosition, int seekMode) throws IllegalStateException {
        mPlayerImpl.seekTo(currentPosition, seekMode);
    }

    /**
     * The interface overload, which reaches any implementation. The two overloads below only act
     * for one specific delegate class.
     */
    @Override
    public void setSurface(Surface surface) {
        mPlayerImpl.setSurface(surface);
    }

    /**
     * Only acts when the delegate is an ExoPlayerImpl. With any other implementation, for example
     * after the old-SDK downgrade, the call silently does nothing, so callers needing a surface
     * there should use setSurface(Surface).
     */
    public void setSurface(Surface surface, boolean isCreate) {
        if (mPlayerImpl instanceof ExoPlayerImpl) {
            ((ExoPlayerImpl) mPlayerImpl).setVideoSurfaceWithFlag(surface, isCreate);
        }
    }

    /**
     * Only acts when the delegate is an IjkPlayerImpl; for every other implementation it is a
     * silent no-op. It passes only the flag, so the surface itself must reach the delegate another
     * way.
     */
    public void setSurface(boolean isCreate) {
        if (mPlayerImpl instanceof IjkPlayerImpl) {
            ((IjkPlayerImpl) mPlayerImpl).applySurface(isCreate);
        }
    }

    @Override
    public void setVideoSurfaceView(SurfaceView surfaceView) {
        mPlayerImpl.setVideoSurfaceView(surfaceView);
    }

    /**
     * Headers are handed over as the same map reference; whether they are copied depends on the
     * delegate.
     */
    @Override
    public void setDataSource(Context context, Uri uri, Map<String, String> headers) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        mPlayerImpl.setDataSource(context, uri, headers);
    }

    @Override
    public void setVideoTextureView(TextureView textureView) {
        mPlayerImpl.setVideoTextureView(textureView);
    }

    @Override
    public void setDataSource(FileDescriptor fd) throws IOException, IllegalArgumentException, IllegalStateException {
        mPlayerImpl.setDataSource(fd);
    }

    @Override
    public void setDisplay(SurfaceHolder sh) {
        mPlayerImpl.setDisplay(sh);
    }

    /**
     * Separate entry point from the setDataSource overloads and declares no checked exceptions.
     * Failures, if any, surface through the delegate's own reporting.
     */
    @Override
    public void setExtractorDataSource(Context context, Uri uri) {
        mPlayerImpl.setExtractorDataSource(context, uri);
    }

    @Override
    public void setDataSource(Context context, Uri uri) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        mPlayerImpl.setDataSource(context, uri);
    }

    /**
     * Offset and length are forwarded without bounds checks against the descriptor.
     */
    @Override
    public void setDataSource(FileDescriptor fileDescriptor, long offset, long length) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        mPlayerImpl.setDataSource(fileDescriptor, offset, length);
    }

    @Override
    public void setLooping(boolean isLooping) {
        mPlayerImpl.setLooping(isLooping);
    }

    @Override
    public boolean isLooping() {
        return mPlayerImpl.isLooping();
    }

    @Override
    public void setStopWorkWhenPause(boolean isStopWork) {
        mPlayerImpl.setStopWorkWhenPause(isStopWork);
    }

    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
        mPlayerImpl.setScreenOnWhilePlaying(screenOn);
    }

    @Override
    public void setRetryWhenPreloadTimeOut(boolean isRetry) {
        mPlayerImpl.setRetryWhenPreloadTimeOut(isRetry);
    }

    @Override
    public Map<String, String> getMediaFirstFrameInfo() {
        return mPlayerImpl.getMediaFirstFrameInfo();
    }

    @Override
    public long getBitrate() {
        return mPlayerImpl.getBitrate();
    }

    @Override
    public int getVideoWidth() {
        return mPlayerImpl.getVideoWidth();
    }

    @Override
    public int getVideoHeight() {
        return mPlayerImpl.getVideoHeight();
    }

    @Override
    public String appId() {
        return mPlayerImpl.appId();
    }

    @Override
    public String getProxyUrl() {
        return mPlayerImpl.getProxyUrl();
    }

    /**
     * Min and max go through unchecked, so min greater than max reaches the delegate as given.
     */
    @Override
    public void setBufferDurationRange(int min, int max) {
        mPlayerImpl.setBufferDurationRange(min, max);
    }

    @Override
    public VideoTrackInfo getSelectedVideoTrack() {
        return mPlayerImpl.getSelectedVideoTrack();
    }

    /**
     * The track object is passed by reference; which tracks are valid comes from getVideoTrackList
     * on the same delegate.
     */
    @Override
    public void selectVideoTrack(VideoTrackInfo videoTrackInfo) {
        mPlayerImpl.selectVideoTrack(videoTrackInfo);
    }

    @Override
    public void selectAutoVideoTrack() {
        mPlayerImpl.selectAutoVideoTrack();
    }

    @Override
    public ArrayList<VideoTrackInfo> getVideoTrackList() {
        return mPlayerImpl.getVideoTrackList();
    }

    @Override
    public String getVideoFormat() {
        return mPlayerImpl.getVideoFormat();
    }

    @Override
    public String getAudioFormat() {
        return mPlayerImpl.getAudioFormat();
    }

    @Override
    public String getContainerFormat() {
        return mPlayerImpl.getContainerFormat();
    }

    @Override
    public long getRecentBufferingSpeed() {
        return mPlayerImpl.getRecentBufferingSpeed();
    }

    @Override
    public String getSharedThirdPartyUrl() {
        // Last delegating getter; like the others, it returns whatever the delegate reports,
        // including null if the delegate returns null.
        return mPlayerImpl.getSharedThirdPartyUrl();
    }
}

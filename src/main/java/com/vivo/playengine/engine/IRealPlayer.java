/*
 * Contract each player engine implements, covering lifecycle (init, data source, prepare, start,
 * pause, stop, reset, release), seeking, volume, speed, state queries, track selection and
 * listener registration. Only a core set of methods is abstract. The rest are default no-ops or
 * return neutral values (false, 0, -1, null), so an engine overrides just what it supports, and a
 * caller cannot tell those defaults from real results.
 */
package com.vivo.playengine.engine;

import android.content.Context;
import android.net.Uri;
import android.view.TextureView;

import com.vivo.playengine.engine.listener.OnDefinitionChangeCompleteListener;
import com.vivo.playengine.engine.listener.OnPlayAdsListener;
import com.vivo.playengine.engine.listener.OnPlayerBufferingUpdateListener;
import com.vivo.playengine.engine.listener.OnPlayerDownloadListener;
import com.vivo.playengine.engine.listener.OnPlayerErrorListener;
import com.vivo.playengine.engine.listener.OnPlayerInfoListener;
import com.vivo.playengine.engine.listener.OnPlayerLifeCycleListener;
import com.vivo.playengine.engine.listener.OnPlayerSeekCompleteListener;
import com.vivo.playengine.engine.listener.OnPlayerTimedTextListener;
import com.vivo.playengine.engine.listener.OnPlayerVideoSizeChangedListener;
import com.vivo.playengine.engine.listener.OnReceiveUrlListener;
import com.vivo.playengine.engine.listener.ReportEventListener;
import com.vivo.playengine.engine.listener.SeekDelegate;
import com.vivo.playengine.engine.provider.IPlayViewProvider;
import com.vivo.playengine.model.IPlayModel;
import com.vivo.playersdk.common.Constants;

import java.util.Map;

/**
 * 播放类需要实现的接口
 */

public interface IRealPlayer {
    void init();

    default void setDataSource(Context context, Uri uri) {
    }

    default void setDataSource(String url) {
    }

    default void prepare() {
    }

    default void prepareAsync() {
    }

    /**
     * The default prepares nothing and returns false.
     */
    default boolean prepareAsync(IPlayModel playModel) {
        return false;
    }

    /**
     * The default ignores the extra flag and, like the one-argument form, returns false.
     */
    default boolean prepareAsync(IPlayModel playModel, boolean used_pre_prepare) {
        return false;
    }

    void start();

    default void onPlayerBusy() {
    }

    /**
     * 停止播放，仅仅播放停掉
     */
    void stop();

    default void reset() {
    }

    default void pause() {
    }

    /**
     * Unlike the no-argument pause, which defaults to doing nothing, this variant must be
     * implemented; it takes a string naming where the pause came from.
     */
    void pause(String pauseFrom);

    int getCurrentPosition();

    int getDuration();

    /**
     * Falls back to getDuration, so an engine whose real duration differs must override it.
     */
    default int getRealDuration() {
        return getDuration();
    }

    void release();

    default void shareRelease() {
    }

    void seekTo(int whereto);

    /**
     * 设置是否循环播放
     */
    default void setLooping(boolean looping) {
    }

    /**
     * 设置音量
     */
    void setVolume(float volume);

    /**
     * Zero unless overridden, so an engine without speed reporting reads as 0.
     */
    default float getDownloadSpeed() {
        return 0f;
    }

    boolean isPlaying();

    /**
     * These state queries all default to false, so an engine that does not override them looks
     * idle and never prepared, released or completed.
     */
    default boolean isPreparing() {
        return false;
    }

    default boolean isPrepared() {
        return false;
    }

    default boolean isRelease() {
        return false;
    }

    default boolean isPlayCompleted() {
        return false;
    }

    void setPlayerView(IPlayViewProvider playerView);

    void startPlay(IPlayModel playModel);

    default void changeResolution(IPlayModel playModel, OnDefinitionChangeCompleteListener onDefinitionChangeCompleteListener) {
    }

    default void adClick() {
    }

    default void setAspectRatio(VideoSizeType sizeType) {
    }

    default void loadDLNAUrl() {
    }

    default void setOnInfoListener(OnPlayerInfoListener onInfoListener) {
    }

    void setOnErrorListener(OnPlayerErrorListener onErrorListener);

    void setOnBufferingUpdateListener(OnPlayerBufferingUpdateListener onBufferingUpdateListener);

    default void setOnSeekCompleteListener(OnPlayerSeekCompleteListener onSeekCompleteListener) {
    }

    default void setOnTimedTextListener(OnPlayerTimedTextListener onTimedTextListener) {
    }

    default void setOnVideoSizeChangedListener(OnPlayerVideoSizeChangedListener onVideoSizeChangedListener) {
    }

    default void setOnPlayAdsListener(OnPlayAdsListener onPlayAdsListener) {
    }

    void setOnLifeCycleListener(OnPlayerLifeCycleListener onLifeCycleListener);

    default void setOnReceiveUrlListener(OnReceiveUrlListener onReceiveUrlListener) {
    }

    default void setDownloadListener(OnPlayerDownloadListener onPlayerDownloadListener) {
    }

    default void setReportEventListener(ReportEventListener reportEventListener) {
    }

    default void setSeekDelegate(SeekDelegate seekDelegate) {
    }

    default void setUgcLiveParams() {
    }

    /**
     * Abstract, unlike most query methods, so every engine must report a buffered position.
     */
    int getBufferedPosition();

    /**
     * 暂停或恢复缓冲
     */
    default void setSuspendBuffering(boolean pause) {
    }

    default boolean isLooping() {
        return false;
    }

    default void setBufferDurationRange(int min, int max) {
    }

    /**
     * Abstract here; RealPlayer supplies UNITED_PLAYER for its subclasses.
     */
    PlayerType getPlayType();

    default void setVideoTextureView(TextureView textureView) {
    }

    float getSpeed();

    default void flushVCardProxy() {
    }

    /**
     * 获取代理地址
     */
    default String getProxyUrl() {
        // Null by default, meaning no proxy address is available.
        return null;
    }

    default String getPrepareAsyncContentId() {
        return null;
    }

    /**
     * Uses the player SDK's state enum, so implementations translate their engine state into it.
     */
    Constants.PlayerState getCurrentPlayState();

    /**
     * The default never reports completion, whatever position is passed.
     */
    default boolean checkPlayCompleted(int currentPlayedTime) {
        return false;
    }


    default void changeDefinition(IPlayModel playModel) {
    }

    default void changeToDlnaMode(boolean isFloatWindow) {
    }

    void setSpeed(float speed);

    /**
     * Null by default for any track type and format index.
     */
    default String getMediaFormatByIndex(int trackType, int format) {
        return null;
    }

    default int getMediaTrackCount(int trackType) {
        return 0;
    }

    /**
     * Returns null rather than an empty map when not overridden, so callers must null-check before
     * iterating.
     */
    default Map<Integer, String> getMediaTrackMap(int trackType) {
        return null;
    }

    /**
     * -1 is the default selection, while getMediaTrackCount defaults to 0 tracks.
     */
    default int getSelectedMediaTrack(int trackType) {
        return -1;
    }

    default void selectMediaTrack(int trackType, int index) {
    }

    default String getVideoFormat() {
        return null;
    }

    default String getAudioFormat() {
        return null;
    }

    default String getContainerFormat() {
        return null;
    }
}

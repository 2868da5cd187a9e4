/*
 * Static fallbacks for IRealPlayer methods, each taking the player as its first argument. Most
 * ignore their arguments and either do nothing or return a fixed value. The format getters return
 * an empty string. The type, URL, content-id, track-map and track-format lookups return null. The
 * state checks return false, and the speed and track queries return 0. Three methods forward to
 * other player methods instead: the model-only prepareAsync, getRealDuration and pause, so their
 * results depend on how the given player implements those calls.
 */
package com.vivo.playengine.engine;

import android.content.Context;
import android.net.Uri;
import android.view.TextureView;

import com.vivo.playengine.engine.listener.OnDefinitionChangeCompleteListener;
import com.vivo.playengine.engine.listener.OnPlayAdsListener;
import com.vivo.playengine.engine.listener.OnPlayerDownloadListener;
import com.vivo.playengine.engine.listener.OnPlayerInfoListener;
import com.vivo.playengine.engine.listener.OnPlayerSeekCompleteListener;
import com.vivo.playengine.engine.listener.OnPlayerTimedTextListener;
import com.vivo.playengine.engine.listener.OnPlayerVideoSizeChangedListener;
import com.vivo.playengine.engine.listener.OnReceiveUrlListener;
import com.vivo.playengine.engine.listener.ReportEventListener;
import com.vivo.playengine.engine.listener.SeekDelegate;
import com.vivo.playengine.model.IPlayModel;

import java.util.Map;

/**
 * IRealPlayer 部分方法的默认实现
 */
public final class IRealPlayerDefaults {

    /**
     * Returns an empty string, not null, so callers can use the result without a null check; the
     * audio and container getters below follow the same rule.
     */
    public static String getVideoFormat(IRealPlayer realPlayer) {
        return "";
    }

    public static String getAudioFormat(IRealPlayer realPlayer) {
        return "";
    }

    public static String getContainerFormat(IRealPlayer realPlayer) {
        return "";
    }

    /**
     * Returns null, so callers need a null check before switching on the player type.
     */
    public static PlayerType getPlayType(IRealPlayer realPlayer) {
        return null;
    }

    public static String getProxyUrl(IRealPlayer realPlayer) {
        return null;
    }

    public static String getPrepareAsyncContentId(IRealPlayer realPlayer) {
        return null;
    }

    /**
     * Calls the player's three-argument prepareAsync with checkNetworkConnected false and returns
     * its result unchanged, so the outcome depends on that overload's implementation.
     */
    public static boolean prepareAsync(IRealPlayer realPlayer, IPlayModel playModel) {
        return realPlayer.prepareAsync(playModel, false);
    }

    public static boolean isPreparing(IRealPlayer realPlayer) {
        return false;
    }

    public static void shareRelease(IRealPlayer realPlayer) {

    }

    public static void setOnSeekCompleteListener(IRealPlayer realPlayer, OnPlayerSeekCompleteListener onSeekCompleteListener) {

    }

    public static void setOnVideoSizeChangedListener(IRealPlayer
                                                      realPlayer, OnPlayerVideoSizeChangedListener onVideoSizeChangedListener) {

    }

    public static void setOnTimedTextListener(IRealPlayer realPlayer, OnPlayerTimedTextListener onTimedTextListener) {

    }

    /**
     * Every state query in this class reports false, so a player using these defaults never
     * appears prepared, completed, looping, preparing or released.
     */
    public static boolean isPrepared(IRealPlayer realPlayer) {
        return false;
    }

    public static boolean isPlayCompleted(IRealPlayer realPlayer) {
        return false;
    }

    public static boolean isLooping(IRealPlayer realPlayer) {
        return false;
    }

    /**
     * Delegates to getDuration, so the real duration equals whatever duration the player reports.
     */
    public static int getRealDuration(IRealPlayer realPlayer) {
        return realPlayer.getDuration();
    }

    public static float getDownloadSpeed(IRealPlayer realPlayer) {
        return 0;
    }

    public static void setBufferDurationRange(IRealPlayer realPlayer, int min, int max) {

    }

    /**
     * This setter and the other listener setters in this class store nothing, so a listener passed
     * to them is dropped.
     */
    public static void setOnInfoListener(IRealPlayer realPlayer, OnPlayerInfoListener onInfoListener) {
    }

    public static void setDownloadListener(IRealPlayer realPlayer, OnPlayerDownloadListener onPlayerDownloadListener) {
    }

    public static void setOnReceiveUrlListener(IRealPlayer realPlayer, OnReceiveUrlListener onReceiveUrlListener) {
    }

    public static void setReportEventListener(IRealPlayer realPlayer, ReportEventListener reportEventListener){

    }

    public static void setSuspendBuffering(IRealPlayer realPlayer, boolean isSuspended) {

    }

    public static void changeDefinition(IRealPlayer realPlayer, IPlayModel newModel) {

    }

    public static void flushVCardProxy(IRealPlayer realPlayer) {

    }

    public static void loadDLNAUrl(IRealPlayer realPlayer) {
    }

    public static void setAspectRatio(IRealPlayer realPlayer, VideoSizeType videoSizeType) {

    }

    public static void changeResolution(IRealPlayer realPlayer, IPlayModel newModel, OnDefinitionChangeCompleteListener listener) {
    }

    public static void setOnPlayAdsListener(IRealPlayer realPlayer, OnPlayAdsListener adsListener) {
    }

    public static void setUgcLiveParams(IRealPlayer realPlayer) {
    }

    public static void adClick(IRealPlayer realPlayer) {
    }

    public static boolean isRelease(IRealPlayer realPlayer) {
        return false;
    }

    public static void setDataSource(IRealPlayer realPlayer, Context context, Uri uri) {
    }

    public static void prepare(IRealPlayer realPlayer) {

    }

    /**
     * Returns null rather than an empty map, so callers must check before reading tracks.
     */
    public static Map getMediaTrackMap(IRealPlayer realPlayer, int mediaTrackType) {
        return null;
    }

    /**
     * The flag is not stored, so the isLooping default still returns false after setLooping(true).
     */
    public static void setLooping(IRealPlayer realPlayer, boolean isLooping) {

    }

    public static void changeToDlnaMode(IRealPlayer realPlayer, boolean isAirplay) {

    }

    /**
     * Returns false for every reason code.
     */
    public static boolean checkPlayCompleted(IRealPlayer realPlayer, int reason) {
        return false;
    }

    /**
     * Forwards to the player's one-argument pause, passing null as the argument.
     */
    public static void pause(IRealPlayer realPlayer) {
        realPlayer.pause(null);
    }

    public static String getMediaFormatByIndex(IRealPlayer realPlayer,int mediaTrackType,int index) {
        return null;
    }

    /**
     * With getMediaTrackCount also returning 0, a caller iterating tracks by index finds none to
     * select.
     */
    public static int getSelectedMediaTrack(IRealPlayer realPlayer,int mediaTrackType) {
        return 0;
    }

    public static int getMediaTrackCount(IRealPlayer realPlayer,int mediaTrackType) {
        return 0;
    }

    public static void selectMediaTrack(IRealPlayer realPlayer,int mediaTrackType,int index) {
    }

    public static void setSeekDelegate(IRealPlayer realPlayer, SeekDelegate seekDelegate) {
    }

    public static void reset(IRealPlayer realPlayer) {
    }

    public static void prepareAsync(IRealPlayer realPlayer) {
    }

    public static void setDataSource(IRealPlayer realPlayer,String nodeId) {
    }

    public static void onPlayerBusy(IRealPlayer realPlayer) {
    }

    /**
     * Returns true without preparing anything or checking the network.
     */
    public static boolean prepareAsync(IRealPlayer realPlayer, IPlayModel model, boolean checkNetworkConnected) {
        return true;
    }

    public static void setVideoTextureView(IRealPlayer realPlayer, TextureView textureView) {
    }
}

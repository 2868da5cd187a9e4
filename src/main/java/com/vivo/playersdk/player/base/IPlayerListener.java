package com.vivo.playersdk.player.base;

import com.vivo.playersdk.common.Constants;

import java.util.Map;

/**
 * Playback callbacks of one player, delivered on the main thread; set through
 * IMediaPlayer.addPlayListener.
 */
public interface IPlayerListener {
    void onStateChanged(Constants.PlayerState state);

    void onVideoSizeChanged(int width, int height);

    void onBufferingUpdate(int percent);

    void onBufferingSpeedUpdate(long speed);

    /**
     * Unlike IPlayerViewListener.onError, this one carries an extras map beside the code and
     * message.
     */
    void onError(int errorCode, String errorMsg, Map<String, Object> extras);

    void onReleased();

    void onTrackChanged(int trackType);

    void onCmd(Constants.PlayCMD cmd);
}

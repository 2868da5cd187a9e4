package com.vivo.playersdk.player.base;

import com.vivo.playersdk.common.Constants;

/**
 * Callbacks a player view gets from its player, delivered on the main thread; set through
 * IMediaPlayer.addPlayerViewListener.
 */
public interface IPlayerViewListener {
    void onReleased();

    void onTrackChanged(int trackType);

    void onStateChanged(Constants.PlayerState state);

    void onError(int errorCode, String errorMsg);

    void onBufferingUpdate(int percent);

    void onBufferingSpeedUpdate(long speed);

    /**
     * unappliedRotationDegrees is rotation the view must still apply; pixelWidthHeightRatio
     * stretches the width for non-square pixels.
     */
    void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio);

    void onCmd(Constants.PlayCMD cmd);
}

package com.vivo.video.player;

import android.media.TimedText;

/**
 * Callbacks for player lifecycle, progress and errors; onPaused exists both with a State reason
 * and without arguments.
 */
public interface PlayerListener {
    boolean shouldGetMediaSession();

    void onPrepared();

    void onStarting(boolean byUser);

    void onPlayInfoUpdate(PlayerBean data);

    void onStarted();

    /**
     * Returns a boolean, so the implementer reports a result for each position update.
     */
    boolean onPlayPositionUpdate(int position);

    void onBufferingUpdate(long positionMs);

    void onSeekCompleted();

    void onPaused(PlayerController.State reason);

    void onCompleted();

    void onInfo(int what, int extra);

    void onError(PlayerErrorInfo errInfo);

    void onReleased();

    void onVideoSizeChanged(int width, int height);

    void onPreparing();

    void onLockStateChanged(boolean isLock);

    void onPaused();

    void onTimedText(TimedText text);

    void onStopped();

    void onLivingHideCover();

    void onAudioLoss();
}

package com.vivo.video.player;

import android.media.TimedText;

/**
 * Callbacks for player lifecycle, progress and errors; onPaused exists both with a State reason
 * and without arguments. Each has an empty default, so a listener overrides only what it needs.
 */
public interface PlayerListener {
    default boolean shouldGetMediaSession() {
        return false;
    }

    default void onPrepared() {
    }

    default void onStarting(boolean byUser) {
    }

    default void onPlayInfoUpdate(PlayerBean data) {
    }

    default void onStarted() {
    }

    /**
     * Returns a boolean, so the implementer reports a result for each position update.
     */
    default boolean onPlayPositionUpdate(int position) {
        return false;
    }

    default void onBufferingUpdate(long speed) {
    }

    default void onSeekCompleted() {
    }

    default void onPaused(PlayerController.State reason) {
    }

    default void onCompleted() {
    }

    default void onInfo(int what, int extra) {
    }

    default void onError(PlayerErrorInfo errInfo) {
    }

    default void onReleased() {
    }

    default void onVideoSizeChanged(int width, int height) {
    }

    default void onPreparing() {
    }

    default void onLockStateChanged(boolean isLock) {
    }

    default void onPaused() {
    }

    default void onTimedText(TimedText text) {
    }

    default void onStopped() {
    }

    default void onLivingHideCover() {
    }

    default void onAudioLoss() {
    }
}

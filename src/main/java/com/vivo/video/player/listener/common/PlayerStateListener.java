/*
 * Gives one callback per player state (idle, preparing, starting, started, paused, stopped,
 * released, completed), plus onLivingHideCover.
 */
package com.vivo.video.player.listener.common;

public interface PlayerStateListener {
    void onIdle();

    void onPreparing();
    void onPrepared();

    void onStarting(boolean stateUpdated);
    void onStarted();

    void onPaused();
    void onStopped();
    void onReleased();
    void onCompleted();

    void onLivingHideCover();
}

package com.vivo.defaultPlayer.local.localplayer;

/**
 * Told by the player view when a video reaches its end, and when the replay button is tapped.
 */
public interface PlayCompleteListener {
    void onPlayComplete();

    void onReplay();
}

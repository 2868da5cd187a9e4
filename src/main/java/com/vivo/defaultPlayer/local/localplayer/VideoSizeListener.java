/*
 * Declares one callback, onVideoSizeChanged, which receives two int values.
 */
package com.vivo.defaultPlayer.local.localplayer;

public interface VideoSizeListener {
    void onVideoSizeChanged(int i, int i2);
}

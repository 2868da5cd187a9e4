/*
 * Declares two no-argument callbacks, onPrepared and onRelease, for an implementer to receive.
 */
package com.vivo.defaultPlayer.local.localplayer;

public interface PlayerCallback {
    void onPrepared();

    void onRelease();
}

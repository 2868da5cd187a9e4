/*
 * Single-method callback that passes one string value to its implementer.
 */
package com.vivo.video.player.callback;

public interface MessageCallback {
    void onMessage(String what);
}

/*
 * Single-method callback that the caller invokes with no arguments.
 */
package com.vivo.video.player.callback;

public interface ActionCallback {
    void onAction();
}

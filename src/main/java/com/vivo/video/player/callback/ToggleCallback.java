/*
 * Single-method callback that delivers one boolean value to its implementer.
 */
package com.vivo.video.player.callback;

public interface ToggleCallback {
    void onToggle(boolean toggleOnToggleOff);
}

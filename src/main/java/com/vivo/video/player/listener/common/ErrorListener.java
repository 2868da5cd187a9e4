/*
 * Listener receiving the reporting player, a text reason and an integer code.
 */
package com.vivo.video.player.listener.common;

import com.vivo.video.player.realsdk.AbstractPlayer;

public interface ErrorListener {
    void onError(AbstractPlayer player, String why, int code);
}

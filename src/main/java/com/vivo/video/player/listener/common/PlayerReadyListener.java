/*
 * Listener whose single method receives the AbstractPlayer instance it concerns.
 */
package com.vivo.video.player.listener.common;

import com.vivo.video.player.realsdk.AbstractPlayer;

public interface PlayerReadyListener {
    void onPlayerReady(AbstractPlayer abstractPlayer);
}

/*
 * Contract for a player backend: its type, name, availability and player instance.
 */
package com.vivo.video.player.provider;

import com.vivo.video.player.PlayerType;
import com.vivo.video.player.realsdk.AbstractPlayer;

public interface PlayerProvider {
    PlayerType getPlayType();

    String getName();

    boolean isAvailable();

    AbstractPlayer getPlayer();
}

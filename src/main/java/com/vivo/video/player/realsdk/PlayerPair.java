/*
 * A PlayerMarkerListener that pairs a SingleRealPlayerSdk with another PlayerMarkerListener
 * component. Both references are fixed at construction.
 */
package com.vivo.video.player.realsdk;

import com.vivo.video.player.listener.common.PlayerMarkerListener;

public final class PlayerPair implements PlayerMarkerListener {

    private final SingleRealPlayerSdk singlePlayer;
    private final PlayerMarkerListener component;

    public PlayerPair(SingleRealPlayerSdk singlePlayer, PlayerMarkerListener component) {
        this.singlePlayer = singlePlayer;
        this.component = component;
    }

}

/*
 * Implements PlayerMarkerListener and keeps a fixed reference to one PlayerController, which is
 * set at construction.
 */
package com.vivo.video.player;

import com.vivo.video.player.listener.common.PlayerMarkerListener;

/**
 * 持有PlayerController的监听实现
 */

public final class ControllerHolder implements PlayerMarkerListener {

    private final PlayerController controller;

    public ControllerHolder(PlayerController controller) {
        this.controller = controller;
    }
}

/*
 * Contract for reacting to a player error code, given the player's controller and listener.
 */
package com.vivo.video.player.error;

import com.vivo.video.player.PlayerController;
import com.vivo.video.player.PlayerListener;

public interface ErrorHandler {
    void handleError(String videoInfo, PlayerController mPlayerController, PlayerListener mPlayerListener);
}

/*
 * Marker interface for player extensions that adds nothing beyond PlayGuard.
 */
package com.vivo.video.player;

public interface PlayerExtension extends PlayGuard {

}

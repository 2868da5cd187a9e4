/*
 * Empty class; it declares no fields, methods or behaviour.
 */
package com.vivo.video.player.event;

public class PlayerEventMarker {
}

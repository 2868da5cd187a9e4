/*
 * Empty interface; implementing it adds no methods or constants to a class.
 */
package com.vivo.video.player.model;

public interface PlayerModelMarker { }

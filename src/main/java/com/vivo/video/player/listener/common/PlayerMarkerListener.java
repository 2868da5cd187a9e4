/*
 * Interface with no methods, so implementing it only adds a type.
 */
package com.vivo.video.player.listener.common;

public interface PlayerMarkerListener {

}

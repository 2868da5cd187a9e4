/*
 * Kinds of playback failure, from network and URL problems to VIP or paid resources.
 */
package com.vivo.video.player;

public enum PlayerErrorType {
    ERROR_NETWORK_UNAVAILABLE,
    ERROR_MOBILE_NETWORK_CONFIRM,
    ERROR_URL_INVALID,
    ERROR_PLAY,
    ERROR_UNKNOWN,
    ERROR_RESOURCE_NOT_FOUND,
    ERROR_VIP_RESOURCE,
    ERROR_PAID_RESOURCE,
}

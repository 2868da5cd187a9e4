/*
 * Overlay layers a player controller view can show, from play controls to errors, replay, lock or
 * none.
 */
package com.vivo.video.player;

/**
 * 播放覆盖层的类型
 */
public enum PlayerControllerViewLayerType {
    LAYER_PLAY_CONTROL,
    LAYER_LOADING_PROGRESS,
    LAYER_NETWORK_ERROR,
    LAYER_MOBILE_NETWORK,
    LAYER_RESOURCE_NOT_FOUND,
    LAYER_REPLAY,
    LAYER_LOCK,
    LAYER_NONE,
    LAYER_LOADING_WITH_PLAYER
}

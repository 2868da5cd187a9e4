/*
 * Player backends that PlayerContainerView.setPlayerType can set up.
 */
package com.vivo.video.player;

/**
 * 播放器的类型
 */
public enum PlayerType {
    MEDIA_PLAYER,
    UNITED_PLAYER,
    SINGLE_UNITED_PLAYER,
    PRE_UNITED_PLAYER,
    IJK_PLAYER,
}

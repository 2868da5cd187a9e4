/*
 * Ways to size the player view, mapped to custom view modes by UnitedPlayerView.setVideoDimension.
 */
package com.vivo.video.player.view;

public enum VideoSizeType {
    /**
     * 强制填充
     */
    FIT_XY,
    /**
     * 固定宽度
     */
    FIX_WIDTH,
    /**
     * 固定高度
     */
    FIT_HEIGHT,
    /**
     * 适应父布局
     */
    FIT_DEFAULT,
}

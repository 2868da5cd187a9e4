/*
 * Options for PlayerFactory; custom load control applies only to PLAYER_DEFAULT without cache, in
 * work-thread mode.
 */
package com.vivo.video.player.realsdk;

/**
 * 播放器创建选项
 *
 */

public class PlayerOptions {

    public boolean useCustomLoadControl;

    public boolean isUseCustomLoadControl() {
        return useCustomLoadControl;
    }

    public void setUseCustomLoadControl(boolean useCustomLoadControl) {
        this.useCustomLoadControl = useCustomLoadControl;
    }
}

/*
 * Callback giving the player and its new video width and height.
 */
package com.vivo.playengine.engine.listener;

import com.vivo.playengine.engine.IRealPlayer;

/**
 * 视频宽高变化监听器
 * <p><p>
 *
 */
public interface OnPlayerVideoSizeChangedListener {

    void onVideoSizeChanged(IRealPlayer player, int width, int height);
}

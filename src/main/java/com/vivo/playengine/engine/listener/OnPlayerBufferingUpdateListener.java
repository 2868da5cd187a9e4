/*
 * Callback giving a player and its downloaded amount, as a long, during buffering.
 */
package com.vivo.playengine.engine.listener;

import com.vivo.playengine.engine.IRealPlayer;

/**
 * 播放缓冲监听器
 * <p><p>
 *
 */
public interface OnPlayerBufferingUpdateListener {

    void onBufferingUpdate(IRealPlayer player, long downloadedAmount);
}

/*
 * Callback given the player once its seek has finished.
 */
package com.vivo.playengine.engine.listener;

import com.vivo.playengine.engine.IRealPlayer;

/**
 * 播放器 seek 完毕监听器
 * <p><p>
 *
 */
public interface OnPlayerSeekCompleteListener {

    void onSeekComplete(IRealPlayer player);
}

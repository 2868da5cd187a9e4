/*
 * Callback passing the player along with integer what and extra codes.
 */
package com.vivo.playengine.engine.listener;

import com.vivo.playengine.engine.IRealPlayer;

/**
 * 播放信息监听器
 * <p><p>
 *
 */
public interface OnPlayerInfoListener {

    void onInfo(IRealPlayer player, int what, int extra);
}

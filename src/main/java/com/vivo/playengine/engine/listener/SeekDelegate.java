package com.vivo.playengine.engine.listener;

import com.vivo.playersdk.player.UnitedPlayer;

/**
 * 用于在 seekTo 时对播放进行控制
 *
 */
public interface SeekDelegate {

    /**
     * 用于处理 seek
     *
     * @param player seek 操作的播放器
     */
    void handleSeek(UnitedPlayer player, int position);
}

package com.vivo.video.player.listener.common;

import com.vivo.video.player.realsdk.AbstractPlayer;

public interface TimeListener {
    /**
     * Reports the buffering figure that the loading view shows as a speed.
     */
    void onTimeChanged(AbstractPlayer player, long speed);
}

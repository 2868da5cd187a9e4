package com.vivo.video.player.listener.common;

import com.vivo.video.player.realsdk.AbstractPlayer;

public interface TimeListener {
    /**
     * The time is given in milliseconds.
     */
    void onTimeChanged(AbstractPlayer player, long milliseconds);
}

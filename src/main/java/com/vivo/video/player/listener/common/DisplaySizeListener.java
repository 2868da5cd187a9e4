package com.vivo.video.player.listener.common;

import com.vivo.video.player.realsdk.AbstractPlayer;

public interface DisplaySizeListener {
    /**
     * The sizes given are those of the video.
     */
    void onDisplaySizeChanged(AbstractPlayer player, int videoWidth, int videoHeight);
}

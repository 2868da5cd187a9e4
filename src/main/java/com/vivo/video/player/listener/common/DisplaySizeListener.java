package com.vivo.video.player.listener.common;

import com.vivo.video.player.realsdk.AbstractPlayer;

public interface DisplaySizeListener {
    /**
     * The sizes given are those of the parent view.
     */
    void onDisplaySizeChanged(AbstractPlayer player, int parentWidth, int parentHeight);
}

package com.vivo.video.player.listener.common;

import com.vivo.video.player.realsdk.PlayerApi;

public interface VideoSizeListener {
    void onVideoSizeChanged(PlayerApi player, int width, int height);
}

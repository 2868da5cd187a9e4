/*
 * Single callback that receives a PlayerApi instance with two integers named what and extra.
 */
package com.vivo.video.player.listener.common;

import com.vivo.video.player.realsdk.PlayerApi;

public interface VideoSizeListener {
    void onInfo(PlayerApi player, int what, int extra);
}

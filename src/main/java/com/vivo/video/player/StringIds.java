package com.vivo.video.player;

import com.vivo.defaultPlayer.R;

/**
 * String resource ids of this module, taken from the app's R.
 */
public final class StringIds {
    /**
     * Ids only; resolve them with Context.getString, or pass them to APIs that take a string
     * resource id.
     */
    public static final int player_toast_network_unavailable = R.string.player_toast_network_unavailable;
    public static final int talk_back_pause = R.string.talk_back_pause;
    public static final int talk_back_play = R.string.talk_back_play;
    public static final int video_play_error_tip = R.string.video_play_error_tip;
}

/*
 * Holds string ids for the player's error messages and its lock and unlock accessibility labels,
 * each read from com.vivo.defaultPlayer.R when the class initializes.
 */
package com.vivo.video.player;

import com.vivo.defaultPlayer.R;

/**
 * String resource ids of this module, taken from the app's R.
 */
public final class StringRes {
    /**
     * The error strings are separate resources, so one message can change without touching the
     * others; player_err_video_fetch_fail and its no_retry form are two distinct ids.
     */
    public static final int player_err_server_error = R.string.player_err_server_error;
    public static final int player_err_video_fetch_fail = R.string.player_err_video_fetch_fail;
    public static final int player_err_video_fetch_fail_no_retry = R.string.player_err_video_fetch_fail_no_retry;
    public static final int player_err_video_format_error = R.string.player_err_video_format_error;
    public static final int player_err_video_load_fail = R.string.player_err_video_load_fail;
    public static final int player_err_video_missing = R.string.player_err_video_missing;
    public static final int player_err_video_play_fail = R.string.player_err_video_play_fail;
    public static final int player_error_text_invalid_network = R.string.player_error_text_invalid_network;
    /**
     * talk_back_lock and talk_back_unlock form a pair of labels for the two states of one lock
     * control.
     */
    public static final int talk_back_lock = R.string.talk_back_lock;
    public static final int talk_back_unlock = R.string.talk_back_unlock;
}

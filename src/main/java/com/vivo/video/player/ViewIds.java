/*
 * Holds view ids, read from com.vivo.defaultPlayer.R when the class initializes, for the player's
 * replay layout, speed display, lock control, error retry, loading progress and the brightness and
 * volume seek bars.
 */
package com.vivo.video.player;

import com.vivo.defaultPlayer.R;

/**
 * Id resource ids of this module, taken from the app's R.
 */
public final class ViewIds {
    /**
     * The three replay_video_play_* ids are separate from id_replay_layout and are looked up
     * inside it.
     */
    public static final int id_replay_layout = R.id.id_replay_layout;
    public static final int issue_Rel = R.id.issue_Rel;
    public static final int iv_back = R.id.iv_back;
    public static final int player_speed_text = R.id.player_speed_text;
    public static final int replay_video_play_next = R.id.replay_video_play_next;
    public static final int replay_video_play_pause = R.id.replay_video_play_pause;
    public static final int replay_video_play_prev = R.id.replay_video_play_prev;
    public static final int tv_speed = R.id.tv_speed;
    public static final int video_control_lock = R.id.video_control_lock;
    /**
     * video_error_retry_btn and video_error_text are two different views of the error hint.
     */
    public static final int video_error_retry_btn = R.id.video_error_retry_btn;
    public static final int video_error_text = R.id.video_error_text;
    public static final int video_loading_progress = R.id.video_loading_progress;
    public static final int volume_progressbar_view = R.id.volume_progressbar_view;
    /**
     * vp_light_seekbar_view and vp_volume_seekbar_view are two distinct seek bars, with
     * volume_progressbar_view as a third, separate id.
     */
    public static final int vp_light_seekbar_view = R.id.vp_light_seekbar_view;
    public static final int vp_volume_seekbar_view = R.id.vp_volume_seekbar_view;
}

/*
 * Holds the player module's layout ids for loading, lock, replay, not-found, speed, network-error
 * and progress views as static ints, each read from the matching com.vivo.defaultPlayer.R field
 * when the class initializes.
 */
package com.vivo.video.player;

import com.vivo.defaultPlayer.R;

/**
 * Layout resource ids of this module, taken from the app's R.
 */
public final class LayoutRes {
    /**
     * Each value is taken from R, so renaming or removing a layout resource breaks compilation
     * here rather than at a call site.
     */
    public static final int player_loading_view = R.layout.player_loading_view;
    public static final int player_lock_layout = R.layout.player_lock_layout;
    public static final int player_replay_layout = R.layout.player_replay_layout;
    public static final int player_resource_not_found_view = R.layout.player_resource_not_found_view;
    public static final int player_speed_layout = R.layout.player_speed_layout;
    public static final int player_video_network_error_hint = R.layout.player_video_network_error_hint;
    public static final int player_video_progress_view = R.layout.player_video_progress_view;
    public static final int video_player_state_progress_view = R.layout.video_player_state_progress_view;
    public static final int video_player_state_progress_view_pad = R.layout.video_player_state_progress_view_pad;
}

package com.vivo.video.player;

import com.vivo.defaultPlayer.R;

/**
 * Layout resource ids of this module, taken from the app's R.
 */
public final class LayoutIds {
    /**
     * An id to inflate with LayoutInflater, not a view.
     */
    public static final int player_controller_cover = R.layout.player_controller_cover;
}

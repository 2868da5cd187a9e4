package com.vivo.video.player;

import com.vivo.defaultPlayer.R;

/**
 * Color resource ids of this module, taken from the app's R.
 */
public final class ColorRes {
    /**
     * This holds the id, not the color; resolve it through a Context's resources.
     */
    public static final int player_loading_cover_color = R.color.player_loading_cover_color;
}

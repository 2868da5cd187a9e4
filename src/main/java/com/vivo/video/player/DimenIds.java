package com.vivo.video.player;

import com.vivo.defaultPlayer.R;

/**
 * Dimen resource ids of this module, taken from the app's R.
 */
public final class DimenIds {
    /**
     * An id, not a size; resolve it with getDimension or getDimensionPixelSize.
     */
    public static final int player_video_speed_text = R.dimen.player_video_speed_text;
}

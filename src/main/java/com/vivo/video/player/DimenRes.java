package com.vivo.video.player;

import com.vivo.defaultPlayer.R;

/**
 * Dimen resource ids of this module, taken from the app's R.
 */
public final class DimenRes {
    /**
     * Both are ids; the pixel values come from the current resources.
     */
    public static final int margin11 = R.dimen.margin11;
    public static final int margin36 = R.dimen.margin36;
}

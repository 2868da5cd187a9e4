package com.vivo.video.vp.base;

import com.vivo.defaultPlayer.R;

/**
 * Dimen resource ids of this module, taken from the app's R.
 */
public final class ConfigurationObserver {
    /**
     * Only these two dimen ids live here; resolve them with getDimensionPixelSize.
     */
    public static final int vp_progress_layout_top_pic_height = R.dimen.vp_progress_layout_top_pic_height;
    public static final int vp_progress_layout_top_pic_width = R.dimen.vp_progress_layout_top_pic_width;
}

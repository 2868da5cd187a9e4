/*
 * Holds layout ids for the base player views (cover, extend row, progress, vertical seek bar, top
 * time with picture, title) as static ints read from com.vivo.defaultPlayer.R.
 */
package com.vivo.video.vp.base;

import com.vivo.defaultPlayer.R;

/**
 * Layout resource ids of this module, taken from the app's R.
 */
public final class LayoutRes {
    public static final int common_vp_cover_layout = R.layout.common_vp_cover_layout;
    public static final int common_vp_extend_layout = R.layout.common_vp_extend_layout;
    public static final int common_vp_progress_view = R.layout.common_vp_progress_view;
    public static final int common_vp_seekbar_vertical_view = R.layout.common_vp_seekbar_vertical_view;
    public static final int vp_progress_top_time_with_pic_layout = R.layout.vp_progress_top_time_with_pic_layout;
    /**
     * VpTitleView inflates this layout and casts its root to LinearLayout, so the root must stay a
     * LinearLayout holding the vp_title ids.
     */
    public static final int common_vp_title_layout = R.layout.common_vp_title_layout;
}

/*
 * Collects view ids from com.vivo.defaultPlayer.R.id for the player's covers, time lines, seek
 * bars, extend row and title bar as static ints, each read when the class initializes. VpTitleView
 * uses the four vp_title ids to find its parts in the inflated common_vp_title_layout.
 */
package com.vivo.video.vp.base;

import com.vivo.defaultPlayer.R;

/**
 * Id resource ids of this module, taken from the app's R.
 */
public final class IdRes {
    /**
     * The cover ids come in float, full and part forms split by orientation;
     * part_cover_portrait_landscape is a separate id from both part_cover_portrait and
     * part_cover_landscape.
     */
    public static final int float_cover_landscape = R.id.float_cover_landscape;
    public static final int float_cover_portrait = R.id.float_cover_portrait;
    public static final int full_cover = R.id.full_cover;
    /**
     * The middle time line has its own start, end, divider, divider_end and left_holder ids,
     * separate from the top time line ids below.
     */
    public static final int middle_time_line = R.id.middle_time_line;
    public static final int middle_time_line_divider = R.id.middle_time_line_divider;
    public static final int middle_time_line_divider_end = R.id.middle_time_line_divider_end;
    public static final int middle_time_line_end = R.id.middle_time_line_end;
    public static final int middle_time_line_left_holder = R.id.middle_time_line_left_holder;
    public static final int middle_time_line_start = R.id.middle_time_line_start;
    public static final int part_cover_landscape = R.id.part_cover_landscape;
    public static final int part_cover_portrait = R.id.part_cover_portrait;
    public static final int part_cover_portrait_landscape = R.id.part_cover_portrait_landscape;
    /**
     * The player_seek_bar ids and vp_seek_bar_vertical are distinct ids, even though both name
     * vertical seek bars.
     */
    public static final int player_seek_bar_horizontal_full = R.id.player_seek_bar_horizontal_full;
    public static final int player_seek_bar_thumb = R.id.player_seek_bar_thumb;
    public static final int player_seek_bar_vertical = R.id.player_seek_bar_vertical;
    public static final int player_seek_bar_vertical_full = R.id.player_seek_bar_vertical_full;
    public static final int top_time_line = R.id.top_time_line;
    public static final int top_time_line_divider = R.id.top_time_line_divider;
    public static final int top_time_line_end = R.id.top_time_line_end;
    public static final int top_time_line_start = R.id.top_time_line_start;
    /**
     * The with_pic variant of the top time line has its own ids, including a stub id apart from
     * the views it holds.
     */
    public static final int top_time_line_with_pic_desc_tv = R.id.top_time_line_with_pic_desc_tv;
    public static final int top_time_line_with_pic_divider = R.id.top_time_line_with_pic_divider;
    public static final int top_time_line_with_pic_end = R.id.top_time_line_with_pic_end;
    public static final int top_time_line_with_pic_pic_iv = R.id.top_time_line_with_pic_pic_iv;
    public static final int top_time_line_with_pic_start = R.id.top_time_line_with_pic_start;
    public static final int top_time_line_with_pic_stub = R.id.top_time_line_with_pic_stub;
    /**
     * The extend ids run in slots 1 to 5, each with an icon button, an item and a text button id.
     */
    public static final int vp_extend_icon_btn1 = R.id.vp_extend_icon_btn1;
    public static final int vp_extend_icon_btn2 = R.id.vp_extend_icon_btn2;
    public static final int vp_extend_icon_btn3 = R.id.vp_extend_icon_btn3;
    public static final int vp_extend_icon_btn4 = R.id.vp_extend_icon_btn4;
    public static final int vp_extend_icon_btn5 = R.id.vp_extend_icon_btn5;
    public static final int vp_extend_item1 = R.id.vp_extend_item1;
    public static final int vp_extend_item2 = R.id.vp_extend_item2;
    public static final int vp_extend_item3 = R.id.vp_extend_item3;
    public static final int vp_extend_item4 = R.id.vp_extend_item4;
    public static final int vp_extend_item5 = R.id.vp_extend_item5;
    public static final int vp_extend_txt_btn1 = R.id.vp_extend_txt_btn1;
    public static final int vp_extend_txt_btn2 = R.id.vp_extend_txt_btn2;
    public static final int vp_extend_txt_btn3 = R.id.vp_extend_txt_btn3;
    public static final int vp_extend_txt_btn4 = R.id.vp_extend_txt_btn4;
    public static final int vp_extend_txt_btn5 = R.id.vp_extend_txt_btn5;
    public static final int vp_seek_bar_vertical = R.id.vp_seek_bar_vertical;
    /**
     * vp_seekbar_vertical_mute_one_lottie and vp_seekbar_vertical_one_mute_lottie are two
     * different ids despite their similar names.
     */
    public static final int vp_seekbar_vertical_mute_one_lottie = R.id.vp_seekbar_vertical_mute_one_lottie;
    public static final int vp_seekbar_vertical_one_mute_lottie = R.id.vp_seekbar_vertical_one_mute_lottie;
    public static final int vp_seekbar_vertical_volume_lottie = R.id.vp_seekbar_vertical_volume_lottie;
    public static final int vp_small_progress_layout = R.id.vp_small_progress_layout;
    /**
     * VpTitleView finds vp_title_icon1 as iconViews[0] and vp_title_icon2 as iconViews[1], so its
     * res_icon_first and show_icon_second attributes act on these two views.
     */
    public static final int vp_title_back = R.id.vp_title_back;
    public static final int vp_title_icon1 = R.id.vp_title_icon1;
    public static final int vp_title_icon2 = R.id.vp_title_icon2;
    public static final int vp_title_text = R.id.vp_title_text;
}

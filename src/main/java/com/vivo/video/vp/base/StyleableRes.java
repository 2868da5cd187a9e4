/*
 * Holds styleable attribute arrays and index constants from com.vivo.defaultPlayer.R for three
 * custom views. Each index only has meaning together with the array declared just above it, which
 * is what obtainStyledAttributes takes.
 */
package com.vivo.video.vp.base;

import com.vivo.defaultPlayer.R;

/**
 * Styleable resource ids of this module, taken from the app's R.
 */
public final class StyleableRes {
    /**
     * limit_size is an index into the FontSizeLimitTextView array, not a size value.
     */
    public static final int[] FontSizeLimitTextView = R.styleable.FontSizeLimitTextView;
    public static final int FontSizeLimitTextView_limit_size = R.styleable.FontSizeLimitTextView_limit_size;
    /**
     * VpExtendView has three attributes for each slot from first to fifth: is_icon, res_icon and
     * txt.
     */
    public static final int[] VpExtendView = R.styleable.VpExtendView;
    public static final int VpExtendView_is_icon_fifth = R.styleable.VpExtendView_is_icon_fifth;
    public static final int VpExtendView_is_icon_first = R.styleable.VpExtendView_is_icon_first;
    public static final int VpExtendView_is_icon_fourth = R.styleable.VpExtendView_is_icon_fourth;
    public static final int VpExtendView_is_icon_second = R.styleable.VpExtendView_is_icon_second;
    public static final int VpExtendView_is_icon_third = R.styleable.VpExtendView_is_icon_third;
    public static final int VpExtendView_res_icon_fifth = R.styleable.VpExtendView_res_icon_fifth;
    public static final int VpExtendView_res_icon_first = R.styleable.VpExtendView_res_icon_first;
    public static final int VpExtendView_res_icon_fourth = R.styleable.VpExtendView_res_icon_fourth;
    public static final int VpExtendView_res_icon_second = R.styleable.VpExtendView_res_icon_second;
    public static final int VpExtendView_res_icon_third = R.styleable.VpExtendView_res_icon_third;
    public static final int VpExtendView_txt_fifth = R.styleable.VpExtendView_txt_fifth;
    public static final int VpExtendView_txt_first = R.styleable.VpExtendView_txt_first;
    public static final int VpExtendView_txt_fourth = R.styleable.VpExtendView_txt_fourth;
    public static final int VpExtendView_txt_second = R.styleable.VpExtendView_txt_second;
    public static final int VpExtendView_txt_third = R.styleable.VpExtendView_txt_third;
    /**
     * VpTitleView reads this array in its constructor; res_icon_first changes icon 0 only when
     * present, and show_icon_second hides icon 1 only when set to false.
     */
    public static final int[] VpTitleView = R.styleable.VpTitleView;
    public static final int VpTitleView_res_icon_first = R.styleable.VpTitleView_res_icon_first;
    public static final int VpTitleView_show_icon_second = R.styleable.VpTitleView_show_icon_second;
}

/*
 * Holds int identifiers for colours, grouped by name prefix: divider, progress bar, and two sets
 * for the move bool button. Several entries share a base name and differ only in a suffix such as
 * rom13_5, rom14_0 or rom15_0, so each variant is its own constant. The values rise in the same
 * order as the names but are not contiguous: 2131099914 is followed by 2131099919, and 2131099985
 * by 2131100001. In the code shown, none of these colour constants is read.
 */
package com.torviria.resources.base;

public final class ColorResources {
    /**
     * The divider colours exist in rom13_0 variants, and the plain default colour also has a
     * rom15_0 variant. Pad, dialog and immerse are each a separate entry.
     */
    public static final int torviria_divider_default_pad_rom13_0 = 2131099910;
    public static final int torviria_divider_default_rom13_0 = 2131099911;
    public static final int torviria_divider_default_rom15_0 = 2131099912;
    public static final int torviria_divider_dialog_rom13_0 = 2131099913;
    public static final int torviria_divider_immerse_rom13_0 = 2131099914;
    /**
     * The circle and point colours come in rom14_0 and rom15_0 only. The horizontal bar colours
     * come in rom13_5 and rom15_0 only. The two light entries carry the bare rom12 suffix.
     */
    public static final int torviria_progressbar_circle_color_rom14_0 = 2131099919;
    public static final int torviria_progressbar_circle_color_rom15_0 = 2131099920;
    public static final int torviria_progressbar_color_internet_center_light_rom12 = 2131099921;
    public static final int torviria_progressbar_color_progressbar_bottom_light_rom12 = 2131099922;
    public static final int torviria_progressbar_horizontal_background_rom13_5 = 2131099923;
    public static final int torviria_progressbar_horizontal_background_rom15_0 = 2131099924;
    public static final int torviria_progressbar_horizontal_progress_rom13_5 = 2131099925;
    public static final int torviria_progressbar_horizontal_progress_rom15_0 = 2131099926;
    public static final int torviria_progressbar_horizontal_second_color_rom13_5 = 2131099927;
    public static final int torviria_progressbar_horizontal_second_color_rom15_0 = 2131099928;
    public static final int torviria_progressbar_point_color_rom14_0 = 2131099929;
    public static final int torviria_progressbar_point_color_rom15_0 = 2131099930;
    /**
     * Each part (bg, ring, thumb) has a begin colour and an end colour. Bg, ring and thumb each
     * exist for rom13_5, rom14_0 and rom15_0.
     */
    public static final int torviria_vcomponents_moveboolbutton_bg_beginColor_rom13_5 = 2131099961;
    public static final int torviria_vcomponents_moveboolbutton_bg_beginColor_rom14_0 = 2131099962;
    public static final int torviria_vcomponents_moveboolbutton_bg_beginColor_rom15_0 = 2131099963;
    public static final int torviria_vcomponents_moveboolbutton_bg_endColor_rom13_5 = 2131099964;
    public static final int torviria_vcomponents_moveboolbutton_bg_endColor_rom14_0 = 2131099965;
    public static final int torviria_vcomponents_moveboolbutton_bg_endColor_rom15_0 = 2131099966;
    /**
     * The loading colours have only a rom15_0 variant.
     */
    public static final int torviria_vcomponents_moveboolbutton_loading_beginColor_rom15_0 = 2131099967;
    public static final int torviria_vcomponents_moveboolbutton_loading_endColor_rom15_0 = 2131099968;
    public static final int torviria_vcomponents_moveboolbutton_loading_ring_endColor_rom15_0 = 2131099969;
    /**
     * The disable variants exist only for rom13_5, for both ring and thumb.
     */
    public static final int torviria_vcomponents_moveboolbutton_ring_beginColor_disable_rom13_5 = 2131099970;
    public static final int torviria_vcomponents_moveboolbutton_ring_beginColor_rom13_5 = 2131099971;
    public static final int torviria_vcomponents_moveboolbutton_ring_beginColor_rom14_0 = 2131099972;
    public static final int torviria_vcomponents_moveboolbutton_ring_beginColor_rom15_0 = 2131099973;
    public static final int torviria_vcomponents_moveboolbutton_ring_endColor_disable_rom13_5 = 2131099974;
    public static final int torviria_vcomponents_moveboolbutton_ring_endColor_rom13_5 = 2131099975;
    public static final int torviria_vcomponents_moveboolbutton_ring_endColor_rom14_0 = 2131099976;
    public static final int torviria_vcomponents_moveboolbutton_ring_endColor_rom15_0 = 2131099977;
    public static final int torviria_vcomponents_moveboolbutton_thumb_beginColor_disable_rom13_5 = 2131099978;
    public static final int torviria_vcomponents_moveboolbutton_thumb_beginColor_rom13_5 = 2131099979;
    public static final int torviria_vcomponents_moveboolbutton_thumb_beginColor_rom14_0 = 2131099980;
    public static final int torviria_vcomponents_moveboolbutton_thumb_beginColor_rom15_0 = 2131099981;
    public static final int torviria_vcomponents_moveboolbutton_thumb_endColor_disable_rom13_5 = 2131099982;
    public static final int torviria_vcomponents_moveboolbutton_thumb_endColor_rom13_5 = 2131099983;
    public static final int torviria_vcomponents_moveboolbutton_thumb_endColor_rom14_0 = 2131099984;
    public static final int torviria_vcomponents_moveboolbutton_thumb_endColor_rom15_0 = 2131099985;
    /**
     * This is a second, separately prefixed set. Its names use underscores (begin_color) instead
     * of camel case and mostly carry only rom13_5. The globaltheme loading colour is the one
     * rom14_0 entry.
     */
    public static final int torviria_vmoveboolbutton_bg_begin_color_rom13_5 = 2131100001;
    public static final int torviria_vmoveboolbutton_bg_end_color_rom13_5 = 2131100002;
    public static final int torviria_vmoveboolbutton_globaltheme_loadingColor_rom14_0 = 2131100003;
    public static final int torviria_vmoveboolbutton_ring_begin_color_rom13_5 = 2131100004;
    public static final int torviria_vmoveboolbutton_ring_end_color_rom13_5 = 2131100005;
    public static final int torviria_vmoveboolbutton_thumb_begin_color_rom13_5 = 2131100006;
    public static final int torviria_vmoveboolbutton_thumb_end_color_rom13_5 = 2131100007;
}

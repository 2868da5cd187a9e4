/*
 * Declares seven int constants for light progress variants, split by the suffixes rom12_0 and
 * rom13_5. Their values run consecutively from 2131231130 to 2131231136 in name order.
 */
package com.torviria.resources.base;

public final class VProgressLightResources {
    public static final int torviria_vprogress_light_change_color_rom12_0 = 2131231130;
    public static final int torviria_vprogress_light_change_color_rom13_5 = 2131231131;
    public static final int torviria_vprogress_light_drawable_rom12_0 = 2131231132;
    public static final int torviria_vprogress_light_rom12_0 = 2131231133;
    public static final int torviria_vprogress_light_rom13_5 = 2131231134;
    public static final int torviria_vprogress_light_v17_change_color_rom13_5 = 2131231135;
    public static final int torviria_vprogress_light_v17_rom13_5 = 2131231136;
}

/*
 * Declares four int constants, one per fillet size (s, m, l, xl), with values that run
 * consecutively in name order.
 */
package com.torviria.fillet;

public final class FilletResources {
    public static final int torviria_vbaseres_fillet_l_value_rom15_0 = 2131166063;
    public static final int torviria_vbaseres_fillet_m_value_rom15_0 = 2131166064;
    public static final int torviria_vbaseres_fillet_s_value_rom15_0 = 2131166065;
    public static final int torviria_vbaseres_fillet_xl_value_rom15_0 = 2131166066;
}

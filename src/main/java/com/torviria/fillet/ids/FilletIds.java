/*
 * Gives the short names filletS, filletM, filletL and filletXl to the four FilletResources
 * constants. Each is a static final int set from a constant, so its value is copied into any code
 * that reads it when that code is compiled.
 */
package com.torviria.fillet.ids;

import com.torviria.fillet.FilletResources;

public class FilletIds {
    public static final int filletS = FilletResources.torviria_vbaseres_fillet_s_value_rom15_0;
    public static final int filletM = FilletResources.torviria_vbaseres_fillet_m_value_rom15_0;
    public static final int filletL = FilletResources.torviria_vbaseres_fillet_l_value_rom15_0;
    public static final int filletXl = FilletResources.torviria_vbaseres_fillet_xl_value_rom15_0;
}

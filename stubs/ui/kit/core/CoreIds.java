// Stand-in for the maker's UI kit core (ui.kit.core, not available): the view tag keys its
// components share, as this app's id resources.
package ui.kit.core;

import com.vivo.defaultPlayer.R;

public final class CoreIds {
    public static final int torviria_vcore_viewtouchlistener_down_animator_rom14 = R.id.torviria_vcore_viewtouchlistener_down_animator_rom14;
    public static final int torviria_vcore_viewtouchlistener_up_animator_rom14 = R.id.torviria_vcore_viewtouchlistener_up_animator_rom14;
    public static final int torviria_vcore_viewtouchlistener_up_animator_duration_time_rom14 = R.id.torviria_vcore_viewtouchlistener_up_animator_duration_time_rom14;
    public static final int torviria_vcore_component_version = R.id.torviria_vcore_component_version;
}

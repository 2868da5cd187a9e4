package app.core;

import com.vivo.defaultPlayer.R;

/**
 * Strings of the shared library classes, as named in the app's R.
 */
public final class PressFeedback {
    /**
     * Holds string resource ids mirrored from the app's R; a renamed string must change here too.
     */
    public static final int module_id = R.string.module_id;
    public static final int lib_network_location_permission_desc_main = R.string.lib_network_location_permission_desc_main;
    public static final int video_can_not_play = R.string.video_can_not_play;
}

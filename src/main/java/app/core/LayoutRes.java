/*
 * Aliases the app's R.layout ids under the same names in app.core for the shared library classes
 * to inflate; each constant only copies the R value, so a new layout for that code also needs a
 * line here.
 */
package app.core;

import com.vivo.defaultPlayer.R;

/**
 * Layouts of the shared library classes, as named in the app's R.
 */
public final class LayoutRes {
    public static final int drag_video_cover_layout_ugc = R.layout.drag_video_cover_layout_ugc;
    public static final int drag_video_detail_layout_ugc = R.layout.drag_video_detail_layout_ugc;
    public static final int lib_dialog_network_permission = R.layout.lib_dialog_network_permission;
    public static final int lib_fragment_base = R.layout.lib_fragment_base;
    public static final int lib_fragment_base_simple = R.layout.lib_fragment_base_simple;
    public static final int lib_loading_view = R.layout.lib_loading_view;
    public static final int swipeback_layout_new = R.layout.swipeback_layout_new;
}

/*
 * Aliases each view id of the app's R under the same name in app.core, so shared code reads ids
 * from here rather than from the app package; a renamed or removed id breaks compilation in this
 * class.
 */
package app.core;

import com.vivo.defaultPlayer.R;

/**
 * View ids of the shared library layouts, as named in the app's R.
 */
public final class IdRes {
    public static final int cancel = R.id.cancel;
    public static final int confirm = R.id.confirm;
    public static final int detail_cover = R.id.detail_cover;
    public static final int detail_cover_image = R.id.detail_cover_image;
    public static final int dialog_content = R.id.dialog_content;
    public static final int lib_nested_content = R.id.lib_nested_content;
    public static final int lib_layout_refresh = R.id.lib_layout_refresh;
    public static final int ll_content = R.id.ll_content;
    public static final int mask_image = R.id.mask_image;
}

package app.core;

import com.vivo.defaultPlayer.R;

/**
 * Colours of the shared library classes, as named in the app's R.
 */
public final class ColorRes {
    /**
     * Mirrors the app's R ids; a renamed colour must change here too.
     */
    public static final int lib_black = R.color.lib_black;
    public static final int trans = R.color.trans;
}

package app.core;

import com.vivo.defaultPlayer.R;

/**
 * Dimensions of the shared dialog base, as named in the app's R.
 */
public final class DimenRes {
    /**
     * Mirrors the app's R ids; a renamed dimension must change here too.
     */
    public static final int fold_dialog_width = R.dimen.fold_dialog_width;
    public static final int short_full_screen_width = R.dimen.short_full_screen_width;
}

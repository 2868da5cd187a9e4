package app.core;

import com.vivo.defaultPlayer.R;

/**
 * Styles of the shared dialog base, as named in the app's R.
 */
public final class StyleRes {
    /**
     * Mirrors the app's R ids; a renamed style must change here too.
     */
    public static final int LibTranslucentDialogStyle = R.style.LibTranslucentDialogStyle;
    public static final int NoAnimationDialog = R.style.NoAnimationDialog;
}

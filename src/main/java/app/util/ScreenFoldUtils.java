package app.util;

import android.view.View;

import app.core.GlobalContext;

/**
 * Fold-screen layout helpers. On a device without a fold screen, as here, views keep their
 * normal layout.
 */
public class ScreenFoldUtils {
    /**
     * Adapts the view's layout to the fold state; type 0 is a player control.
     */
    public static void adapt(View view, int type) {
        // Only foldable devices relayout; elsewhere, and for a null view, the view keeps its
        // layout.
        if (view == null || !WindowUtils2.isFoldable()) {
            return;
        }
        view.requestLayout();
    }

    /**
     * Told whether the flip cover screen is in use.
     */
    public interface FoldListener {
        void onActivated();

        void onDeactivated();
    }

    /**
     * 1 while the app shows on the flip cover screen, else 0.
     */
    public static int getFoldType() {
        // GlobalContext must be set before the first call.
        return SystemUtils.isOnFlipCoverScreen(GlobalContext.getContext()) ? 1 : 0;
    }

    /**
     * Tells the listener the current fold state at once.
     */
    public static void addFoldListener(FoldListener listener) {
        // The listener is not kept, so it hears the current state once and no later change.
        if (getFoldType() == 1) {
            listener.onActivated();
        } else {
            listener.onDeactivated();
        }
    }

    /**
     * Adapts a dialog's text view to the fold state.
     */
    public static void bindView(View view) {
        adapt(view, 1);
    }

    public static void bindViews(View[] views) {
        // A null array throws; null elements are skipped by adapt.
        for (View view : views) {
            bindView(view);
        }
    }
}

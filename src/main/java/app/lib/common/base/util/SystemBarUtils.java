package app.lib.common.base.util;

import android.app.Activity;
import android.view.View;

/**
 * System bar helpers of the player screen.
 */
public class SystemBarUtils {
    /**
     * Hides the status and navigation bars until the user swipes them back.
     */
    public static void hideSystemBars(Activity activity) {
        // With no activity or window there are no bars to hide.
        if (activity == null || activity.getWindow() == null) {
            return;
        }
        View decorView = activity.getWindow().getDecorView();
        // ORs into the current flags so the others stay set; sticky immersive shows swiped-in bars
        // briefly, then hides them again.
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }
}

package com.vivo.video.player;

import android.app.Activity;
import android.content.Context;
import android.view.WindowManager;

/**
 * Display and start-up rules of the player views.
 */
public class FullscreenChecker {
    /**
     * True when the context is an activity whose window is full screen.
     */
    public static boolean isFullscreen(Context context) {
        // Any context that is not an Activity, such as the application context, gives false even
        // when the visible window is full screen.
        return context instanceof Activity && (((Activity) context).getWindow().getAttributes().flags
                & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
    }

    /**
     * The loading layer is hidden once playback has started.
     */
    public static boolean isLoadingHiddenOnStart() {
        // Fixed answers; changing one changes every caller at once.
        return true;
    }

    /**
     * The player's own preload mode is left to the SDK unless forced here.
     */
    public static boolean isPreloadModeForced() {
        return false;
    }
}

package lib.base.core.common.utils;

import android.content.res.Configuration;

import app.core.GlobalContext;
import app.util.NightModeUtils;

/**
 * Day/night checks the permission dialogs use to colour their link text.
 */
public class LayoutUtils {

    public static boolean isNightMode() {
        int uiMode = GlobalContext.getContext().getResources().getConfiguration().uiMode;
        return (uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }

    /**
     * True when the system's own dark theme setting is on, not just the night configuration.
     */
    public static boolean isDarkTheme() {
        return NightModeUtils.isVivoNightModeSupported();
    }
}

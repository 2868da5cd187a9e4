package app.lib.common.base.util;

import android.content.Context;

/**
 * Rules that depend on how the player was entered.
 */
public class EntryUtils {
    /**
     * No entry of this app turns the player gestures off.
     */
    public static boolean isGestureDisabled(Context context) {
        // The answer is the same for every context, so gestures stay on.
        return false;
    }
}

package com.vivo.video.player.utils;

import android.provider.Settings;

import app.core.GlobalContext;

/**
 * Chooses how the brightness gesture applies its level: the window's own brightness when the app
 * may not write the system setting, the system setting otherwise.
 */
public class BrightnessPolicy {
    /**
     * Checked on every call, so granting the write-settings permission while the app runs switches
     * the next gesture to the system setting.
     */
    public static boolean useWindowBrightness() {
        return !Settings.System.canWrite(GlobalContext.getContext());
    }
}

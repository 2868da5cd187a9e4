/*
 * Converts between the 0–255 system brightness setting and the window's 0–1 screenBrightness, and
 * applies brightness either to one Activity window or to the global system setting. A window value
 * below zero means the window follows the system, so reads fall back to Settings and a reset
 * writes -1. Every setter clamps its input to 0–255 before applying it.
 */
package com.vivo.video.player.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;
import android.view.WindowManager;

import app.core.GlobalContext;
import e.b.c.a.log.Logger;

public class BrightnessUtils {
    public static int getWindowBrightness(final Activity activity) {
        // A negative value means the window sets no override; otherwise the 0–1 fraction is scaled
        // to 0–255, e.g. 0.5 becomes 127 after truncation.
        float brightness = activity.getWindow().getAttributes().screenBrightness;
        if (brightness < 0.0f) {
            return getSystemBrightness(activity);
        } else {
            return (int)(brightness * 255f);
        }
    }

    public static int setBrightness(final Activity activity, int brightness) {
        if (activity == null) {
            Logger.logInfo("VideoBrightnessUtils", "activity is null");
            // With no window to apply it to, the requested value is returned unclamped.
            return brightness;
        }
        return applyWindowBrightness(activity, Math.min(Math.max(0, brightness), 255));
    }

    public static int getSystemBrightness(Context context) {
        if (context == null) {
            return 0;
        }
        int brightness = 0;
        ContentResolver contentResolver = context.getContentResolver();
        try {
            // A missing key throws SettingNotFoundException; any failure is logged and yields 0.
            brightness = Settings.System.getInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS);
        } catch (Exception exception) {
            brightness = 0;
            Logger.logException(exception);
        }
        return brightness;
    }

    public static void resetWindowBrightness(Activity activity) {
        if (activity == null) {
            Logger.logInfo("VideoBrightnessUtils", "activity is null");
            return;
        }
        WindowManager.LayoutParams layoutParams = activity.getWindow().getAttributes();
        // -1 removes the window override set by setBrightness, so the window follows the system
        // level again.
        layoutParams.screenBrightness = -1.0f;
        activity.getWindow().setAttributes(layoutParams);
    }

    /**
     * After the system brightness changes, the window takes the new system level.
     */
    public static void syncBrightness(Activity activity) {
        setBrightness(activity, getSystemBrightness(activity));
    }

    public static int setSystemBrightness(int brightness) {
        // Unless isFuntouchRom() is true, automatic brightness mode is switched to manual before
        // the level is written.
        if (!RomUtils.isFuntouchRom()) {
            disableAutoBrightnessMode();
        }
        brightness = Math.min(Math.max(0, brightness), 255);
        ContentResolver contentResolver = GlobalContext.getContext().getContentResolver();
        try {
            // Writing system settings needs the WRITE_SETTINGS grant; a rejected write is only
            // logged, and the clamped value is still returned.
            Settings.System.putInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS, brightness);
        } catch (Exception exception) {
            Logger.logException(exception);
        }
        return brightness;
    }

    private static void disableAutoBrightnessMode() {
        ContentResolver contentResolver = GlobalContext.getContext().getContentResolver();
        try {
            int mode = Settings.System.getInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS_MODE);
            if (mode == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
                Settings.System.putInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS_MODE,
                        Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
            }
        } catch (Settings.SettingNotFoundException e) {
            Logger.logException(e);
        }
    }

    private static int applyWindowBrightness(Activity activity, int brightness) {
        brightness = Math.min(Math.max(0, brightness), 255);
        WindowManager.LayoutParams layoutParams = activity.getWindow().getAttributes();
        // Maps 0–255 onto 0–1, e.g. 255 gives 1.0 and 128 about 0.502.
        layoutParams.screenBrightness = brightness * (1f / 255);
        activity.getWindow().setAttributes(layoutParams);
        return brightness;
    }
}

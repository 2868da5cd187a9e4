/*
 * Applies and reads a system night-mode setting. applyNightMode calls a hidden setNightMode(int)
 * on views through reflection, getVivoNightModeSetting reads the vivo_nightmode_used system
 * setting, and dispatchNightMode routes a configuration's night flag to a NightModeCallback. The
 * static block reads the setting once when the class loads, so GlobalContext must already supply a
 * context by the first use.
 */
package app.util;

import android.content.ContentResolver;
import android.content.res.Configuration;
import android.os.Build;
import android.provider.Settings;
import android.view.View;

import app.core.GlobalContext;
import e.b.c.a.log.Logger;

import java.lang.reflect.Method;

public class NightModeUtils {
    static {
        getVivoNightModeSetting();
    }

    /**
     * 将指定View的夜间模式设为0
     */
    public static void applyNightModeToViews(View... views) {
        for (View view : views) {
            if (view != null) {
                applyNightMode(view, 0);
            }
        }
    }


    public static boolean isVivoNightModeSupported() {
        // Needs SDK 28 or later and the setting equal to 1, and it re-reads the setting on each
        // call.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
                && 1 == NightModeUtils.getVivoNightModeSetting();
    }

    public static void applyNightMode(View view, int nightmode) {
        try {
            // 9.0 以下不支持
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                return;
            }


            // On SDK 28 the method is looked up on android.view.VivoBaseView, and on later
            // versions on View. Any lookup or invocation failure is ignored, so the call silently
            // does nothing.
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.P) {
                Class vivoBaseViewClass = Class.forName("android.view.VivoBaseView");
                Method method = vivoBaseViewClass.getMethod("setNightMode", int.class);
                if (method != null) {
                    method.invoke(view, nightmode);
                }

            } else {
                // 10.0 抽到view下了
                Class viewClass = Class.forName("android.view.View");
                Method method = viewClass.getMethod("setNightMode", int.class);
                if (method != null) {
                    method.invoke(view, nightmode);
                }
            }

        } catch (Exception ignore) {
        }
    }


    public static int getVivoNightModeSetting() {
        int result = 0;
        ContentResolver cr = GlobalContext.getContext().getContentResolver();
        try {
            // Returns 0 when the setting is missing, after writing a debug log.
            result = Settings.System.getInt(cr, "vivo_nightmode_used");
        } catch (Settings.SettingNotFoundException ignore) {
            Logger.debugLog("NightModeUtil", "setting not fount vivo_nightmode_used");
        }
        return result;
    }

    public static void dispatchNightMode(NightModeCallback callback) {
        dispatchNightMode(null, callback);
    }

    public static void dispatchNightMode(Configuration configuration, NightModeCallback callback) {
        // A null configuration falls back to the current configuration of the app's resources.
        if (configuration == null) {
            configuration = GlobalContext.getContext().getResources().getConfiguration();
        }
        // Only UI_MODE_NIGHT_YES counts as night; NO and UNDEFINED both call onDayMode. A null
        // callback makes the call a no-op.
        int uiMode = configuration.uiMode & Configuration.UI_MODE_NIGHT_MASK;
        if (uiMode == Configuration.UI_MODE_NIGHT_YES) {
            if (callback != null) {
                callback.onNightMode();
            }
        } else if (callback != null) {
            callback.onDayMode();
        }
    }

    public interface NightModeCallback {
        void onDayMode();

        void onNightMode();
    }
}

/*
 * Groups reflective and context helpers for activities. A static block looks up the system
 * activity-manager object once when the class loads, and getReferrer reads an activity's private
 * referrer field. An on/off flag is stored for callers, and broadcast receivers are registered and
 * unregistered on the GlobalContext context, with failures logged instead of thrown.
 */
package app.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;

import app.core.GlobalContext;
import e.b.c.a.log.Logger;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

@SuppressLint("PrivateApi")
public class ActivityHelper {
    private static Object mActivityManager;
    private static boolean enabled = false;

    static {
        // Runs once when the class loads. Up to SDK 25 the manager comes from
        // ActivityManagerNative.getDefault, and on later versions from ActivityManager.getService.
        // Any reflective failure is swallowed, so mActivityManager may stay null.
        try {
            if (Build.VERSION.SDK_INT <= 25) {
                Class cls = Class.forName("android.app.ActivityManagerNative");
                Method getDefault = cls.getMethod("getDefault");
                mActivityManager = getDefault.invoke(null);
            } else {
                Method getService = ActivityManager.class.getMethod("getService");
                mActivityManager = getService.invoke(null);
            }

            Class activityManagerClass = mActivityManager.getClass();
            activityManagerClass.getMethod("getLaunchedFromPackage", IBinder.class);
            Activity.class.getMethod("getActivityToken");

        } catch (Exception e) {

        }
    }


    /**
     * Returns whatever Activity's hidden mReferrer field holds, or an empty string when the field
     * is missing or inaccessible.
     */
    public static String getReferrer(Activity activity) {
        try {
            Field mReferrer = Activity.class.getDeclaredField("mReferrer");
            mReferrer.setAccessible(true);
            return (String) mReferrer.get(activity);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static void setEnabled(boolean enabled) {
        ActivityHelper.enabled = enabled;
    }

    public static boolean isEnabled() {
        return enabled;
    }


    public static void registerReceiver(BroadcastReceiver receiver, IntentFilter intentFilter) {
        try {
            GlobalContext.getContext().registerReceiver(receiver, intentFilter);
        } catch (Throwable e) {
            Logger.logException(e);
        }
    }

    public static void unregisterReceiver(BroadcastReceiver receiver) {
        try {
            // Any Throwable is logged and dropped here, such as the IllegalArgumentException for a
            // receiver that was never registered.
            GlobalContext.getContext().unregisterReceiver(receiver);
        } catch (Throwable e) {
            Logger.logException(e);
        }
    }
}

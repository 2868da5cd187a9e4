// Stand-in for the maker's UI core library (com.torviria.core.utils, not available): its log helper.
package com.torviria.core.utils;

import android.util.Log;

public class LogUtils {
    /** Whether the components write their debug lines. */
    public static boolean DEBUG = Log.isLoggable("TorviriaUi", Log.DEBUG);

    public static void debug(String tag, String msg) {
        if (DEBUG) {
            Log.d(tag, msg);
        }
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void error(String tag, String msg, Throwable e) {
        Log.e(tag, msg, e);
    }
}

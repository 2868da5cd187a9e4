/*
 * Static pass-throughs to android.util.Log at debug, info and error level; the private constructor
 * keeps the class from being instantiated.
 */
package com.vivo.playengine.engine.util.base;

import android.util.Log;

/**
 * Log wrapper over {@link Log}.
 */
public final class BBKLog {
    private BBKLog() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    /**
     * Logs the whole stack trace at error level under the fixed tag "BBKLog", not under a caller's
     * tag.
     */
    public static void printStackTrace(Throwable throwable) {
        Log.e("BBKLog", Log.getStackTraceString(throwable));
    }
}

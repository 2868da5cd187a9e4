/*
 * A static logging facade that forwards to LogPrinter, prefixing every tag with PRE_TAG. Each
 * level is gated by its own flag: verbose and debug start off, while info, warning and error start
 * on. As a result, CustomLoadControl's debug output in shouldStartPlayback is dropped while
 * isDLoggable stays false.
 */
package com.vivo.playersdk.common;

import android.text.TextUtils;

import logger.core.LogPrinter;

public class LogEx {

    /**
     * Mutable prefix. setPreTag replaces it, so later calls from every class pick up the new
     * prefix.
     */
    static String PRE_TAG = "playersdk.";

    final static String PRE_TAG_DEFAULT = "playersdk.";

    /**
     * Package-private and non-final, so code in this package can change a level at runtime.
     */
    static boolean isVLoggable = false;
    static boolean isDLoggable = false;
    static boolean isELoggable = true;
    static boolean isILoggable = true;
    static boolean isWLoggable = true;

    public static void v(String tag, String msg) {
        if (isVLoggable) {
            LogPrinter.v(PRE_TAG + tag, msg);
        }
    }

    public static void d(String tag, String msg) {
        if (isDLoggable) {
            LogPrinter.d(PRE_TAG + tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (isILoggable) {
            LogPrinter.i(PRE_TAG + tag, msg);
        }
    }

    public static void w(String tag, String msg) {
        if (isWLoggable) {
            LogPrinter.w(PRE_TAG + tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (isELoggable) {
            LogPrinter.e(PRE_TAG + tag, msg);
        }
    }

    public static void v(String tag, String msg, Throwable ex) {
        if (isVLoggable) {
            LogPrinter.v(PRE_TAG + tag, msg, ex);
        }
    }

    public static void d(String tag, String msg, Throwable ex) {
        if (isDLoggable) {
            LogPrinter.d(PRE_TAG + tag, msg, ex);
        }
    }

    public static void i(String tag, String msg, Throwable ex) {
        if (isILoggable) {
            LogPrinter.i(PRE_TAG + tag, msg, ex);
        }
    }

    public static void w(String tag, String msg, Throwable ex) {
        if (isWLoggable) {
            LogPrinter.w(PRE_TAG + tag, msg, ex);
        }
    }

    public static void e(String tag, String msg, Throwable ex) {
        if (isELoggable) {
            LogPrinter.e(PRE_TAG + tag, msg, ex);
        }
    }

    /**
     * A null or empty tag is ignored and the current prefix is kept.
     */
    static void setPreTag(String tag) {
        if (!TextUtils.isEmpty(tag)) {
            PRE_TAG = tag;
        }
    }
}

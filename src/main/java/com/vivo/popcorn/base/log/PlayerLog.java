/*
 * Static logging front end that prefixes every tag with a fixed string and forwards to LogPrinter
 * at four levels, each behind its own flag.
 */
package com.vivo.popcorn.base.log;

import logger.core.LogPrinter;

/**
 * 日志统一输出
 */

public class PlayerLog {
    /**
     * Tag "Cache" is printed as "playersdk-proxy.Cache".
     */
    static String tagPrefix = "playersdk-proxy.";
    /**
     * Package-private and all initially true, so every level prints unless code in this package
     * clears its flag.
     */
    static boolean infoEnabled = true;
    static boolean warnEnabled = true;
    static boolean errorEnabled = true;
    static boolean debugEnabled = true;


    public static void logInfo(String tag, String msg) {
        if (infoEnabled) {
            LogPrinter.i(tagPrefix + tag, msg);
        }
    }

    public static void logDebug(String tag, String msg) {
        if (debugEnabled) {
            LogPrinter.d(tagPrefix + tag, msg);
        }
    }

    public static void logWarn(String tag, String msg) {
        if (warnEnabled) {
            LogPrinter.w(tagPrefix + tag, msg);
        }
    }

    public static void logError(String tag, String msg) {
        if (errorEnabled) {
            LogPrinter.e(tagPrefix + tag, msg);
        }
    }

    public static void logError(String tag, String msg, Throwable e) {
        if (errorEnabled) {
            LogPrinter.e(tagPrefix + tag, msg, e);
        }
    }

    public static void logDebug(String tag, String msg, Throwable e) {
        if (debugEnabled) {
            LogPrinter.d(tagPrefix + tag, msg, e);
        }
    }
}

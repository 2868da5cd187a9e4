package app.responsive.grid;

import logging.core.LogPrinter;

/**
 * Logging wrapper that adds a "ResponsiveDebug/" prefix to tags. Output is controlled by
 * debugEnabled, which starts as true.
 */
public class DebugLog {
    private static boolean debugEnabled = true;

    public static void logDebug(String tag, String message) {
        if (debugEnabled) {
            LogPrinter.debug("ResponsiveDebug/" + tag, message);
        }
    }

    public static void logInfo(String tag, String message) {
        if (debugEnabled) {
            LogPrinter.info("ResponsiveDebug/" + tag, message);
        }
    }

    public static void logWarning(String tag, String message) {
        if (debugEnabled) {
            LogPrinter.warn("ResponsiveDebug/" + tag, message);
        }
    }

    public static void logError(String tag, String message, Exception e) {
        if (debugEnabled) {
            LogPrinter.error("ResponsiveDebug/" + tag, message, e);
        }
    }

}

/*
 * Thin logging front end: each of the four methods forwards to a different LogPrinter method under
 * the tag prefixed with ResponsiveDebug/, and logError also passes the exception. All output
 * depends on the static debugEnabled flag, which starts true.
 */
package app.responsive.grid;

import logger.core.LogPrinter;

public class DebugLog {
    private static boolean debugEnabled = true;

    public static void logDebug(String tag, String message) {
        if (debugEnabled) {
            LogPrinter.d("ResponsiveDebug/" + tag, message);
        }
    }

    public static void logInfo(String tag, String message) {
        if (debugEnabled) {
            LogPrinter.i("ResponsiveDebug/" + tag, message);
        }
    }

    public static void logWarning(String tag, String message) {
        if (debugEnabled) {
            LogPrinter.w("ResponsiveDebug/" + tag, message);
        }
    }

    public static void logError(String tag, String message, Exception e) {
        if (debugEnabled) {
            LogPrinter.e("ResponsiveDebug/" + tag, message, e);
        }
    }

}

package e.b.c.a.log;

import android.util.Log;

/**
 * The app's log facade over {@link Log}. Messages may be given in parts, which are joined, or as
 * a format with "%s" or "{}" placeholders followed by its arguments.
 */
public final class Logger {
    private static final String DEFAULT_TAG = "VideoPlayer";

    private Logger() {
    }

    public static void logInfo(String tag, Object... parts) {
        Log.i(tagOf(tag, parts), join(tag, parts));
    }

    public static void logInfoFormat(String tag, Object... parts) {
        Log.i(tag, format(parts));
    }

    public static void logWarn(String tag, Object... parts) {
        Log.w(tagOf(tag, parts), join(tag, parts));
    }

    public static void logError(String tag, Object... parts) {
        Log.e(tagOf(tag, parts), join(tag, parts));
    }

    public static void logErrorFormat(String tag, Object... parts) {
        Log.e(tag, format(parts));
    }

    public static void logErrorWithThrowable(String tag, String msg, Throwable throwable) {
        Log.e(tag, msg, throwable);
    }

    public static void error(String tag, String msg, Throwable throwable) {
        Log.e(tag, msg, throwable);
    }

    public static void error(Throwable throwable) {
        logException(throwable);
    }

    public static void logException(Throwable throwable) {
        Log.e(DEFAULT_TAG, String.valueOf(throwable), throwable);
    }

    public static void debugLog(String tag, Object... parts) {
        Log.d(tagOf(tag, parts), join(tag, parts));
    }

    public static void debugLogFormat(String tag, Object... parts) {
        Log.d(tag, format(parts));
    }

    public static void log(String msg) {
        Log.d(DEFAULT_TAG, msg);
    }

    public static void logCallStack(String tag) {
        Log.d(tag, Log.getStackTraceString(new Throwable("call stack")));
    }

    /** Keeps a value in the code path without logging it. */
    public static void noop(Object... ignored) {
    }

    private static String tagOf(String tag, Object[] parts) {
        return parts == null || parts.length == 0 ? DEFAULT_TAG : tag;
    }

    /** With no parts the tag itself is the message. */
    private static String join(String tag, Object[] parts) {
        if (parts == null || parts.length == 0) {
            return String.valueOf(tag);
        }
        StringBuilder builder = new StringBuilder();
        for (Object part : parts) {
            builder.append(part);
        }
        return builder.toString();
    }

    private static String format(Object[] parts) {
        if (parts == null || parts.length == 0) {
            return "";
        }
        String first = String.valueOf(parts[0]);
        if (first.contains("%s") || first.contains("{}")) {
            Object[] args = new Object[parts.length - 1];
            System.arraycopy(parts, 1, args, 0, args.length);
            try {
                return String.format(first.replace("{}", "%s"), args);
            } catch (RuntimeException e) {
                return join(null, parts);
            }
        }
        return join(null, parts);
    }
}

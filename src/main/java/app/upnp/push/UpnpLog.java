/*
 * Formats and writes this component's log lines. Each tag becomes "Upnp-" plus the caller's tag,
 * and TagPrefixLog adds its own prefix when printing. Debug output appears only when system
 * properties enable it or the build type is eng; info and error output is always written. Long
 * messages are cut into byte chunks, and each chunk into lines, before printing.
 */
package app.upnp.push;

import android.os.Build;
import android.text.TextUtils;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.UnknownHostException;
import java.util.Arrays;

public class UpnpLog {
    private static final boolean IS_ENG_BUILD = "eng".equals(Build.TYPE);
    private static boolean debugEnabled;
    private static String TAG_PREFIX = "Upnp";
    /**
     * Both flags are read once when the class loads, so a property changed later takes effect only
     * in a new process.
     */
    private static boolean loggable = SystemPropertyUtils.isLogEnabled();
    private static String DEBUG_PROPERTY_KEY = "debug.appdevcommcomp";


    static {
        // Runs after the field initializers above, so DEBUG_PROPERTY_KEY is already set. Only the
        // exact value "1" turns debug output on.
        debugEnabled = "1".equals(SystemPropertyUtils.getStringOrDefault(DEBUG_PROPERTY_KEY, "0"));
    }

    public static void debugObject(String tag, Object obj) {
        if (loggable || IS_ENG_BUILD || debugEnabled) {
            // Priority 3 is Log.DEBUG; info uses 4 (Log.INFO) and errors use 6 (Log.ERROR).
            logMessage(3, tag, toLogString(obj));
        }
    }

    public static void info(String tag, String msg) {
        logMessage(4, tag, msg);
    }

    private static void printChunked(int priority, String tag, String msg) {
        // Splits on the platform line separator, used as a regular expression, so each line of a
        // multi-line message becomes its own log entry.
        for (String line : msg.split(System.getProperty("line.separator"))) {
            printLine(priority, tag, line);
        }
    }

    private static void printLine(int priority, String tag, String msg) {
        TagPrefixLog.println(priority, tag, msg);
    }

    public static void logError(String tag, String msg) {
        logErrorWithThrowable(tag, msg, null);
    }

    public static void logErrorWithThrowable(String tag, String msg, Throwable throwable) {
        logAtLevel(6, tag, msg, throwable);
    }

    public static void logAtLevel(int priority, String tag, String msg, Throwable throwable) {
        // With both a throwable and a message, the trace is appended after " : ". With only a
        // throwable, the trace becomes the message. A null or empty result is replaced by a
        // placeholder so that something is always printed.
        if (throwable != null && msg != null) {
            msg = msg + " : " + stackTraceToString(throwable);
        }
        if (throwable != null && msg == null) {
            msg = stackTraceToString(throwable);
        }
        logMessage(priority, tag, TextUtils.isEmpty(msg) ? "Empty/NULL log message" : msg);
    }


    private static void logMessage(int priority, String tag, String msg) {
        String prefixedTag = TAG_PREFIX + "-" + tag;
        onLogEnd(priority, prefixedTag);
        onLogLine(priority, prefixedTag, 2);
        byte[] bytes = msg.getBytes();
        int length = bytes.length;
        // The limit counts bytes in the default charset, not characters. A 9000-byte message, for
        // example, is printed from offsets 0, 4000 and 8000, and the last chunk holds 1000 bytes.
        if (length <= 4000) {
            onLogChunkStart(priority, prefixedTag);
            printChunked(priority, prefixedTag, msg);
            onLogStart(priority, prefixedTag);
            return;
        }
        onLogChunkStart(priority, prefixedTag);
        // Longer messages are printed in chunks of at most 4000 bytes.
        int offset = 0;
        while (offset < length) {
            printChunked(priority, prefixedTag, new String(bytes, offset, Math.min(length - offset, 4000)));
            offset += 4000;
        }
        onLogStart(priority, prefixedTag);
    }

    private static void onLogStart(int priority, String tag) {
    }

    private static void onLogLine(int priority, String tag, int count) {
    }

    private static void onLogChunkStart(int priority, String tag) {
    }

    private static void onLogEnd(int priority, String tag) {
    }

    private static String stackTraceToString(Throwable throwable) {
        if (throwable == null) {
            return "";
        }
        // If any cause in the chain is an UnknownHostException, the trace is dropped and an empty
        // string is returned, so such errors log only their message.
        for (Throwable cause = throwable; cause != null; cause = cause.getCause()) {
            if (cause instanceof UnknownHostException) {
                return "";
            }
        }
        StringWriter stringWriter = new StringWriter();
        PrintWriter printWriter = new PrintWriter(stringWriter);
        throwable.printStackTrace(printWriter);
        printWriter.flush();
        return stringWriter.toString();
    }

    private static String toLogString(Object obj) {
        if (obj == null) {
            return "null";
        }
        // Primitive arrays go to the matching Arrays.toString overload, and object arrays go to
        // deepToString so that nested arrays print their contents instead of identity hashes.
        if (!obj.getClass().isArray()) {
            return obj.toString();
        }
        if (obj instanceof boolean[]) {
            return Arrays.toString((boolean[]) obj);
        }
        if (obj instanceof byte[]) {
            return Arrays.toString((byte[]) obj);
        }
        if (obj instanceof char[]) {
            return Arrays.toString((char[]) obj);
        }
        if (obj instanceof short[]) {
            return Arrays.toString((short[]) obj);
        }
        if (obj instanceof int[]) {
            return Arrays.toString((int[]) obj);
        }
        if (obj instanceof long[]) {
            return Arrays.toString((long[]) obj);
        }
        if (obj instanceof float[]) {
            return Arrays.toString((float[]) obj);
        }
        if (obj instanceof double[]) {
            return Arrays.toString((double[]) obj);
        }
        if (obj instanceof Object[]) {
            return Arrays.deepToString((Object[]) obj);
        }
        return "Couldn't find a correct type for the object";
    }
}

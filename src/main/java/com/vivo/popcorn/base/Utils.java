/*
 * Static helpers shared by the player: closing resources while logging failures, US-locale
 * formatting, joining values, trimmed stack-trace text, one shared Gson instance, and MD5-based
 * disk ids. makeDiskId hashes a URL through md5 and printHexBinary into lowercase hex, then
 * appends a version suffix.
 */
package com.vivo.popcorn.base;

import com.google.gson.Gson;
import com.vivo.popcorn.base.log.PlayerLog;

import java.io.Closeable;
import java.security.MessageDigest;
import java.util.Locale;

public class Utils {

    private static final String TAG = "Utils";
    private static final char[] sHexCode = "0123456789abcdef".toCharArray();
    /**
     * Appended to every id from makeDiskId, so changing it changes the id produced for the same
     * URL.
     */
    private static int VERSION = 2;
    private static Gson sGson = new Gson();

    private Utils() {
        // no instance
    }


    /**
     * Closes each non-null argument in order. A failure in one is logged and does not stop the
     * rest.
     */
    public static void closeQuietly(final Closeable... closeables) {
        if (closeables == null)
            return;

        for (Closeable close : closeables) {
            if (close != null) {
                try {
                    close.close();
                } catch (Throwable e) {
                    PlayerLog.logError("Utils", e.getMessage(), e);
                }
            }
        }
    }

    public static String format(String format, Object... args) {
        // Locale.US keeps numbers in ASCII digits whatever the device locale, which matters
        // because results build URLs and HTTP header lines.
        return String.format(Locale.US, format, args);
    }

    public static String formatUrl(String url, String ip, int port) {
        return format("http://%s:%d/%s", ip, port, url);
    }

    /**
     * Produces a "ClassName: message" line followed by at most ten frames. It returns "" when
     * there are no frames, even if the throwable has a message.
     */
    public static String getTopStackTrace(Throwable e) {
        if (e == null)
            return "";
        else {
            StackTraceElement[] stacks = e.getStackTrace();
            if (stacks == null || stacks.length < 1)
                return "";
            else {
                StringBuilder builder = new StringBuilder();
                String preLine = e.getClass().getName();
                String errorMsg = e.getLocalizedMessage();
                if (errorMsg != null)
                    preLine += ": " + errorMsg;
                builder.append(preLine + "\n");
                builder.append(getTopStackTrace(stacks));
                return builder.toString();
            }
        }
    }

    public static Gson gson() {
        return sGson;
    }

    /**
     * Null elements become empty strings and a null separator becomes "", e.g. join(",", "a",
     * null, 3) gives "a,,3". The builder starts from the first element, so separators fall only
     * between items.
     */
    public static String join(String separator, Object... any) {
        if (separator == null)
            separator = "";
        if (any == null || any.length == 0)
            return "";

        StringBuilder builder = null;
        for (Object o : any) {
            String next;

            if (o == null) {
                next = "";
            } else {
                next = String.valueOf(o);
            }

            if (builder == null)
                builder = new StringBuilder(next);
            else {
                builder.append(separator);
                builder.append(next);
            }
        }
        return builder.toString();
    }

    public static String makeDiskId(String url) {
        String id = md5(url);
        // The result is 32 hex digits, an underscore and VERSION, ending in "_2". It is null when
        // md5 fails.
        return id != null ? (id + "_" + VERSION) : null;
    }

    /**
     * A null url throws inside the try, so it is logged and null is returned instead of an
     * exception.
     */
    public static String md5(String url) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte result[] = digest.digest(url.getBytes());
            return printHexBinary(result);
        } catch (Exception e) {
            PlayerLog.logError(TAG, e.getMessage(), e);
        }
        return null;
    }

    private static String printHexBinary(byte[] data) {
        if (data == null) {
            return "";
        }
        StringBuilder r = new StringBuilder(data.length * 2);
        for (byte b : data) {
            // The mask removes sign extension on negative bytes, e.g. 0xA5 (-91) gives high nibble
            // 0xA and low nibble 5, appended as "a5".
            r.append(sHexCode[(b >> 4) & 0xF]);
            r.append(sHexCode[(b & 0xF)]);
        }
        return r.toString();
    }

    public static String toLowerInvariant(String value) {
        if (value == null)
            return null;
        // Locale.US avoids locale-specific case rules, such as the Turkish dotless i.
        return value.toLowerCase(Locale.US);
    }

    public static boolean isLinebreak(int ch) {
        return ch == '\n' || ch == '\r';
    }

    public static String getTopStackTrace(StackTraceElement[] stacks) {
        if (stacks == null || stacks.length < 1)
            return "";
        else {
            // Keeps only the first ten frames, the innermost calls.
            int len = stacks.length > 10 ? 10 : stacks.length;
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < len; i++) {
                String line = stacks[i].toString();
                builder.append(line);
                builder.append("\n");
            }
            return builder.toString();
        }
    }


}

/*
 * Small string helpers that return a fallback (null, 0 or the unformatted input) instead of
 * throwing on empty or malformed input.
 */
package app.util;

import android.text.TextUtils;

import java.util.Formatter;

public class StringUtils {
    public static String getFileExtension(String str) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }

        // Returns the text after the last character with code 46, or null when that character is
        // absent or is the final character.
        int lastDotIndex = str.lastIndexOf(46);
        if (lastDotIndex == -1) {
            return null;
        }

        String extension = str.substring(lastDotIndex);
        if (TextUtils.isEmpty(extension) || extension.length() == 1) {
            return null;
        }

        return extension.substring(1);
    }

    public static boolean isBlank(String str) {
        if (str == null) {
            return true;
        }
        // A string of only whitespace counts as blank, because trim removes every leading and
        // trailing character up to U+0020.
        if (str.trim().equals("")) {
            return true;
        }
        return false;
    }

    /**
     * Non-numeric or out-of-range text such as "3000000000" also gives 0, so callers cannot tell
     * it from a real zero.
     */
    public static int parseIntOrZero(String value) {
        if (TextUtils.isEmpty(value)) {
            return 0;
        }

        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException ignored) {
            return 0;
        }
    }

    /**
     * With a bad pattern or mismatched arguments, the raw format string is returned unformatted.
     */
    public static String formatString(String format, Object... args) {
        try {
            return new Formatter().format(format, args).toString();
        } catch (Exception ex) {
            PerfLogger.logDefaultTag(ex.getMessage());
            return format;
        }
    }
}

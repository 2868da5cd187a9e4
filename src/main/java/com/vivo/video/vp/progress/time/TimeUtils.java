/*
 * Splits millisecond times into hours, minutes and seconds and formats them as clock strings. All
 * three methods share one static Formatter writing into one static StringBuilder, which is created
 * on first use and emptied at the start of each split or format. formatProgress relies on
 * splitTime having emptied it.
 */
package com.vivo.video.vp.progress.time;

import java.util.Formatter;
import java.util.Locale;

public class TimeUtils {

    private static Formatter formatter;
    private static StringBuilder builder;

    public static long[] splitTime(long timeMs) {
        if (formatter == null) {
            builder = new StringBuilder();
            builder.setLength(0);
            formatter = new Formatter(builder, Locale.getDefault());
        } else {
            builder.delete(0, builder.length());
        }
        // Negative times count as zero. For example, 3725000 ms is 3725 s, split as 1 h, 2 min and
        // 5 s, which formatTime prints as 1:02:05.
        long totalSeconds = (timeMs <= 0 ? 0 : timeMs) / 1000;
        long seconds = totalSeconds % 60;
        long minutes = (totalSeconds / 60) % 60;
        long hours = totalSeconds / 3600;
        return new long[]{hours, minutes, seconds};
    }

    public static String formatTime(long timeMs) {
        if (formatter == null) {
            builder = new StringBuilder();
            builder.setLength(0);
            formatter = new Formatter(builder, Locale.getDefault());
        } else {
            builder.delete(0, builder.length());
        }
        long totalSeconds = (timeMs <= 0 ? 0 : timeMs) / 1000;
        long seconds = totalSeconds % 60;
        long minutes = (totalSeconds / 60) % 60;
        long hours = totalSeconds / 3600;
        // Under an hour the hour field is dropped: 125000 ms prints 02:05.
        if (hours > 0) {
            return formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString();
        } else {
            return formatter.format("%02d:%02d", minutes, seconds).toString();
        }
    }

    public static String formatProgress(long timeMs, long totalTimeMs) {
        long[] durations = splitTime(timeMs);
        long hours = durations[0];
        long minutes = durations[1];
        long seconds = durations[2];

        durations = splitTime(totalTimeMs);
        long totalHour = durations[0];
        // The total decides the layout, so the current and total strings line up: under 1 h gives
        // mm:ss, under 10 h gives h:mm:ss, and otherwise hh:mm:ss. In the first case the current
        // time's hours are not shown.
        if (totalHour < 1) {
            return formatter.format("%02d:%02d", minutes, seconds).toString();
        }
        if (totalHour < 10) {
            return formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString();
        }
        return formatter.format("%02d:%02d:%02d", hours, minutes, seconds).toString();
    }
}

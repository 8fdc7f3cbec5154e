package com.luck.picturenew.lib.tools;

import java.util.Locale;

/**
 * Stand-in for the app's PictureSelector fork (not served): media durations as text.
 */
public class DateUtils {

    /** A duration in milliseconds as "mm:ss" ("h:mm:ss" from one hour on). */
    public static String timeParse(long duration) {
        long seconds = Math.max(0, Math.round(duration / 1000.0));
        long hours = seconds / 3600;
        long minutes = (seconds % 3600) / 60;
        long secs = seconds % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, secs);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, secs);
    }
}

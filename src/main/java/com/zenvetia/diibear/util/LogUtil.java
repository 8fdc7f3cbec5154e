/*
 * Each public method forwards to write with a log priority and a tag: DEBUG for most, INFO for
 * info, ERROR for e, and TAG unless the caller passes its own tag. The class keeps no state beyond
 * its two constants.
 */
package com.zenvetia.diibear.util;

import android.util.Log;

/**
 * 日志工具：全部写到 android.util.Log，默认 tag 为 "Diibear"。
 * Logcat drops the tail of a line longer than about 4000 characters, so longer messages (JSON
 * bodies) are written in chunks of {@link #MAX_LENGTH}.
 */
public class LogUtil {

    public static final String TAG = "Diibear";

    private static final int MAX_LENGTH = 3000;

    private static void write(int priority, String tag, String msg) {
        // A null message is logged as the text "null" instead of failing on length().
        if (msg == null) {
            msg = "null";
        }
        // A message of exactly MAX_LENGTH characters still goes out as a single line.
        if (msg.length() <= MAX_LENGTH) {
            Log.println(priority, tag, msg);
            return;
        }
        // For example, a 7000-character message prints as three lines: characters 0–2999,
        // 3000–5999 and 6000–6999, with Math.min trimming the last chunk to the string's end.
        for (int start = 0; start < msg.length(); start += MAX_LENGTH) {
            Log.println(priority, tag, msg.substring(start, Math.min(msg.length(), start + MAX_LENGTH)));
        }
    }

    public static void d(String msg) {
        write(Log.DEBUG, TAG, msg);
    }

    public static void debug(String msg) {
        write(Log.DEBUG, TAG, msg);
    }

    public static void log(String msg) {
        write(Log.DEBUG, TAG, msg);
    }

    public static void log(String tag, String msg) {
        write(Log.DEBUG, tag, msg);
    }

    public static void logTag(String tag, String msg) {
        write(Log.DEBUG, tag, msg);
    }

    public static void logMessage(String msg) {
        write(Log.DEBUG, TAG, msg);
    }

    public static void logValue(int value) {
        write(Log.DEBUG, TAG, String.valueOf(value));
    }

    public static void print(String msg) {
        write(Log.DEBUG, TAG, msg);
    }

    public static void printText(String msg) {
        write(Log.DEBUG, TAG, msg);
    }

    public static void info(String msg) {
        write(Log.INFO, TAG, msg);
    }

    public static void info(String tag, String msg) {
        write(Log.INFO, tag, msg);
    }

    public static void e(String tag, String msg) {
        write(Log.ERROR, tag, msg);
    }
}

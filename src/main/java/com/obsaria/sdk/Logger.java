package com.obsaria.sdk;

import android.util.Log;

/**
 * Log output of the SDK, written to the Android log under the caller's tag. The short names d and
 * e are the same levels as debug and error.
 */
public class Logger {

    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }

    /**
     * d and e go through debug and error, so a change there applies to both names.
     */
    public static void d(String tag, String message) {
        debug(tag, message);
    }

    public static void error(String tag, String message) {
        Log.e(tag, message);
    }

    public static void e(String tag, String message) {
        error(tag, message);
    }

    public static void exception(String tag, String message, Throwable throwable) {
        Log.e(tag, message, throwable);
    }

    /**
     * Writes at info level.
     */
    public static void log(String tag, String message) {
        Log.i(tag, message);
    }
}

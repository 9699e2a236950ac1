/*
 * A debug log that prints only while enabled. Its many aliases all route through the four-argument
 * log. Those without a tag use the fixed tag and pick the priority by name.
 */
package app.util.log;

import android.util.Log;

/**
 * The app's debug log, under one tag; MainApplication switches it.
 */
public final class DebugLog {

    private static final String TAG = "DebugLog";

    /**
     * Volatile, so a switch made on one thread is seen by loggers on any other.
     */
    private static volatile boolean enabled;

    public static boolean isEnabled() {
        return enabled;
    }

    public static boolean isDebug() {
        return enabled;
    }

    public static boolean isDebugEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean on) {
        enabled = on;
    }

    public static void log(String msg) {
        log(Log.DEBUG, TAG, msg, null);
    }

    public static void log(String tag, String msg) {
        log(Log.DEBUG, tag, msg, null);
    }

    public static void log(int priority, String tag, String msg, Throwable error) {
        if (enabled) {
            // A null message prints as "null". With an error, its stack trace follows the message
            // on a new line.
            Log.println(priority, tag, error == null ? String.valueOf(msg) : msg + '\n' + Log.getStackTraceString(error));
        }
    }

    public static void d(String msg) {
        log(Log.DEBUG, TAG, msg, null);
    }

    public static void debug(String msg) {
        log(Log.DEBUG, TAG, msg, null);
    }

    public static void i(String msg) {
        log(Log.INFO, TAG, msg, null);
    }

    public static void info(String msg) {
        log(Log.INFO, TAG, msg, null);
    }

    public static void warn(String msg) {
        log(Log.WARN, TAG, msg, null);
    }

    public static void e(String msg) {
        log(Log.ERROR, TAG, msg, null);
    }

    public static void logException() {
        // A fresh Throwable records the caller's stack, so the log shows where logException was
        // called from.
        log(Log.ERROR, TAG, "exception", new Throwable());
    }
}

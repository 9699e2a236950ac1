/*
 * A second switchable log with no default tag. The tag comes from each caller. Messages go out at
 * debug level, or info through info. The overloads only prefix the message.
 */
package app.util.log;

import android.util.Log;

/**
 * The app's switchable debug log (DebugMode turns it on and off).
 */
public final class Logger {

    private static volatile boolean enabled;

    public static boolean isEnabled() {
        return enabled;
    }

    public static boolean isDebug() {
        return enabled;
    }

    public static void setEnabled(boolean on) {
        enabled = on;
    }

    public static void log(String tag, String msg) {
        if (enabled) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void log(String tag, String event, String msg) {
        // For example, event "load" with msg "ok" logs "load: ok".
        log(tag, event + ": " + msg);
    }

    public static void d(String tag, String msg) {
        log(tag, msg);
    }

    public static void debug(String tag, String token, String msg) {
        // The token is set in square brackets before the message, for example "[abc] started";
        // info does the same at info level.
        log(tag, "[" + token + "] " + msg);
    }

    public static void info(String tag, String msg) {
        if (enabled) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void info(String tag, String token, String msg) {
        info(tag, "[" + token + "] " + msg);
    }
}

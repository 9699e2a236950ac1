package app.core;

/**
 * The app's clock for request timestamps ("_t"/"t" in the common params), in milliseconds: the
 * device time corrected by the server time that responses carry ("time" or "_t").
 */
public final class Analytics {
    // server time minus device time, in milliseconds
    private static volatile long offset;

    /**
     * Starts on the device clock, until a server time is known.
     */
    public static void start() {
        offset = 0;
    }

    /**
     * A non-positive value means the response had no time and is ignored.
     */
    public static void setServerTime(long serverTime) {
        if (serverTime > 0) {
            offset = serverTime - System.currentTimeMillis();
        }
    }

    public static long getTime() {
        return System.currentTimeMillis() + offset;
    }
}

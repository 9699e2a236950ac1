package device.sysprop;

import android.content.Context;
import android.os.SystemClock;

/**
 * How long the system has been running.
 */
public final class RuntimeInfo {

    /**
     * Milliseconds since boot, deep sleep included.
     */
    public static long getRunTime(Context context) {
        return SystemClock.elapsedRealtime();
    }
}

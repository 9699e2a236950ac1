/*
 * Builds a request id by hashing a string made of device details, the token, two clock readings
 * and a random double. The Random is seeded with the elapsed-time reading, so that double follows
 * from the time. A null token appends the text null.
 */
package app.net.client;

import android.os.Build;
import android.os.SystemClock;

import app.util.HashUtil;

import java.util.Random;

/**
 * A generator used to generate request id for network communication.
 *
 */
public final class RequestIdGenerator {
    public static String generateId(String token) {
        long time = SystemClock.elapsedRealtime();
        Random random = new Random(time);
        StringBuilder idBuilder = new StringBuilder();
        idBuilder.append(Build.VERSION.SDK_INT)
                .append(token)
                .append(Build.BRAND)
                .append(time)
                .append(System.nanoTime())
                .append(Build.MANUFACTURER)
                .append(random.nextDouble())
        ;

        return HashUtil.hash(idBuilder.toString());
    }
}

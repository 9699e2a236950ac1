// Stand-in for the CM mini-game SDK, which no registry serves: date helpers.
package com.cmcm.cmgame.utils;

import java.util.Calendar;

public final class DateUtils {
    /** Whether the epoch-millisecond time falls on today's local date. */
    public static boolean isToday(long time) {
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        Calendar now = Calendar.getInstance();
        return then.get(Calendar.YEAR) == now.get(Calendar.YEAR)
                && then.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR);
    }
}

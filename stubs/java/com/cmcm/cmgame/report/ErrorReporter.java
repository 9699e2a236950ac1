// Stand-in for the CM mini-game SDK, which no registry serves: error reports, written to the log.
package com.cmcm.cmgame.report;

import android.util.Log;

public class ErrorReporter {
    public void report(int requestType, int errorType, String message) {
        Log.w("gamesdk_report", requestType + "/" + errorType + ": " + message);
    }
}

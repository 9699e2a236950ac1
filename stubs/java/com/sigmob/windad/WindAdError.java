// Stand-in for the Sigmob ad SDK, which no registry serves: an ad error.
package com.sigmob.windad;

public class WindAdError {
    public final int errorCode;
    public final String message;

    public WindAdError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }
}

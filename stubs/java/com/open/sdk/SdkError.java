// Stand-in for the QQ open SDK, which no registry serves: an error (code, message, detail).
package com.open.sdk;

public class SdkError {
    public final int errorCode;
    public final String errorMessage;
    public final String errorDetail;

    public SdkError(int errorCode, String errorMessage, String errorDetail) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.errorDetail = errorDetail;
    }
}

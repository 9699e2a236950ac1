/*
 * Unchecked exception that describes a failed request together with a status code. The Builder
 * takes the code up front plus an optional message and cause, then picks the matching constructor.
 * The stored status therefore always equals the builder's code.
 */
package app.net.response;

/**
 * Failure of a network request.
 */
public class ErrorResponse extends RuntimeException implements Marker {
    /**
     * Overwrites the status on an existing error and returns the code it stored.
     */
    public static int setStatusCode(ErrorResponse errorStubber, int statusCode) {
        errorStubber.statusCode = statusCode;
        return statusCode;
    }

    private int statusCode;

    public ErrorResponse(String detailMessage, int statusCode) {
        super(detailMessage);
        this.statusCode = statusCode;
    }

    public ErrorResponse(String detailMessage, Throwable throwable, int statusCode) {
        super(detailMessage, throwable);
        this.statusCode = statusCode;
    }

    public ErrorResponse(Throwable throwable, int statusCode) {
        super(throwable);
        this.statusCode = statusCode;
    }

    public static class Builder {
        final int errorCode;
        String message;
        Throwable cause;
        private int statusCode;

        public Builder(int errorCode)  {
            this.errorCode = errorCode;
        }

        public Builder withMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder withCause(Throwable cause) {
            this.cause = cause;
            return this;
        }

        public ErrorResponse build() {
            ErrorResponse errorResponse;
            // With both message and cause set, both are kept. A cause alone makes the message the
            // cause's toString. With neither, a default text names the code: for example, code 404
            // gives Http request failed with error code: 404.
            if (cause != null && message != null) {
                errorResponse = new ErrorResponse(message, cause, errorCode);
            } else if (cause != null) {
                errorResponse = new ErrorResponse(cause, errorCode);
            } else if (message != null) {
                errorResponse = new ErrorResponse(message, errorCode);
            } else {
                errorResponse = new ErrorResponse("Http request failed with error code: " + errorCode, errorCode);
            }
            ErrorResponse.setStatusCode(errorResponse, errorCode);
            return errorResponse;
        }
    }
}

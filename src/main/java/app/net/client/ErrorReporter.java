/*
 * Process-wide singleton Logger that forwards each call to a delegate installed through
 * setDelegate; Holder creates the instance on first use. Without a delegate, every logging call
 * and flush does nothing and isEnabled reports false. Code can therefore log before setup without
 * checks. Setting the delegate to null turns forwarding off again.
 */
package app.net.client;

/**
 * A delegate logger. Setting an delegate makes the code flexible.
 *
 */
public class ErrorReporter implements Logger {
    private static class Holder {
        private static ErrorReporter instance = new ErrorReporter();
    }

    public static ErrorReporter getInstance() {
        return Holder.instance;
    }

    private Logger delegate;

    private ErrorReporter() {
    }

    public void setDelegate(Logger delegate) {
        this.delegate = delegate;
    }

    @Override
    public void logMessage(String tag, String message, String exception) {
        if (delegate != null) {
            delegate.logMessage(tag, message, exception);
        }
    }

    @Override
    public void logRequest(String reqId, long useId, String url, int retryCount, String method, String headers, String bodyText) {
        if (delegate != null) {
            delegate.logRequest(reqId, useId, url, retryCount, method, headers, bodyText);
        }
    }

    @Override
    public void logResponse(String reqId, String headers, int code, String message, String bodyText) {
        if (delegate != null) {
            delegate.logResponse(reqId, headers, code, message, bodyText);
        }
    }

    @Override
    public void logEvent(String message) {
        if (delegate != null) {
            delegate.logEvent(message);
        }
    }

    @Override
    public boolean isEnabled() {
        // Both conditions must hold, so a delegate that is present but disabled still reports
        // false.
        return delegate != null && delegate.isEnabled();
    }

    @Override
    public void flush() {
        if (delegate != null) {
            delegate.flush();
        }
    }
}

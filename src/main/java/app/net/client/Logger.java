/*
 * Logging contract that ErrorReporter forwards to. It covers free messages, request and response
 * records that each carry a request id, events, an enabled flag and flush.
 */
package app.net.client;

/**
 * A simple interface for logging.
 *
 */
public interface Logger {
    void logMessage(String tag, String message, String exception);
    void logRequest(String reqId, long useId, String url, int retryCount, String method, String headers, String bodyText);
    void logResponse(String reqId, String headers, int code, String message, String bodyText);
    void logEvent(String message);
    boolean isEnabled();
    void flush();
}

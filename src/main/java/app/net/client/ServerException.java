package app.net.client;

import java.io.IOException;

/**
 * This exception in this SDK represents an exception at service side for any reason.
 */
public class ServerException extends IOException {
    /**
     * A code of 503 gives "ServerError: unexpected status code: 503".
     */
    public ServerException(int code) {
        super("ServerError: unexpected status code: " + code);
    }

    public ServerException(String message) {
        super(message);
    }

    public ServerException(String message, Throwable cause) {
        super(message, cause);
    }
}

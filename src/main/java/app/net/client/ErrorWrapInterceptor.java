package app.net.client;

import g.c0;
import g.u;

import java.io.IOException;

/**
 * Wrap any throwable into IOException
 *
 */
public class ErrorWrapInterceptor implements u {
    /**
     * IOExceptions, ServerException included, are rethrown as they are. Any other Throwable, even
     * an Error, is wrapped, so callers only ever see IOException.
     */
    @Override
    public c0 ʻ(u.a chain) throws IOException {
        try {
            return chain.ʻ(chain.request());
        } catch (Throwable throwable) {
            if (throwable instanceof IOException) {
                throw ((IOException) throwable);
            } else {
                throw new IOException(throwable);
            }
        }
    }
}

package app.glide;

import g.c0;
import g.u;

import java.io.IOException;

/**
 * 将非IOException的异常包装为IOException抛出
 */
public class IoExceptionInterceptor implements u {
    @Override
    public c0 ʻ(u.a chain) throws IOException {
        // An IOException passes through unchanged; any other Throwable, errors included, becomes
        // the cause of a new IOException.
        try {
            return chain.ʻ(chain.request());
        } catch (Throwable throwable) {
            if (throwable instanceof IOException) {
                throw (IOException)throwable;
            }
            throw new IOException(throwable);
        }
    }
}

/*
 * Makes every failure further down the chain surface as an IOException. IOExceptions pass through
 * as they are, and any other Throwable, errors included, is wrapped as the cause.
 */
package app.net.client;

import okhttp3.Interceptor;
import okhttp3.Response;

import java.io.IOException;

/**
 * Wrap any throwable into IOException
 *
 */
public class ErrorWrapInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        try {
            return chain.proceed(chain.request());
        } catch (Throwable throwable) {
            if (throwable instanceof IOException) {
                throw ((IOException) throwable);
            } else {
                throw new IOException(throwable);
            }
        }
    }
}

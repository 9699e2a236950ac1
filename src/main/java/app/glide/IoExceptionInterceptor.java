/*
 * An OkHttp interceptor that passes the request on and turns any non-IOException throwable from
 * the chain into an IOException.
 */
package app.glide;

import okhttp3.Interceptor;
import okhttp3.Response;

import java.io.IOException;

/**
 * 将非IOException的异常包装为IOException抛出
 */
public class IoExceptionInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        try {
            return chain.proceed(chain.request());
        } catch (Throwable throwable) {
            // IOExceptions are rethrown unchanged; anything else is wrapped with the original as
            // its cause.
            if (throwable instanceof IOException) {
                throw (IOException)throwable;
            }
            throw new IOException(throwable);
        }
    }
}

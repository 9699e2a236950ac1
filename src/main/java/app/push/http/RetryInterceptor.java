/*
 * Retries an OkHttp call when the response is neither successful nor a redirect, or when the call
 * throws, for up to maxRetries attempts. It waits i * 1500 ms between attempts. With maxRetries 3
 * and unsuccessful responses: attempt 1, sleep 3000; attempt 2, sleep 4500; attempt 3, sleep 6000;
 * then the last response is returned. Exceptions stop the loop early on cancellation, on
 * interruption or when no network is available. Anything thrown leaves wrapped in an IOException.
 */
package app.push.http;

import com.lanveto.push.L;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;

import app.push.core.ClientState;
import app.push.util.NetworkUtils;

public class RetryInterceptor implements Interceptor {

    public final int maxRetries;

    public RetryInterceptor(int maxRetries) {
        this.maxRetries = maxRetries;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        //重试拦截器
        Request request = chain.request();

        int i = 1;
        Response response = null;
        try {
            while (i <= maxRetries) {
                try {
                    // The previous response is closed before calling proceed again, since OkHttp
                    // refuses a new request on the chain while the earlier response is still open.
                    if (response != null) {
                        response.close();
                        response = null;
                    }
                    response = chain.proceed(request);

                    if (!shouldRetry(response)) {
                        return response;
                    }

                    i++;
                    if (L.isDebug()) L.d("XPush", "new retry:" + i);

                    try {
                        int val = i * 1500;
                        Thread.sleep(val);
                    } catch (InterruptedException e) {
                        response.close();
                        Thread.currentThread().interrupt();
                        throw new RuntimeException(e);
                    }

                } catch (Exception e) {
                    if (L.isDebug()) L.e("XPush", "net request err:" + e);

                    // OkHttp reports a cancelled call with the message "Canceled"; it is rethrown
                    // at once so cancellation is never retried.
                    if ("Canceled".equalsIgnoreCase(e.getMessage())) {
                        throw e;
                    }

                    if (Thread.currentThread().isInterrupted()) {
                        throw e;
                    }

                    // With maxRetries 3, exceptions on attempts 1 and 2 are retried after waits of
                    // 1500 and 3000 ms, and an exception on attempt 3 is rethrown.
                    if (i >= maxRetries) {
                        throw e;
                    }

                    try {
                        long val = i * 1500;
                        Thread.sleep(val);
                    } catch (InterruptedException ie) {
                        throw new RuntimeException(ie);
                    }

                    // Retrying stops when the device reports no usable network, because another
                    // attempt could not succeed.
                    if (!NetworkUtils.isNetworkAvailable(ClientState.getInstance().getContext())) {
                        if (L.isDebug()) L.e("XPush", "net request err:no net");

                        throw e;
                    }
                    i++;
                }
            }
        } catch (Throwable e) {
            throw new IOException(e);
        }

        return response;
    }

    /**
     * A null response counts as retryable; any 2xx or 3xx response ends the loop.
     */
    public final boolean shouldRetry(Response response) {
        if (response == null) {
            return true;
        }

        if (response.isSuccessful() || response.isRedirect()) {
            return false;
        } else {
            return true;
        }
    }
}

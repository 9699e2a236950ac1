/*
 * Debug interceptor that points API requests at the test host, tags them with a NoEncrypt header
 * when encryption is off, and logs each outgoing URL.
 */
package app.network;

import app.util.log.Logger;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;

public class TestUrlInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request originalRequest = chain.request();
        String url = originalRequest.url().toString();

        boolean replaced = false;

        if (DebugMode.useTestApi && url.contains(ApiUrls.apiUrl)) {
            url = url.replace(ApiUrls.apiUrl, HostRegistry.getRootUrl("testapi.service.example"));
            replaced = true;
        }

        Request newRequest = originalRequest;
        if (replaced || DebugMode.noEncrypt) {
            Request.Builder builder = originalRequest.newBuilder();
            builder.url(url);
            if (DebugMode.noEncrypt) {
                builder.header("NoEncrypt", "1");
            }
            newRequest = builder.build();
        }

        Logger.log("NetModuleTag", "request url: " + newRequest.url());

        return chain.proceed(newRequest);
    }
}

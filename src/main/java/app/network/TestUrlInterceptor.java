package app.network;

import app.util.log.Logger;

import g.a0;
import g.c0;
import g.u;

import java.io.IOException;

/**
 * Debug flags are read on every request, not once when the interceptor is created.
 */
public class TestUrlInterceptor implements u {
    @Override
    public c0 ʻ(u.a chain) throws IOException {
        a0 originalRequest = chain.request();
        String url = originalRequest.ˉ().toString();

        boolean replaced = false;

        // Every occurrence of the API root is replaced. Log host URLs are left as they are.
        if (DebugMode.useTestApi && url.contains(ApiUrls.apiUrl)) {
            url = url.replace(ApiUrls.apiUrl, "https://testapi.service.example/");
            replaced = true;
        }

        a0 newRequest = originalRequest;
        // Rebuilt only when the URL changed or the header is needed. Otherwise the original
        // request goes on.
        if (replaced || DebugMode.noEncrypt) {
            a0.a builder = originalRequest.ˆ();
            builder.ʼ(url);
            if (DebugMode.noEncrypt) {
                builder.ʻ("NoEncrypt", "1");
            }
            newRequest = builder.ʻ();
        }

        Logger.log("NetModuleTag", "request url: " + newRequest.ˉ());

        return chain.ʻ(newRequest);
    }
}

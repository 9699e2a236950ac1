package app.net;

import app.glide.IoExceptionInterceptor;

import okhttp3.OkHttpClient;

/**
 * The OkHttp client that images load through (BbAppGlideModule): plain, unsigned, with failures
 * wrapped as IOException for Glide.
 */
public final class HttpClientProvider {
    private static volatile OkHttpClient client;

    public static OkHttpClient getClient() {
        if (client == null) {
            synchronized (HttpClientProvider.class) {
                if (client == null) {
                    client = new OkHttpClient.Builder().addInterceptor(new IoExceptionInterceptor()).build();
                }
            }
        }
        return client;
    }
}

package app.net;

import okhttp3.OkHttpClient;

/**
 * One shared OkHttp client, handed to Glide's OkHttp loader by BbAppGlideModule.
 */
public final class HttpClientProvider {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    public static OkHttpClient getClient() {
        return CLIENT;
    }
}

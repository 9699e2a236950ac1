// Stand-in for the CM mini-game SDK, which no registry serves: its HTTP client, handed on to OkHttp.
// request and requestObject send a GET when there are no params and the params as a JSON POST
// otherwise.
package com.cmcm.cmgame.utils;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public final class HttpClient {
    public static final MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");
    private static final OkHttpClient CLIENT = new OkHttpClient();

    public static void postAsync(String url, Headers headers, RequestBody body, HttpCallback callback) {
        CLIENT.newCall(build(url, headers, body)).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try (Response r = response) {
                    if (r.isSuccessful()) callback.onSuccess(r.body().string());
                    else callback.onFailure(new IOException("HTTP " + r.code()));
                }
            }
        });
    }

    public static String post(String url, Headers headers, String json) throws IOException {
        return execute(build(url, headers, RequestBody.create(JSON_MEDIA_TYPE, json)));
    }

    public static String request(String url, Map<String, Object> params, Headers headers) throws IOException {
        RequestBody body = params == null ? null : RequestBody.create(JSON_MEDIA_TYPE, new Gson().toJson(params));
        return execute(build(url, headers, body));
    }

    public static <T> T requestObject(String url, Map<String, Object> params, Class<T> type) throws IOException {
        return new Gson().fromJson(request(url, params, null), type);
    }

    private static Request build(String url, Headers headers, RequestBody body) {
        Request.Builder b = new Request.Builder().url(url);
        if (headers != null) b.headers(headers);
        if (body != null) b.post(body);
        return b.build();
    }

    private static String execute(Request request) throws IOException {
        try (Response r = CLIENT.newCall(request).execute()) {
            if (!r.isSuccessful()) throw new IOException("HTTP " + r.code());
            return r.body().string();
        }
    }

    public interface HttpCallback {
        void onSuccess(String json);
        void onFailure(Throwable e);
    }
}

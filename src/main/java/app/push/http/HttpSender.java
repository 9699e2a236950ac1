/*
 * Posts a signed JSON request and hands back the decrypted reply asynchronously through
 * ResultCallback. post wraps the parameter map in a "common" object and adds a "sign" header
 * computed over that JSON text with a fixed key. It enqueues the call on an OkHttpClient that
 * ensureClient builds lazily, with 10-second timeouts and a RetryInterceptor allowing three
 * attempts. The response bytes are decoded with Rc4 using the same key before they reach
 * onSuccess, which runs on OkHttp's callback thread.
 */
package app.push.http;

import com.lanveto.push.L;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import java.io.IOException;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.util.HashUtil;
import app.push.util.Rc4;

import org.json.JSONObject;

public class HttpSender {
    public OkHttpClient client;

    /**
     * 初始化 OkHttpClient 对象
     */
    public final void ensureClient() {
        // The client is built once per HttpSender and reused by every later post on that instance.
        if (client == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.connectTimeout(10*1000, TimeUnit.MILLISECONDS);
            builder.readTimeout(10*1000, TimeUnit.MILLISECONDS);
            builder.retryOnConnectionFailure(true);

            builder.addInterceptor(new RetryInterceptor(3));
            builder.followRedirects(true);

            client = builder.build();
        }
    }

    public void post(String url, Map<String, String> param, final ResultCallback<String> callback) {
        ensureClient();

        // A null or empty map fails fast through onError without touching the network.
        if (param == null || param.isEmpty()) {
            if (callback != null) {
                callback.onError("param err!");
            }
            return;
        }

        JSONObject body = new JSONObject();

        try {
            body.put("common", new JSONObject(param));

            // The sign must be computed after "common" is put, because it covers the whole body
            // text; the same object is serialized again below for the request body.
            String sign = computeSign(body);

            RequestBody bodyContent = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body.toString());
            Request.Builder asker = new Request.Builder();
            asker.url(url);
            asker.header("sign", sign);
            asker.post(bodyContent);

            Request request = asker.build();

            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {

                    if (callback != null) {
                        callback.onError(e != null ? e.toString() : "unknow err");
                    }
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {

                    ResponseBody respBody = response.body();

                    if (respBody == null) {
                        if (callback != null) {
                            callback.onError("body empty!");
                        }
                        return;
                    }

                    try {
                        // The whole body is decrypted in one pass and each byte becomes one char
                        // (0–255), so multi-byte UTF-8 text is not decoded as such. result is null
                        // only when the bytes or the key are null.
                        String result = Rc4.cryptToString(respBody.bytes(), "YOUR_PUSH_KEY");

                        if (result != null) {
                            if (callback != null) {
                                callback.onSuccess(result);
                            }
                        } else {
                            if (callback != null) {
                                callback.onError("result empty");
                            }
                        }
                    } catch (Throwable e) {
                        L.e("XPush", "parse msg err:" + e);

                        if (callback != null) {
                            callback.onError("parse msg err");
                        }
                    }
                }
            });

        } catch (Throwable e) {
            // Failures while building the request are only logged; the callback is not called.
            e.printStackTrace();
            L.e("XPush", "init request err :" + e);
        }
    }

    public static String computeSign(JSONObject object) {

        return keyedHash(object.toString(), "YOUR_PUSH_KEY");
    }

    public static String keyedHash(String str, String key) {
        // Takes characters 2 through 21 of the hash of str followed by key and lower-cases them;
        // ServerConfig derives userPwd with the same pattern.
        return HashUtil.hash(new StringBuffer().append(str).append(key).toString()).substring(2, 22).toLowerCase(Locale.ENGLISH);
    }

    public interface ResultCallback<T> {
        void onSuccess(T result) throws IOException;

        void onError(String error);
    }
}

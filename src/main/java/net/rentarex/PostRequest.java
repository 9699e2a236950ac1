/*
 * Sends a POST request through OkHttp and chooses between a form-encoded and a JSON body. send may
 * switch contentType to form encoding when skipCache is false and DnsManager allows the URL.
 * buildCall then derives a client with per-request timeouts, builds the body from params or
 * jsonBody, attaches an ApiRequest tag and requests cancellation of earlier tasks that share the
 * tag. enqueue hands the response to the callback through BaseRequest's delivery methods. Because
 * send can overwrite contentType, the value the field holds at build time, not necessarily the one
 * the caller set, picks the body.
 */
package net.rentarex;

import android.text.TextUtils;

import app.callback.RequestHelper;
import app.net.callback.ResponseCallback;
import app.net.client.ApiRequest;
import app.net.client.DnsManager;
import app.net.response.ErrorResponse;
import app.net.response.Response;
import app.net.response.Result;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import java.io.IOException;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

@SuppressWarnings("unused")
public class PostRequest<T> extends BaseRequest<T, PostRequest<T>> {
    /**
     * When non-null, this is sent as the JSON body in place of params.
     */
    public JSONObject jsonBody;

    public PostRequest(String url) {
        super(url);
    }

    @Override
    public void send() {
        // The switch is written into the field, so the request stays form-encoded on any later
        // send.
        if (!skipCache && isHostCached()) {
            contentType = "application/x-www-form-urlencoded";
        }

        Call call = buildCall();
        enqueue(call);
    }

    public final boolean isHostCached() {
        return DnsManager.getInstance().isAllowed(url);
    }

    public final Call buildCall() {

        OkHttpClient httpClient = applyTimeouts(DnsManager.getInstance().getClient(clientType));

        RequestBody body = null;
        // Only an exact match of the form type string selects a form body. The default JSON type
        // and any other value fall through to the JSON branch.
        if (TextUtils.equals("application/x-www-form-urlencoded", contentType)) {
            FormBody.Builder builder = new FormBody.Builder();
            if (params != null && !params.isEmpty()) {
                Set<Map.Entry<String, Object>> entries = params.entrySet();
                for (Map.Entry<String, Object> entry : entries) {
                    // Values are stringified by concatenation, as in getStringParams, so null
                    // becomes "null".
                    builder.add(entry.getKey(), entry.getValue() + "");
                }
            }
            body = builder.build();
        } else {
            JSONObject json;
            // This is the body sent when building or serialising the JSON throws.
            String jsonString = "{}";
            try {
                // jsonBody takes precedence, and params feed the JSON only when jsonBody is null.
                json = jsonBody == null ? new JSONObject(params) : jsonBody;
                jsonString = json.toString();
            } catch (Throwable t) {
                // org.json.JSONObject can't resolve the 'params'.
                t.printStackTrace();
            }
            // The media type is fixed here, whatever the contentType field holds.
            body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonString);
        }

        ApiRequest.Builder requestBuilder = new ApiRequest.Builder().withTimeout(clientType).withKey(tag);
        // The type field is passed as the ApiRequest retry count.
        requestBuilder.withRetryCount(type);
        ApiRequest apiRequest = requestBuilder.build();
        apiRequest.setToken(cacheKey);
        if (!TextUtils.isEmpty(tag)) {
            RequestHelper.cancelTaskByName(tag, clientType);
        }

        Request.Builder ab = new Request.Builder();
        ab.url(url);
        ab.post(body);
        ab.headers(Headers.of(headers));
        ab.tag(apiRequest);
        Request request = ab.build();
        return httpClient.newCall(request);
    }

    /**
     * Only positive fields override the shared client, and they are read as seconds. With
     * connectTimeout 10 and the others 0, a new client gets a 10 second connect timeout while read
     * and write keep the shared values. With all three at 0, the shared client is returned as is.
     */
    public final OkHttpClient applyTimeouts(OkHttpClient httpClient) {
        if (connectTimeout > 0 || writeTimeout > 0 || readTimeout > 0) {
            OkHttpClient.Builder builder = httpClient.newBuilder();
            if (connectTimeout > 0) {
                builder.connectTimeout(connectTimeout, TimeUnit.SECONDS);
            }
            if (readTimeout > 0) {
                builder.readTimeout(readTimeout, TimeUnit.SECONDS);
            }
            if (writeTimeout > 0) {
                builder.writeTimeout(writeTimeout, TimeUnit.SECONDS);
            }
            // newBuilder starts from the original client's settings, so the derived client differs
            // only in the overridden timeouts.
            httpClient = builder.build();
        }
        return httpClient;
    }


    /**
     * Unlike GetRequest there is no isSuccessful() check. Every response goes to parse, and -1003 is never
     * produced here. A parse or synchronous onSuccess exception becomes -1002.
     */
    public final void enqueue(Call call) {
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                ResponseCallback<T> callback = getCallback();
                if (callback != null) {
                    ErrorResponse error = new ErrorResponse.Builder(-1001)
                            .withCause(e)
                            .build();
                    PostRequest.this.deliverError(callback, error);
                }
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) throws IOException {
                Response.Builder builder = new Response.Builder().withRawResponse(response);
                Response rawResponse = builder.build();
                ResponseCallback<T> callback = getCallback();
                if (callback != null) {
                    try {
                        T parsed = callback.parse(rawResponse);
                        PostRequest.this.deliverSuccess(callback, new Result.Builder()
                                .withData(parsed)
                                .withResponse(rawResponse)
                                .build());
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        ErrorResponse error = new ErrorResponse.Builder(-1002)
                                .withCause(ex)
                                .build();
                        PostRequest.this.deliverError(callback, error);
                    }
                }
            }
        });
    }
}

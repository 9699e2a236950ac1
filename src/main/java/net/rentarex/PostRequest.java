package net.rentarex;

import android.text.TextUtils;

import app.callback.RequestHelper;
import app.net.callback.ResponseCallback;
import app.net.client.ApiRequest;
import app.net.client.DnsManager;
import app.net.response.ErrorResponse;
import app.net.response.Response;
import app.net.response.Result;

import g.a0;
import g.b0;
import g.c0;
import g.e_2;
import g.f_2;
import g.q;
import g.s;
import g.v;
import g.x;

import java.io.IOException;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

@SuppressWarnings("unused")
public class PostRequest<T> extends BaseRequest<T, PostRequest<T>> {
    public JSONObject jsonBody;

    public PostRequest(String url) {
        super(url);
    }

    @Override
    public void send() {
        // When DnsManager.isAllowed(url) is true and skipCache is false, the body switches to form
        // encoding. contentType stays changed for any later send of this object.
        if (!skipCache && isHostCached()) {
            contentType = "application/x-www-form-urlencoded";
        }

        e_2 call = buildCall();
        enqueue(call);
    }

    public final boolean isHostCached() {
        return DnsManager.getInstance().isAllowed(url);
    }

    public final e_2 buildCall() {

        x httpClient = applyTimeouts(DnsManager.getInstance().getResponse(errorCode));

        b0 body = null;
        // Each param is stringified with + "". Empty params give an empty form body.
        if (TextUtils.equals("application/x-www-form-urlencoded", contentType)) {
            q.a builder = new q.a();
            if (params != null && !params.isEmpty()) {
                Set<Map.Entry<String, Object>> entries = params.entrySet();
                for (Map.Entry<String, Object> entry : entries) {
                    builder.ʻ(entry.getKey(), entry.getValue() + "");
                }
            }
            body = builder.ʻ();
        } else {
            // jsonBody takes precedence over params. If building the JSON throws, "{}" is sent.
            // The media type here is always the JSON literal, whatever contentType holds.
            JSONObject json;
            String jsonString = "{}";
            try {
                json = jsonBody == null ? new JSONObject(params) : jsonBody;
                jsonString = json.toString();
            } catch (Throwable t) {
                // org.json.JSONObject can't resolve the 'params'.
                t.printStackTrace();
            }
            body = b0.ʻ(v.ʼ("application/json; charset=utf-8"), jsonString);
        }

        ApiRequest.Builder requestBuilder = new ApiRequest.Builder().withTimeout(errorCode).withKey(tag);
        // Only POST passes type as the retry count.
        requestBuilder.withRetryCount(type);
        ApiRequest apiRequest = requestBuilder.build();
        apiRequest.setToken(cacheKey);
        if (!TextUtils.isEmpty(tag)) {
            RequestHelper.cancelTaskByName(tag, errorCode);
        }

        a0.a ab = new a0.a();
        ab.ʼ(url);
        ab.ʽ(body);
        ab.ʻ(s.ʻ(headers));
        ab.ʻ(apiRequest);
        a0 request = ab.ʻ();
        return httpClient.ʻ(request);
    }

    /**
     * Timeouts are in seconds, and values of zero or below leave the client unchanged. A new
     * client is built only when at least one timeout is positive.
     */
    public final x applyTimeouts(x httpClient) {
        if (connectTimeout > 0 || writeTimeout > 0 || readTimeout > 0) {
            x.b_2 builder = httpClient.ᵎ();
            if (connectTimeout > 0) {
                builder.ʼ(connectTimeout, TimeUnit.SECONDS);
            }
            if (readTimeout > 0) {
                builder.ʼ(readTimeout, TimeUnit.SECONDS);
            }
            if (writeTimeout > 0) {
                builder.ʼ(writeTimeout, TimeUnit.SECONDS);
            }
            httpClient = builder.ʻ();
        }
        return httpClient;
    }


    /**
     * Unlike GetRequest there is no ˈ() check. Every response goes to parse, and -1003 is never
     * produced here. A parse or synchronous onSuccess exception becomes -1002.
     */
    public final void enqueue(e_2 call) {
        call.ʻ(new f_2() {
            @Override
            public void onFailure(e_2 call, IOException e) {
                ResponseCallback<T> callback = getCallback();
                if (callback != null) {
                    ErrorResponse error = new ErrorResponse.Builder(-1001)
                            .withCause(e)
                            .build();
                    PostRequest.this.deliverError(callback, error);
                }
            }

            @Override
            public void onResponse(e_2 call, c0 response) throws IOException {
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

/*
 * Sends a GET request through OkHttp: send builds a Call from the fields inherited from
 * BaseRequest and enqueues it asynchronously. buildCall passes the URL and stringified params to
 * NetUtils.buildUrl, attaches an ApiRequest as the OkHttp tag and asks RequestHelper to cancel any
 * earlier task with the same tag. enqueue maps the OkHttp outcome onto the callback's parse,
 * onSuccess and onFailure through the base class's delivery methods.
 */
package net.rentarex;

import android.text.TextUtils;

import app.callback.RequestHelper;
import app.net.callback.ResponseCallback;
import app.net.client.ApiRequest;
import app.net.client.DnsManager;
import app.net.client.ServerException;
import app.net.response.ErrorResponse;
import app.net.response.Response;
import app.net.response.Result;
import app.net.util.NetUtils;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import java.io.IOException;

public class GetRequest<T> extends BaseRequest<T, GetRequest<T>> {

    public GetRequest(String url) {
        super(url);
    }

    @Override
    public void send() {
        Call call = buildCall();
        enqueue(call);
    }

    /**
     * The same clientType feeds client selection, the ApiRequest timeout and cancelTaskByName.
     */
    public final Call buildCall() {

        // Unlike PostRequest, no per-request timeouts are layered on this client.
        OkHttpClient httpClient = DnsManager.getInstance().getClient(clientType);
        String url = NetUtils.buildUrl(this.url, getStringParams());
        ApiRequest.Builder requestBuilder = new ApiRequest.Builder().withTimeout(clientType);
        ApiRequest ap = requestBuilder.withKey(tag).build();
        ap.setToken(cacheKey);
        // Cancellation is requested during buildCall, before the new call exists, for the same tag
        // name and client type. A null or empty tag skips it.
        if (!TextUtils.isEmpty(tag)) {
            RequestHelper.cancelTaskByName(tag, clientType);
        }

        Request.Builder ab = new Request.Builder();
        ab.url(url);
        ab.get();
        // Headers.of throws on a null name or value, so every entry in headers needs both.
        ab.headers(Headers.of(headers));
        // The ApiRequest carrying the key, token and clientType-based timeout travels with the
        // OkHttp request as its tag.
        ab.tag(ap);
        Request request = ab.build();
        return httpClient.newCall(request);
    }

    /**
     * Failure codes are -1001 for an IOException from the call, -1002 when parse or synchronous
     * delivery throws, and -1003 when response.isSuccessful() is false. Without a callback every outcome is
     * dropped.
     */
    public final void enqueue(Call call) {
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // The callback is read when OkHttp reports on its own thread, so a callback
                // replaced after execute is the one notified.
                ResponseCallback<T> callback = getCallback();
                if (callback != null) {
                    ErrorResponse error = new ErrorResponse.Builder(-1001)
                            .withCause(e)
                            .build();
                    GetRequest.this.deliverError(callback, error);
                }
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) throws IOException {

                // The wrapper is built before the callback check, so it is created even when the
                // outcome is dropped.
                Response.Builder builder = new Response.Builder().withRawResponse(response);
                Response rawResponse = builder.build();
                ResponseCallback<T> callback = getCallback();
                if (callback != null) {
                    // isSuccessful covers HTTP status 200 through 299. A 404, for example, takes
                    // the else branch and carries the status code inside a ServerException.
                    if (response.isSuccessful()) {
                        try {
                            T parsed = callback.parse(rawResponse);
                            GetRequest.this.deliverSuccess(callback, new Result.Builder()
                                    .withData(parsed)
                                    .withResponse(rawResponse)
                                    .build());
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            ErrorResponse error = new ErrorResponse.Builder(-1002)
                                    .withCause(ex)
                                    .build();
                            GetRequest.this.deliverError(callback, error);
                        }
                    } else {
                        ErrorResponse error = new ErrorResponse.Builder(-1003)
                                .withCause(new ServerException(response.code()))
                                .build();
                        GetRequest.this.deliverError(callback, error);
                    }
                }
            }
        });
    }
}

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

import g.a0;
import g.c0;
import g.e_2;
import g.f_2;
import g.s;
import g.x;

import java.io.IOException;

public class GetRequest<T> extends BaseRequest<T, GetRequest<T>> {

    public GetRequest(String url) {
        super(url);
    }

    @Override
    public void send() {
        e_2 call = buildCall();
        enqueue(call);
    }

    /**
     * The same errorCode feeds client selection, the ApiRequest timeout and cancelTaskByName.
     */
    public final e_2 buildCall() {

        x httpClient = DnsManager.getInstance().getResponse(errorCode);
        // Params go into the URL through getStringParams, so every value is sent in its string
        // form.
        String url = NetUtils.buildUrl(this.url, getStringParams());
        ApiRequest.Builder requestBuilder = new ApiRequest.Builder().withTimeout(errorCode);
        ApiRequest ap = requestBuilder.withKey(tag).build();
        ap.setToken(cacheKey);
        // Tasks are cancelled by tag before this request is built, and only when tag is non-empty.
        if (!TextUtils.isEmpty(tag)) {
            RequestHelper.cancelTaskByName(tag, errorCode);
        }

        a0.a ab = new a0.a();
        ab.ʼ(url);
        ab.ʽ();
        ab.ʻ(s.ʻ(headers));
        ab.ʻ(ap);
        a0 request = ab.ʻ();
        return httpClient.ʻ(request);
    }

    /**
     * Failure codes are -1001 for an IOException from the call, -1002 when parse or synchronous
     * delivery throws, and -1003 when response.ˈ() is false. Without a callback every outcome is
     * dropped.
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
                    GetRequest.this.deliverError(callback, error);
                }
            }

            @Override
            public void onResponse(e_2 call, c0 response) throws IOException {

                Response.Builder builder = new Response.Builder().withRawResponse(response);
                Response rawResponse = builder.build();
                ResponseCallback<T> callback = getCallback();
                if (callback != null) {
                    if (response.ˈ()) {
                        // deliverSuccess is inside the try. If onSuccess throws while delivered
                        // synchronously, the exception is caught and onFailure follows with -1002.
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
                                .withCause(new ServerException(response.ʽ()))
                                .build();
                        GetRequest.this.deliverError(callback, error);
                    }
                }
            }
        });
    }
}

/*
 * OkHttp interceptor that rewrites each request into a signed JSON body. buildSignedParams wraps
 * the original body with the common parameters and a request id. That string is signed with the
 * primary key on login instances and the secondary key otherwise. The request then proceeds with
 * the new body, a Sign header and, for login with a device token, an Authorization header.
 */
package app.callback;

import android.text.TextUtils;
import android.util.Log;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;

import java.io.IOException;

import org.json.JSONObject;

import app.net.client.ApiRequest;
import app.net.client.RequestIdGenerator;
import app.util.AppContext;
import app.push.util.IoUtils;
import app.util.log.Logger;

/**
 * 请求sign计算
 */
public class SignInterceptor implements Interceptor {

    /**
     * Fixed per instance, this flag selects the full parameter set, the primary key and the
     * Authorization header.
     */
    public final boolean isLoginApi;

    public SignInterceptor(boolean isLoginApi) {
        this.isLoginApi = isLoginApi;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // 1.解析body参数
        RequestBody requestBody = request.body();
        // 2.添加通用公共参数
        Object tag = request.tag();
        ApiRequest apiRequest = null;
        if (tag instanceof ApiRequest) {
            apiRequest = (ApiRequest) tag;
            apiRequest.getTimeout();
        }
        String requestContent = buildSignedParams(requestBody, apiRequest, isLoginApi);
        String sign;
        if (isLoginApi) {
            sign = ApiSigner.signPrimary(requestContent);
        } else {
            sign = ApiSigner.signSecondary(requestContent);
        }
        if (requestContent == null || TextUtils.isEmpty(sign)) {
            Log.w("okHttp", "not add public params,please make sure it's you want");
            return chain.proceed(request);
        }
        // 3.计算拼接sign
        if (Logger.isDebug()) {
            Logger.d("NetWorkInterceptor", "raw data url: " + request.url() + " requestContent: " + requestContent + " sign: " + sign);
        }
        // The body that is sent is exactly the string that was signed.
        RequestBody newRequestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), requestContent);
        Request.Builder newBuilder = request.newBuilder();
        if (isLoginApi && !TextUtils.isEmpty(AppContext.getDeviceToken())) {
            newBuilder.header("Authorization", AppContext.getDeviceToken());
        }
        // header() replaces any Sign header already on the request.
        newBuilder.header("Sign", sign);
        // A request without a body (GET) keeps its method and stays without one.
        newBuilder.method(request.method(), requestBody == null ? null : newRequestBody);
        return chain.proceed(newBuilder.build());
    }

    /**
     * Writes the body into a buffer and reads it back as UTF-8. A null body or a failed write
     * gives "", and the buffer is closed in every case.
     */
    public static String bodyToString(RequestBody request) {
        final Buffer buffer = new Buffer();
        try {
            if (request != null) {
                request.writeTo(buffer);
                return buffer.readUtf8();
            } else {
                return "";
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        } finally {
            IoUtils.closeQuietly(buffer);
        }
    }

    public static String buildSignedParams(RequestBody requestBody, ApiRequest apiRequest, boolean isLoginApi) {
        String requestContent = bodyToString(requestBody);
        try {
            JSONObject jsonParamPre;
            // An empty body becomes {}, while a body that isn't a JSON object makes the
            // constructor throw, and the method then returns "".
            if (TextUtils.isEmpty(requestContent)) {
                jsonParamPre = new JSONObject();
            } else {
                jsonParamPre = new JSONObject(requestContent);
            }
            //3.拿到当前是那个业务请求
            String requestId = "";
            // Reuses the id already stored on the tag. Otherwise it generates one from the body's
            // hashCode and stores it back, so a later pass with the same tag sends the same id.
            if (apiRequest != null) {
                requestId = apiRequest.getToken();
            }
            if (TextUtils.isEmpty(requestId)) {
                // With a null body and no stored id, hashCode() throws a NullPointerException,
                // which is caught below, so the result is "".
                requestId = RequestIdGenerator.generateId(requestBody.hashCode() + "");
                if (apiRequest != null) {
                    apiRequest.setToken(requestId);
                }
            }
            return ApiSigner.buildRequestBody(jsonParamPre, isLoginApi, requestId);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return "";
    }
}

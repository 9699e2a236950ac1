package app.callback;

import android.text.TextUtils;
import android.util.Log;

import g.a0;
import g.b0;
import g.c0;
import g.u;
import g.v;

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
public class SignInterceptor implements u {

    public final boolean isLoginApi;

    public SignInterceptor(boolean isLoginApi) {
        this.isLoginApi = isLoginApi;
    }

    /**
     * Rebuilds the body as the signed JSON envelope and adds a Sign header. The string that gets
     * signed is exactly the string sent as the new body, so changing either one alone breaks the
     * sign.
     */
    @Override
    public c0 ʻ(a chain) throws IOException {
        a0 request = chain.request();
        // 1.解析body参数
        b0 requestBody = request.ʻ();
        // 2.添加通用公共参数
        Object tag = request.ˈ();
        ApiRequest apiRequest = null;
        if (tag instanceof ApiRequest) {
            apiRequest = (ApiRequest) tag;
            apiRequest.getTimeout();
        }
        // Login and non-login APIs differ in both the common parameter set and the signing key.
        String requestContent = buildSignedParams(requestBody, apiRequest, isLoginApi);
        String sign;
        if (isLoginApi) {
            sign = ApiSigner.signPrimary(requestContent);
        } else {
            sign = ApiSigner.signSecondary(requestContent);
        }
        // When the sign is empty, the original request goes through without the envelope or any
        // headers.
        if (requestContent == null || TextUtils.isEmpty(sign)) {
            Log.w("okHttp", "not add public params,please make sure it's you want");
            return chain.ʻ(request);
        }
        // 3.计算拼接sign
        if (Logger.isDebug()) {
            Logger.d("NetWorkInterceptor", "raw data url: " + request.ˉ() + " requestContent: " + requestContent + " sign: " + sign);
        }
        b0 newRequestBody = b0.ʻ(v.ʼ("application/json; charset=utf-8"), requestContent);
        a0.a newBuilder = request.ˆ();
        // Authorization is added only for login APIs and only when a device token exists.
        if (isLoginApi && !TextUtils.isEmpty(AppContext.getDeviceToken())) {
            newBuilder.ʻ("Authorization", AppContext.getDeviceToken());
        }
        newBuilder.ʻ("Sign", sign);
        newBuilder.ʽ(newRequestBody);
        return chain.ʻ(newBuilder.ʻ());
    }

    /**
     * A null body, or any failure while writing it out, returns an empty string. The buffer is
     * always closed.
     */
    public static String bodyToString(b0 request) {
        final h.c_2 buffer = new h.c_2();
        try {
            if (request != null) {
                request.ʻ(buffer);
                return buffer.ˆ();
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

    /**
     * An empty body becomes an empty params object. A body that is not a JSON object, or any other
     * failure, makes this return an empty string instead of throwing.
     */
    public static String buildSignedParams(b0 requestBody, ApiRequest apiRequest, boolean isLoginApi) {
        String requestContent = bodyToString(requestBody);
        try {
            JSONObject jsonParamPre;
            if (TextUtils.isEmpty(requestContent)) {
                jsonParamPre = new JSONObject();
            } else {
                jsonParamPre = new JSONObject(requestContent);
            }
            //3.拿到当前是那个业务请求
            String requestId = "";
            // A token already stored on the ApiRequest is reused. A newly generated one is stored
            // back, so later passes for the same ApiRequest send the same _reqId.
            if (apiRequest != null) {
                requestId = apiRequest.getToken();
            }
            if (TextUtils.isEmpty(requestId)) {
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

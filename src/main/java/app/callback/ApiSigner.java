/*
 * Signs request content and builds the JSON body that gets signed. computeSign appends a fixed key
 * to the value, hashes it and keeps a 20-character lowercase slice; signPrimary and signSecondary
 * differ only in the key. buildRequestBody puts the caller's parameters under "params", and a
 * CommonParams map plus the request id under "common".
 */
package app.callback;

import app.util.HashUtil;
import app.util.log.Logger;

import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

/**
 * 请求签名工具类
 */
public class ApiSigner {

    public static String signPrimary(String value) {
        return computeSign(value, "YOUR_PRIMARY_SIGN_KEY");
    }

    public static String signSecondary(String value) {
        return computeSign(value, "YOUR_SECONDARY_SIGN_KEY");
    }

    public static String buildRequestBody(JSONObject params, boolean isLoginApi, String requestId) {
        JSONObject bodyJson = new JSONObject();
        // Login requests get the full underscore-prefixed field set; all others get the basic set.
        Map<String, Object> commonParams = isLoginApi ? CommonParams.buildFullParams() : CommonParams.buildBasicParams();
        JSONObject commonParamsJson = new JSONObject(commonParams);
        try {
            bodyJson.put("params", params);
            commonParamsJson.put("_reqId", requestId);
            bodyJson.put("common", commonParamsJson);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return bodyJson.toString();
    }

    public static String computeSign(String value, String key) {
        // Keeps characters 2 to 21 of the hash, so the sign is always 20 characters long.
        // Locale.US keeps the lowercasing the same whatever the device locale is.
        String sign = HashUtil.hash(value + key).substring(2, 22).toLowerCase(Locale.US);
        if (Logger.isDebug()) {
            // the signing key itself is never written to the log
            Logger.d("NetWorkInterceptor", "value: " + value + " key:***" + " sign = " + sign);
        }
        return sign;
    }
}

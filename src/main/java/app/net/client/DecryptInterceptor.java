/*
 * Post-processes each response as it comes back through the chain. If the body is labelled
 * application/octet-stream and the feature switch is on, the raw bytes are decrypted into text.
 * The response is then rebuilt with that text under the same content type and returned at once. In
 * every other case the body may only be read for debug logging, and with logging off the response
 * passes through untouched.
 */
package app.net.client;

import android.text.TextUtils;

import app.core.FeatureSwitch;
import app.util.log.DebugLog;

import com.lanveto.utils.AcosUtil;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import java.io.IOException;

/**
 * Decrypt interceptor
 */
public class DecryptInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);

        // Responses whose body() is null pass through unchanged.
        if (response.body() != null) {
            // The content type string must match exactly. A value with a parameter such as a
            // charset suffix falls through to the logging path instead.
            if (response.body().contentType() != null && TextUtils.equals(response.body().contentType().toString(), "application/octet-stream")
                    && FeatureSwitch.getInstance().isEnabled()) {
                // bytes() consumes the body, so both branches below must attach a replacement body
                // before the response is returned.
                byte[] bts = response.body().bytes();
                // An empty or null byte array leaves the content as it was, in a fresh empty body.
                if (bts != null && bts.length > 0) {
                    if (DebugLog.isEnabled()) {
                        DebugLog.log("ResponseInterceptor", "before AcosUtil.decrypt");
                    }
                    String content = AcosUtil.decrypt(bts);
                    if (DebugLog.isEnabled()) {
                        DebugLog.log("ResponseInterceptor", "content = " + content);
                    }
                    ResponseBody responseBody = ResponseBody.create(response.body().contentType(), content);
                    Response.Builder builder = response.newBuilder();
                    builder.body(responseBody);
                    response = builder.build();
                } else {
                    ResponseBody emptyBody = ResponseBody.create(response.body().contentType(), new byte[0]);
                    response = response.newBuilder().body(emptyBody).build();
                }
                return response;
            }
            // The content is read for logging, so the response is rebuilt around a new body holding
            // the same content.
            if (DebugLog.isEnabled()) {
                String content = response.body().string();
                DebugLog.log("ResponseInterceptor", "content = " + content);
                ResponseBody responseBody = ResponseBody.create(response.body().contentType(), content);
                Response.Builder builder = response.newBuilder();
                builder.body(responseBody);
                response = builder.build();
            }
        }
        return response;
    }
}

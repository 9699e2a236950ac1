/*
 * Encrypts outgoing JSON request bodies for URLs that DnsManager reports as blocked. Three
 * conditions must hold: the body type is exactly application/json; charset=utf-8, the text is
 * non-empty, and the feature switch is on. The body is then replaced by encrypted bytes typed
 * application/octet-stream, and the original method is kept. Every other request proceeds
 * unchanged.
 */
package app.net.client;

import android.text.TextUtils;

import app.core.FeatureSwitch;
import app.push.util.IoUtils;

import com.lanveto.utils.AcosUtil;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

import java.io.Closeable;
import java.io.IOException;

/**
 * This interceptor is responsible for encrypt
 *
 */
public class EncryptInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request originRequest = chain.request();
        String host = originRequest.url().toString();
        // The full URL string is checked, not just the host. With no delegate set, this is always
        // true.
        boolean blocked = DnsManager.getInstance().isBlocked(host);
        if (blocked) {
            RequestBody requestBody = originRequest.body();
            // A missing body or missing type becomes the empty string, which never matches the
            // JSON type below.
            String contentType = requestBody != null && requestBody.contentType() != null
                    ? requestBody.contentType().toString() : "";
            if (TextUtils.equals(contentType, "application/json; charset=utf-8")) {
                String content = bodyToString(requestBody);
                if (!TextUtils.isEmpty(content) && FeatureSwitch.getInstance().isEnabled()) {
                    byte[] bts = AcosUtil.encryption(content);
                    RequestBody newRequestBody = RequestBody.create(
                            MediaType.parse("application/octet-stream"), bts);
                    Request.Builder builder = originRequest.newBuilder();
                    builder.method(originRequest.method(), newRequestBody);

                    return chain.proceed(builder.build());
                }
            }
        }

        return chain.proceed(originRequest);
    }

    /**
     * Get body string
     */
    public static String bodyToString(final RequestBody request) {
        // Writes the body into an in-memory buffer and decodes it as UTF-8. A null body or any
        // write failure yields the empty string, which the caller then skips.
        final Buffer buffer = new Buffer();
        String result = "";
        try {
            if (request != null) {
                request.writeTo(buffer);
                result = buffer.readUtf8();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IoUtils.closeQuietly(new Closeable[]{buffer});
        }

        return result;
    }
}

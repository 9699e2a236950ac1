package app.net.client;

import android.text.TextUtils;

import app.core.FeatureSwitch;
import app.push.util.IoUtils;

import com.lanveto.utils.AcosUtil;

import g.a0;
import g.b0;
import g.c0;
import g.u;
import g.v;

import h.c_2;

import java.io.Closeable;
import java.io.IOException;

/**
 * This interceptor is responsible for encrypt
 *
 */
public class EncryptInterceptor implements u {

    @Override
    public c0 ʻ(u.a chain) throws IOException {
        a0 originRequest = chain.request();
        // The whole URL string is what gets passed to isBlocked, not just the host.
        String host = originRequest.ˉ().toString();
        boolean blocked = DnsManager.getInstance().isBlocked(host);
        if (blocked) {
            b0 requestBody = originRequest.ʻ();
            String contentType = requestBody != null && requestBody.ʼ() != null
                    ? requestBody.ʼ().toString() : "";
            // Only an exact match is encrypted. A differently spelled charset, or no content type
            // at all, sends the request unchanged.
            if (TextUtils.equals(contentType, "application/json; charset=utf-8")) {
                String content = bodyToString(requestBody);
                // An empty body or a disabled feature switch also falls through to the original
                // request.
                if (!TextUtils.isEmpty(content) && FeatureSwitch.getInstance().isEnabled()) {
                    byte[] bts = AcosUtil.encryption(content);
                    // The encrypted body is tagged application/octet-stream in place of the JSON
                    // type.
                    b0 newRequestBody = b0.ʻ(
                            v.ʼ("application/octet-stream"), bts);
                    a0.a builder = originRequest.ˆ();
                    builder.ʽ(newRequestBody);

                    return chain.ʻ(builder.ʻ());
                }
            }
        }

        return chain.ʻ(originRequest);
    }

    /**
     * Get body string
     */
    public static String bodyToString(final b0 request) {
        final c_2 buffer = new c_2();
        String result = "";
        try {
            if (request != null) {
                request.ʻ(buffer);
                result = buffer.ˆ();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IoUtils.closeQuietly(new Closeable[]{buffer});
        }

        return result;
    }
}

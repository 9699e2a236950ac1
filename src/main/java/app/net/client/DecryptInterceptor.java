package app.net.client;

import android.text.TextUtils;

import app.core.FeatureSwitch;
import app.util.log.DebugLog;

import com.lanveto.utils.AcosUtil;

import g.a0;
import g.c0;
import g.d0;
import g.u;

import java.io.IOException;

/**
 * Decrypt interceptor
 */
public class DecryptInterceptor implements u {
    @Override
    public c0 ʻ(u.a chain) throws IOException {
        a0 request = chain.request();
        c0 response = chain.ʻ(request);

        // Responses whose ʻ() is null pass through unchanged.
        if (response.ʻ() != null) {
            // Decryption runs only when the content type equals exactly "application/octet-stream"
            // and the feature switch is on. This matches the type EncryptInterceptor sets on
            // request bodies.
            if (response.ʻ().ʿ() != null && TextUtils.equals(response.ʻ().ʿ().toString(), "application/octet-stream")
                    && FeatureSwitch.getInstance().isEnabled()) {
                byte[] bts = response.ʻ().ʼ();
                // An empty or null byte array leaves the response as it was.
                if (bts != null && bts.length > 0) {
                    if (DebugLog.isEnabled()) {
                        DebugLog.log("ResponseInterceptor", "before AcosUtil.decrypt");
                    }
                    String content = AcosUtil.decrypt(bts);
                    if (DebugLog.isEnabled()) {
                        DebugLog.log("ResponseInterceptor", "content = " + content);
                    }
                    d0 responseBody = d0.ʻ(response.ʻ().ʿ(), content);
                    c0.a builder = response.ˋ();
                    builder.ʻ(responseBody);
                    response = builder.ʻ();
                }
                // Returning here keeps decrypted responses out of the debug re-read below.
                return response;
            }
            // The content is read for logging, so the response is rebuilt around a new d0 holding
            // the same content.
            if (DebugLog.isEnabled()) {
                String content = response.ʻ().ˈ();
                DebugLog.log("ResponseInterceptor", "content = " + content);
                d0 responseBody = d0.ʻ(response.ʻ().ʿ(), content);
                c0.a builder = response.ˋ();
                builder.ʻ(responseBody);
                response = builder.ʻ();
            }
        }
        return response;
    }
}

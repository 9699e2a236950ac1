/*
 * Sets a URL-encoded User-Agent header from the device's user agent, looked up with the context
 * that DnsManager supplies. It then logs the request URL when debug logging is on.
 */
package app.net.client;

import app.util.DeviceInfo;
import app.util.StringUtils;
import app.util.log.DebugLog;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;

/**
 * This {@link Interceptor} sets the User-Agent header from the device's user agent.
 */
public class UserAgentInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String userAgent = DeviceInfo.getUserAgent(
                DnsManager.getInstance().getApplicationContext());
        // Empty or literal unknown values leave any existing User-Agent header in place. When a
        // value is set, header replaces existing values rather than adding one.
        if (!StringUtils.isEmpty(userAgent) && !StringUtils.contentEquals("unknown", userAgent)) {
            String dst = StringUtils.urlEncode(userAgent);
            Request.Builder builder = request.newBuilder();
            builder.header("User-Agent", dst);
            request = builder.build();
        }

        if (DebugLog.isEnabled()) {
            DebugLog.log("NetModuleTag", "request url" + request.url());
        }
        return chain.proceed(request);
    }
}

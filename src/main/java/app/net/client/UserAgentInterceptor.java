package app.net.client;

import app.util.DeviceInfo;
import app.util.StringUtils;
import app.util.log.DebugLog;

import g.a0;
import g.c0;
import g.u;

import java.io.IOException;

/**
 * This {@link u} sets the User-Agent header from the device's user agent.
 */
public class UserAgentInterceptor implements u {
    @Override
    public c0 ʻ(u.a chain) throws IOException {
        a0 request = chain.request();
        // The context is null until a DnsManager delegate is set.
        String userAgent = DeviceInfo.getUserAgent(
                DnsManager.getInstance().getApplicationContext());
        // The header is set only for a non-empty agent other than "unknown", and the value is
        // URL-encoded first.
        if (!StringUtils.isEmpty(userAgent) && !StringUtils.contentEquals("unknown", userAgent)) {
            String dst = StringUtils.urlEncode(userAgent);
            a0.a builder = request.ˆ();
            builder.ʻ("User-Agent", dst);
            request = builder.ʻ();
        }

        if (DebugLog.isEnabled()) {
            DebugLog.log("NetModuleTag", "request url" + request.ˉ());
        }
        return chain.ʻ(request);
    }
}

package app.network;

import app.callback.SignInterceptor;
import app.net.client.DecryptInterceptor;
import app.net.client.EncryptInterceptor;
import app.net.client.ErrorWrapInterceptor;
import app.net.client.RetryInterceptor;
import app.net.client.UserAgentInterceptor;
import app.util.AppContext;

import g.f0;
import g.k_2;
import g.x;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class ClientFactory {


    /**
     * Every call builds a new client; HttpClients caches one per type. Types 0 and 1 get signing,
     * encryption, retry and decryption; 2 gets a user agent; anything else gets only the common
     * setup.
     */
    public static x createClient(int clientType) {
        int timeoutSeconds;
        x.b_2 builder = new x.b_2();
        if (clientType == 0) {
            timeoutSeconds = 12;
        } else if (clientType == 1) {
            timeoutSeconds = 40;
        } else {
            timeoutSeconds = 10;
        }

        builder.ʻ(true);
        builder.ʼ(true);
        // The same timeout goes to both calls, for example 40 seconds for type 1.
        builder.ʻ(timeoutSeconds, TimeUnit.SECONDS);
        builder.ʽ(true);
        builder.ʼ(timeoutSeconds, TimeUnit.SECONDS);

        builder.ʻ(new ErrorWrapInterceptor());

        // Read only when the client is built. Cached clients keep or lack this interceptor even
        // after the debug flags are toggled.
        if (DebugMode.useTestApi || DebugMode.noEncrypt) {
            builder.ʻ(new TestUrlInterceptor());
        }

        // Type 0 adds retry after encryption with two attempts, while type 1 adds it before
        // encryption. Keep each order as written.
        if (clientType == 0) {
            builder.ʻ(new SignInterceptor(true));
            builder.ʻ(new EncryptInterceptor());
            builder.ʻ(new RetryInterceptor(true, 2));
            builder.ʻ(new DecryptInterceptor());

            // A failure here is only printed, and the client is built without this spec list.
            try {
                k_2.a specBuilder = new k_2.a(k_2.ˈ);
                // Limits the first spec to the TLS_1_1 to TLS_1_3 constants. The two preset specs
                // are added after it.
                specBuilder.ʻ(f0.TLS_1_1, f0.TLS_1_2, f0.TLS_1_3);
                k_2 connSpec = specBuilder.ʻ();
                List<k_2> specs = new ArrayList<>();
                specs.add(connSpec);
                specs.add(k_2.ˉ);
                specs.add(k_2.ˊ);
                builder.ʻ(specs);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (clientType == 1) {
            builder.ʻ(new SignInterceptor(false));
            builder.ʻ(new RetryInterceptor(false));
            builder.ʻ(new EncryptInterceptor());
            builder.ʻ(new DecryptInterceptor());

            try {
                k_2.a specBuilder = new k_2.a(k_2.ˈ);
                specBuilder.ʻ(f0.TLS_1_1, f0.TLS_1_2, f0.TLS_1_3);
                k_2 connSpec = specBuilder.ʻ();
                List<k_2> specs = new ArrayList<>();
                specs.add(connSpec);
                specs.add(k_2.ˉ);
                specs.add(k_2.ˊ);
                builder.ʻ(specs);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (clientType == 2) {
            builder.ʻ(new UserAgentInterceptor());
        }

        // Added last, and only for types 0 and 1, with the application context.
        if (clientType == 0 || clientType == 1) {
            builder.ʻ(new e.f.a.f.o.n.b_2(
                    new e.f.a.f.o.n.c.c_2(),
                    new e.f.a.f.o.n.d.c_2(AppContext.getAppContext())
            ));
        }

        return builder.ʻ();
    }
}

/*
 * Builds an OkHttpClient for one of three request profiles, chosen by an integer type. Type 0 (12
 * s timeouts) and type 1 (40 s) sign, encrypt and decrypt traffic, accept a widened TLS range and
 * share cookies persisted in shared preferences. Type 2 only sets a user agent, and any other
 * value gets just the common settings with 10 s. HttpClients calls this once per cached client, so
 * the debug flags are read only when a client is first built.
 */
package app.network;

import app.callback.SignInterceptor;
import app.net.client.DecryptInterceptor;
import app.net.client.EncryptInterceptor;
import app.net.client.ErrorWrapInterceptor;
import app.net.client.RetryInterceptor;
import app.net.client.UserAgentInterceptor;
import app.util.AppContext;

import com.franmontiel.persistentcookiejar.PersistentCookieJar;
import com.franmontiel.persistentcookiejar.cache.SetCookieCache;
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor;

import okhttp3.ConnectionSpec;
import okhttp3.OkHttpClient;
import okhttp3.TlsVersion;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class ClientFactory {


    public static OkHttpClient createClient(int clientType) {
        int timeoutSeconds;
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // For type 0 this gives a 12 s connect and read timeout; redirects and connection-failure
        // retries apply to every type.
        if (clientType == 0) {
            timeoutSeconds = 12;
        } else if (clientType == 1) {
            timeoutSeconds = 40;
        } else {
            timeoutSeconds = 10;
        }

        builder.followRedirects(true);
        builder.followSslRedirects(true);
        builder.connectTimeout(timeoutSeconds, TimeUnit.SECONDS);
        builder.retryOnConnectionFailure(true);
        builder.readTimeout(timeoutSeconds, TimeUnit.SECONDS);

        // Application interceptors run in the order added on the way out, so this one wraps
        // everything after it, and the test URL rewrite and NoEncrypt header are in place before
        // signing and encryption see the request.
        builder.addInterceptor(new ErrorWrapInterceptor());

        if (DebugMode.useTestApi || DebugMode.noEncrypt) {
            builder.addInterceptor(new TestUrlInterceptor());
        }

        if (clientType == 0) {
            builder.addInterceptor(new SignInterceptor(true));
            builder.addInterceptor(new EncryptInterceptor());
            // Here retry sits between encryption and decryption; type 1 below places it ahead of
            // encryption, with false and no count.
            builder.addInterceptor(new RetryInterceptor(true, 2));
            builder.addInterceptor(new DecryptInterceptor());

            try {
                // Connection specs are tried in list order: modern cipher suites with TLS 1.1 to
                // 1.3, then the compatible set, then CLEARTEXT, which allows plain http URLs such
                // as an http app.server.root. If building fails, the default specs stay.
                ConnectionSpec.Builder specBuilder = new ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS);
                specBuilder.tlsVersions(TlsVersion.TLS_1_1, TlsVersion.TLS_1_2, TlsVersion.TLS_1_3);
                ConnectionSpec connSpec = specBuilder.build();
                List<ConnectionSpec> specs = new ArrayList<>();
                specs.add(connSpec);
                specs.add(ConnectionSpec.COMPATIBLE_TLS);
                specs.add(ConnectionSpec.CLEARTEXT);
                builder.connectionSpecs(specs);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (clientType == 1) {
            builder.addInterceptor(new SignInterceptor(false));
            builder.addInterceptor(new RetryInterceptor(false));
            builder.addInterceptor(new EncryptInterceptor());
            builder.addInterceptor(new DecryptInterceptor());

            try {
                ConnectionSpec.Builder specBuilder = new ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS);
                specBuilder.tlsVersions(TlsVersion.TLS_1_1, TlsVersion.TLS_1_2, TlsVersion.TLS_1_3);
                ConnectionSpec connSpec = specBuilder.build();
                List<ConnectionSpec> specs = new ArrayList<>();
                specs.add(connSpec);
                specs.add(ConnectionSpec.COMPATIBLE_TLS);
                specs.add(ConnectionSpec.CLEARTEXT);
                builder.connectionSpecs(specs);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (clientType == 2) {
            builder.addInterceptor(new UserAgentInterceptor());
        }

        if (clientType == 0 || clientType == 1) {
            builder.cookieJar(new PersistentCookieJar(
                    new SetCookieCache(),
                    new SharedPrefsCookiePersistor(AppContext.getAppContext())
            ));
        }

        return builder.build();
    }
}

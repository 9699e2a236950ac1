/*
 * The Builder collects an environment and a logger. init then starts analytics and installs both
 * as delegates of the DnsManager and ErrorReporter singletons. Network code that reads those
 * singletons sees their defaults until init has run.
 */
package app.net.client;

import android.content.Context;

import app.core.Analytics;

/**
 * Used to initialize globals used for sdk.
 *
 */
public class SdkInitializer {
    private final Environment2 environment;
    private final Logger logger;

    SdkInitializer(Builder builder) {
        Context context = builder.context;
        this.environment = builder.environment;
        this.logger = builder.logger;
    }

    @SuppressWarnings("unused")
    public static class Builder {
        private Context context;
        private Environment2 environment;
        private Logger logger;

        public Builder(Context context, Environment2 environment) {
            this.context = context;
            this.environment = environment;
        }

        public SdkInitializer build() {
            return new SdkInitializer(this);
        }
    }

    public void init() {
        Analytics.start();
        // Replaces any delegate installed earlier, so calling init twice keeps the latest
        // environment.
        DnsManager.getInstance().setDelegate(environment);
        ErrorReporter.getInstance().setDelegate(logger);
    }
}

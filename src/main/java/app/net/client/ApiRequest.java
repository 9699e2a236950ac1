/*
 * Holds request settings that are built once through the Builder. Timeout, key and retry count are
 * fixed at build time, but the token can still change afterwards. Equality and hash use only the
 * key, so two requests with the same key but different timeouts or tokens count as equal, for
 * example in a set or as map keys.
 */
package app.net.client;

import android.text.TextUtils;

public class ApiRequest {
    private final int timeout;
    private final String key;
    private final int retryCount;
    private String token;

    public int getTimeout() {
        return timeout;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getRetryCount() {
        return retryCount;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // This is an exact class check, so a subclass instance never equals an ApiRequest.
        if (o == null || ApiRequest.class != o.getClass()) {
            return false;
        }

        ApiRequest apiRequest = (ApiRequest) o;
        // TextUtils.equals treats two null keys as equal, which matches hashCode returning 0 for a
        // null key.
        return TextUtils.equals(key, apiRequest.key);
    }

    @Override
    public int hashCode() {
        // A null key hashes to 0.
        return key == null ? 0 : key.hashCode();
    }

    ApiRequest(Builder builder) {
        timeout = builder.timeout;
        key = builder.key;
        retryCount = builder.retryCount;
    }

    public static class Builder {
        private int timeout;
        private String key;
        private int retryCount;

        public Builder withTimeout(int timeout) {
            this.timeout = timeout;
            return this;
        }

        public Builder withRetryCount(int retryCount) {
            // Values 0 through 20 inclusive are accepted. A value of 21 or -1 throws before the
            // builder changes. Fields that are never set stay 0 or null.
            if (retryCount < 0 || retryCount > 20) {
                throw new IllegalArgumentException("retry count must be between 0 ~ 20");
            }
            this.retryCount = retryCount;
            return this;
        }

        public Builder withKey(String key) {
            this.key = key;
            return this;
        }

        public ApiRequest build() {
            return new ApiRequest(this);
        }
    }
}

/*
 * Wraps an OkHttp response so callers can read its body as text under a size cap and close it.
 */
package app.net.response;

import app.net.client.ServerException;

import java.io.Closeable;
import java.io.IOException;

public class Response implements Closeable {
    private final okhttp3.Response rawResponse;

    public Response(Builder builder) {
        this.rawResponse = builder.rawResponse;
    }

    public static class Builder {
        private okhttp3.Response rawResponse;

        public Builder withRawResponse(okhttp3.Response rawResponse)  {
            this.rawResponse = rawResponse;
            return this;
        }

        public Response build() {
            return new Response(this);
        }
    }

    @Override
    public void close() throws IOException {
        if (rawResponse != null) {
            rawResponse.close();
        }
    }

    /**
     * Returns null when there is no raw response or its body() is null. It does not close the
     * response; callers such as StringParser must do that.
     */
    public String readBody() throws Exception {
        String result = null;
        if (rawResponse != null && rawResponse.body() != null) {
            // contentLength is -1 when the length is unknown, so the code peeks one byte past the
            // limit to tell whether the body exceeds it without consuming it. For example, a
            // 3000000-byte body of unknown length peeks 2097153 bytes and throws. A 500-byte body
            // peeks 500 and is read.
            long size = rawResponse.body().contentLength();
            if (size < 0) {
                size = rawResponse.peekBody(2097153L).contentLength();
            }
            if (size <= 2097152L) {
                result = rawResponse.body().string();
            } else {
                throw new ServerException("<too big data : " + size + ">");
            }
        }
        return result;
    }
}

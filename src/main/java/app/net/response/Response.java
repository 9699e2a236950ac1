package app.net.response;

import app.net.client.ServerException;

import g.c0;

import java.io.Closeable;
import java.io.IOException;

public class Response implements Closeable {
    private final c0 rawResponse;

    public Response(Builder builder) {
        this.rawResponse = builder.rawResponse;
    }

    public static class Builder {
        private c0 rawResponse;

        public Builder withRawResponse(c0 rawResponse)  {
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
     * Returns null when there is no raw response or its ʻ() is null. It does not close the
     * response; callers such as StringParser must do that.
     */
    public String readBody() throws Exception {
        String result = null;
        if (rawResponse != null && rawResponse.ʻ() != null) {
            long size = rawResponse.ʻ().ʾ();
            // The limit is 2097152 bytes (2 MiB). Anything larger throws a ServerException
            // carrying the size instead of being read.
            if (size <= 2097152L) {
                result = rawResponse.ʻ().ˈ();
            } else {
                throw new ServerException("<too big data : " + size + ">");
            }
        }
        return result;
    }
}

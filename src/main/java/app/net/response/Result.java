/*
 * Pairs a parsed value with the response it came from. getData and getBody return the same value,
 * and closing the result closes that response when one is set.
 */
package app.net.response;

import java.io.Closeable;
import java.io.IOException;

public class Result<T> implements Closeable {
    private final T data;
    private final Response response;

    public Result(Builder<T> builder) {
        this.data = builder.data;
        this.response = builder.response;
    }

    public static class Builder<T> {
        private T data;
        private Response response;

        public Builder<T> withData(T data) {
            this.data = data;
            return this;
        }

        public Builder<T> withResponse(Response response)  {
            this.response = response;
            return this;
        }

        public Result<T> build() {
            return new Result<T>(this);
        }
    }

    @Override
    public void close() throws IOException {
        // A result built without a response closes as a no-op.
        if (response != null) {
            response.close();
        }
    }

    public T getData() {
        return data;
    }

    public T getBody() {
        return data;
    }
}

/*
 * Pairs a parser with two outcome hooks: one takes a wrapped result, the other takes an error.
 */
package app.net.callback;

import app.net.base.Parser;
import app.net.response.ErrorResponse;
import app.net.response.Result;

public interface ResponseCallback<T> extends Parser<T> {
    void onSuccess(Result<T> result);
    void onFailure(ErrorResponse error);
}

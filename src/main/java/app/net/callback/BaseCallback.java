/*
 * Gives callbacks a string parse step. Each response body is read as text by a private
 * StringParser, which closes the response.
 */
package app.net.callback;

import app.net.base.StringParser;
import app.net.response.Response;

public abstract class BaseCallback implements ResponseCallback<String> {
    private final StringParser parser = new StringParser();

    @Override
    public String parse(Response response) throws Exception {
        return parser.parse(response);
    }
}

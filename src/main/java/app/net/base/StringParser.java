/*
 * Reads the response body as a string and closes the response in every case, even when reading
 * throws.
 */
package app.net.base;

import app.net.response.Response;

public class StringParser implements Parser<String>{

    @Override
    public String parse(Response response) throws Exception {
        try {
            return response.readBody();
        } finally {
            response.close();
        }
    }
}

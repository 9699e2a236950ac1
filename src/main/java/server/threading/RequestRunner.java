/*
 * Contract for starting, removing and closing all tracked request handlers.
 */
package server.threading;

import server.RequestHandler;

public interface RequestRunner {

    void closeAll();

    void exec(RequestHandler session);

    void remove(RequestHandler session);
}

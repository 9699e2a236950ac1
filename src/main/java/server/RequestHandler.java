package server;

/**
 * One request on its own thread: run by a RequestRunner, closed by it when the server stops.
 */
public interface RequestHandler extends Runnable {

    void close();
}

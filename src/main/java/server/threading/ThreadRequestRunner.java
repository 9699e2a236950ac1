/*
 * Runs each RequestHandler on its own new daemon thread and keeps a synchronized list of handlers.
 * exec counts, records and starts a handler, and remove drops it. closeAll closes every handler
 * still listed, iterating a copy so that list changes during closing do not disturb the loop.
 */
package server.threading;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import server.RequestHandler;

public class ThreadRequestRunner implements RequestRunner {

    public final List<RequestHandler> requests = Collections.synchronizedList(new ArrayList<RequestHandler>());

    public long requestCount;

    @Override
    public void closeAll() {
        for (RequestHandler session : new ArrayList<RequestHandler>(this.requests)) {
            session.close();
        }
    }

    @Override
    public void remove(RequestHandler session) {
        this.requests.remove(session);
    }

    public Thread createThread(RequestHandler session) {
        Thread requestThread = new Thread(session);
        requestThread.setDaemon(true);
        requestThread.setName("NanoHttpd Request Processor (#" + this.requestCount + ")");
        return requestThread;
    }

    @Override
    public void exec(RequestHandler session) {
        // Incremented before the thread is named, so the first thread is #1.
        ++this.requestCount;
        this.requests.add(session);
        createThread(session).start();
    }
}

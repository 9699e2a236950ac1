/*
 * An HTTP server for tests that pairs each incoming request with the next reply the test has
 * queued. Each exchange is recorded into requests before its reply is taken. A test can therefore
 * queue replies, run the client, then take() the recordings in arrival order. replyAfter makes a
 * reply wait on a latch so a request can be held in flight. Handling runs on a cached thread pool,
 * so several requests can wait at the same time.
 */
package app.network;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Test helper: an HTTP server on a free loopback port that records each request and answers with
 * the replies queued in order.
 */
public final class LocalServer implements AutoCloseable {

    public static final class Recorded {
        public String method;
        public String path;
        public String query;
        public String body;
        public com.sun.net.httpserver.Headers headers;
    }

    /**
     * A queued reply. When hold is set, sending waits until the latch opens or ten seconds pass.
     */
    private static final class Reply {
        int code;
        String contentType;
        String body;
        CountDownLatch hold;
    }

    /**
     * Filled by handler threads and drained by take(); it is public so a test can also inspect it
     * directly.
     */
    public final BlockingQueue<Recorded> requests = new LinkedBlockingQueue<>();
    private final BlockingQueue<Reply> replies = new LinkedBlockingQueue<>();
    private final HttpServer server;

    public LocalServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        // A cached pool replaces the server's default executor, so a reply held on a latch does
        // not stop later requests from being recorded.
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    /** The root URL, e.g. http://127.0.0.1:port/ */
    public String root() {
        InetSocketAddress address = server.getAddress();
        // Built from the bound address, so the port is the one the OS chose for port 0.
        return "http://" + address.getAddress().getHostAddress() + ":" + address.getPort() + "/";
    }

    public void reply(int code, String contentType, String body) {
        replyAfter(null, code, contentType, body);
    }

    /** The reply waits until hold is released. */
    public void replyAfter(CountDownLatch hold, int code, String contentType, String body) {
        Reply reply = new Reply();
        reply.code = code;
        reply.contentType = contentType;
        reply.body = body;
        reply.hold = hold;
        replies.add(reply);
    }

    /**
     * Returns null if no request arrives within ten seconds, instead of blocking without end.
     */
    public Recorded take() throws InterruptedException {
        return requests.poll(10, TimeUnit.SECONDS);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Recorded recorded = new Recorded();
        recorded.method = exchange.getRequestMethod();
        recorded.path = exchange.getRequestURI().getPath();
        recorded.query = exchange.getRequestURI().getRawQuery();
        recorded.headers = exchange.getRequestHeaders();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            in.transferTo(bytes);
        }
        recorded.body = bytes.toString(StandardCharsets.UTF_8);
        // The request is recorded before a reply is awaited, so a test can see it while its reply
        // is still held.
        requests.add(recorded);
        try {
            // Replies are used strictly in order: the nth request handled takes the nth queued
            // reply, whatever its path or method.
            Reply reply = replies.poll(10, TimeUnit.SECONDS);
            if (reply.hold != null) {
                // The result of await is ignored, so after ten seconds the reply is sent even if
                // the latch never opened.
                reply.hold.await(10, TimeUnit.SECONDS);
            }
            byte[] out = reply.body.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", reply.contentType);
            exchange.sendResponseHeaders(reply.code, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        } catch (InterruptedException | IOException e) {
            exchange.close();
        }
    }

    @Override
    public void close() {
        // A delay of 0 stops at once, without waiting for exchanges in progress.
        server.stop(0);
    }
}

/*
 * A local replacement for the app's backend, which can't be had: a small HTTP server on the JDK's
 * com.sun.net.httpserver that speaks the app's protocol and keeps its state in memory (Backend).
 *
 * Requests: POST with the JSON body {"params":{...},"common":{...,"_reqId":..}} (a GET, or a POST
 * with an empty body, carries its params in the query), header Sign = lowercase md5 hex of the raw
 * body + key, characters 2 to 21 (primary key for the API, secondary for collect/event on the log
 * root; -Dbackend.signKey / -Dbackend.logSignKey, defaulting to the app's placeholders), and
 * Authorization: <token from user/init>. Answers: application/json {"code","msg","data","ts"},
 * code 0 = OK. Bodies are not encrypted. Avatars are uploaded (multipart) to /upload/img and served
 * from /files/<key>; the policy pages the config names are served from /pages/<name>. SMS codes are
 * printed to standard output, as no SMS is sent. The mini-game SDK's account and game-token endpoints
 * (xyx_sdk/...) speak that SDK's protocol instead: a JSON body, the account ones signed by header
 * X-Md5-Secret = md5 hex of the body, answers without the envelope.
 *
 * Run: main(port) (0 = a free port); tests: start(0) returns the port, stop() ends it.
 */
package stub.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class BackendServer {

    private static HttpServer server;
    private static ExecutorService executor;
    private static Backend backend;
    private static String apiKey;
    private static String logKey;

    /** Starts a fresh server (empty state) on the loopback address; port 0 picks a free one. */
    public static synchronized int start(int port) throws IOException {
        stop();
        apiKey = System.getProperty("backend.signKey", "YOUR_PRIMARY_SIGN_KEY");
        logKey = System.getProperty("backend.logSignKey", "YOUR_SECONDARY_SIGN_KEY");
        backend = new Backend();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", BackendServer::handle);
        executor = Executors.newFixedThreadPool(4);
        server.setExecutor(executor);
        server.start();
        log("listening on http://127.0.0.1:" + server.getAddress().getPort() + "/");
        return server.getAddress().getPort();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
        }
    }

    public static void main(String[] args) throws Exception {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        Thread.currentThread().join();
    }

    /** The SMS code last sent to phone and not yet used (tests read it as a person reads the SMS). */
    public static synchronized String smsCode(String phone) {
        synchronized (backend) {
            return backend.smsCode(phone);
        }
    }

    static void log(String line) {
        System.out.println("[backend] " + line);
    }

    private static void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] body = ex.getRequestBody().readAllBytes();
        String host = "http://" + ex.getRequestHeaders().getFirst("Host");
        try {
            if (path.contains("/files/")) {
                byte[] file;
                synchronized (backend) {
                    file = backend.file(path.substring(path.lastIndexOf('/') + 1));
                }
                if (file == null) {
                    send(ex, 404, "text/plain", new byte[0]);
                } else {
                    send(ex, 200, String.valueOf(URLConnection.guessContentTypeFromName(path)), file);
                }
                return;
            }
            if (path.contains("/pages/")) {
                String page = Backend.page(path.substring(path.lastIndexOf('/') + 1));
                send(ex, page == null ? 404 : 200, "text/html; charset=utf-8",
                        page == null ? new byte[0] : page.getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (path.endsWith("/upload/img")) {
                Map<String, byte[]> parts = multipart(ex.getRequestHeaders().getFirst("Content-Type"), body);
                byte[] key = parts.get("key");
                Object data;
                synchronized (backend) {
                    data = backend.upload(key == null ? "" : new String(key, StandardCharsets.UTF_8), parts.get("file"), host);
                }
                answer(ex, 0, "ok", data);
                return;
            }
            if (path.contains("/xyx_sdk/")) {
                String raw = new String(body, StandardCharsets.UTF_8);
                Object reply;
                synchronized (backend) {
                    reply = backend.game(path.substring(path.indexOf("/xyx_sdk/") + 9), JSON.parseObject(raw),
                            md5(raw).equals(ex.getRequestHeaders().getFirst("X-Md5-Secret")));
                }
                send(ex, 200, "application/json; charset=utf-8", JSON.toJSONString(reply).getBytes(StandardCharsets.UTF_8));
                log(path + " -> 0");
                return;
            }
            String route = backend.route(path);
            if (route == null) {
                send(ex, 404, "application/json; charset=utf-8", json(404, "no such endpoint: " + path, null));
                return;
            }
            String raw = new String(body, StandardCharsets.UTF_8);
            String sign = md5(raw + (route.equals("collect/event") ? logKey : apiKey)).substring(2, 22);
            if (!sign.equals(ex.getRequestHeaders().getFirst("Sign"))) {
                throw new Backend.Fail(403, "sign error");
            }
            JSONObject envelope = raw.isBlank() ? new JSONObject() : JSON.parseObject(raw);
            Backend.Call call = new Backend.Call();
            call.params = envelope.getJSONObject("params") == null ? new JSONObject() : envelope.getJSONObject("params");
            call.common = envelope.getJSONObject("common") == null ? new JSONObject() : envelope.getJSONObject("common");
            String query = ex.getRequestURI().getRawQuery();
            for (String pair : query == null ? new String[0] : query.split("&")) {
                String[] kv = pair.split("=", 2);
                call.params.putIfAbsent(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                        kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
            String token = ex.getRequestHeaders().getFirst("Authorization");
            call.token = token != null && !token.isEmpty() ? token : call.common.getString("_token");
            call.host = host;
            Object data;
            synchronized (backend) {
                data = backend.routes.get(route).apply(call);
            }
            answer(ex, 0, "ok", data);
            log(route + " -> 0");
        } catch (Backend.Fail f) {
            // a refused upload or game request fails at the HTTP level too, as their clients read the status
            send(ex, path.endsWith("/upload/img") ? 400 : path.contains("/xyx_sdk/") ? f.code : 200, "application/json; charset=utf-8",
                    json(f.code, f.getMessage(), null));
            log(path + " -> " + f.code + " " + f.getMessage());
        } catch (RuntimeException e) {
            // a body that is no JSON (an encrypted one, say) or params of the wrong type
            answer(ex, 400, "bad request: " + e, null);
            log(path + " -> 400 " + e);
        }
    }

    /** multipart/form-data parts by field name; bytes kept as sent. */
    private static Map<String, byte[]> multipart(String contentType, byte[] body) {
        Map<String, byte[]> parts = new LinkedHashMap<>();
        if (contentType == null || !contentType.contains("boundary=")) {
            return parts;
        }
        String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", "");
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split(java.util.regex.Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            int name = part.indexOf("name=\"");
            if (head < 0 || name < 0 || name > head) {
                continue;
            }
            String field = part.substring(name + 6, part.indexOf('"', name + 6));
            String content = part.substring(head + 4, Math.max(head + 4, part.length() - 2));
            parts.put(field, content.getBytes(StandardCharsets.ISO_8859_1));
        }
        return parts;
    }

    private static void answer(HttpExchange ex, int code, String msg, Object data) throws IOException {
        send(ex, 200, "application/json; charset=utf-8", json(code, msg, data));
    }

    private static byte[] json(int code, String msg, Object data) {
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("code", code);
        result.put("msg", msg);
        result.put("data", data);
        result.put("ts", System.currentTimeMillis() / 1000);
        return JSON.toJSONString(result).getBytes(StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange ex, int status, String contentType, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    static String md5(String value) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(value.getBytes(StandardCharsets.UTF_8))) {
                hex.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
            }
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}

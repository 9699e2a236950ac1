/*
 * Stand-in for the push server, which can't be had: a small working replacement on this machine.
 * HTTP: POST /v1/spush/config.json checks the "sign" header (md5 hex of body + key, chars 2-22),
 * issues a client id, user name and token, and answers the config RC4-encrypted with the key.
 * MQTT 3.1 over plain sockets: CONNECT checked with the client's password rule, CONNACK, PINGRESP,
 * SUBACK, PUBACK; publish() (or POST /publish?topic=...) sends a PUBLISH to every connected client.
 * Settings: push.key (default the client's key), push.host (the host the config names, default
 * 127.0.0.1), push.http.port and push.mqtt.port (main only; 8090 and 1883).
 */
package push.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.push.util.Rc4;
import app.util.HashUtil;

public class PushServer {
    public final String key = System.getProperty("push.key", "YOUR_PUSH_KEY");
    public final String host = System.getProperty("push.host", "127.0.0.1");
    private final HttpServer http;
    private final ServerSocket mqtt;
    /** clientId -> {userName, token}, as issued with a config */
    private final Map<String, String[]> issued = new ConcurrentHashMap<>();
    private final Map<Socket, OutputStream> connected = new ConcurrentHashMap<>();

    public PushServer(int httpPort, int mqttPort) throws IOException {
        http = HttpServer.create(new InetSocketAddress(host, httpPort), 0);
        http.createContext("/v1/spush/config.json", this::config);
        http.createContext("/publish", this::publishRequest);
        mqtt = new ServerSocket(mqttPort, 50, java.net.InetAddress.getByName(host));
    }

    public static void main(String[] args) throws IOException {
        PushServer server = new PushServer(Integer.getInteger("push.http.port", 8090),
                Integer.getInteger("push.mqtt.port", 1883));
        server.start();
        System.out.println("push server: -Dapp.push.root=" + server.rootUrl() + ", MQTT on port "
                + server.mqtt.getLocalPort());
    }

    public void start() {
        http.start();
        daemon(() -> {
            while (!mqtt.isClosed()) {
                try {
                    Socket s = mqtt.accept();
                    daemon(() -> serve(s));
                } catch (IOException e) {
                    return;
                }
            }
        });
    }

    public String rootUrl() {
        return "http://" + host + ":" + http.getAddress().getPort() + "/";
    }

    public void stop() throws IOException {
        http.stop(0);
        mqtt.close();
        for (Socket s : connected.keySet()) {
            s.close();
        }
    }

    /** Sends a QoS 0 PUBLISH to every connected client; returns how many got it. */
    public int publish(String topic, byte[] payload) {
        byte[] t = topic.getBytes(StandardCharsets.UTF_8);
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        body.write(t.length >> 8);
        body.write(t.length);
        body.write(t, 0, t.length);
        body.write(payload, 0, payload.length);
        byte[] packet = packet(0x30, body.toByteArray());
        int sent = 0;
        // Unlike an MQTT broker, which delivers a PUBLISH only to clients subscribed to a matching
        // topic, this sends it to every client that has passed CONNECT, whatever it subscribed to.
        for (Map.Entry<Socket, OutputStream> c : connected.entrySet()) {
            if (send(c.getValue(), packet)) {
                sent++;
            }
        }
        return sent;
    }

    private void config(HttpExchange ex) throws IOException {
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String sign = ex.getRequestHeaders().getFirst("sign");
        String udid = field(body, "_udid");
        String reply;
        if (!sign(body + key).equals(sign)) {
            reply = "{\"code\":\"A0002\",\"msg\":\"sign error\"}";
        } else if (udid == null || udid.isEmpty()) {
            reply = "{\"code\":\"A0001\",\"msg\":\"no udid\"}";
        } else {
            String clientId = UUID.randomUUID().toString().replace("-", "");
            String token = UUID.randomUUID().toString().replace("-", "");
            issued.put(clientId, new String[]{udid, token});
            reply = "{\"code\":\"A0000\",\"msg\":\"\",\"data\":{\"hosts\":[\"" + host + ":" + mqtt.getLocalPort()
                    + "\"],\"keepAlive\":60,\"clientId\":\"" + clientId + "\",\"userName\":" + quote(udid)
                    + ",\"token\":\"" + token + "\",\"ttl\":-1,\"config_ttl\":21600,\"retry_interval\":300,"
                    + "\"reconn_interval\":60,\"register_interval\":3600,\"cleanSession\":1}}";
        }
        answer(ex, Rc4.crypt(reply.getBytes(StandardCharsets.US_ASCII), key));
    }

    private void publishRequest(HttpExchange ex) throws IOException {
        String query = ex.getRequestURI().getQuery();
        String topic = query != null && query.startsWith("topic=") ? query.substring(6) : "push";
        int sent = publish(topic, ex.getRequestBody().readAllBytes());
        answer(ex, String.valueOf(sent).getBytes(StandardCharsets.US_ASCII));
    }

    private static void answer(HttpExchange ex, byte[] data) throws IOException {
        ex.sendResponseHeaders(200, data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }

    private static String sign(String text) {
        return HashUtil.hash(text).substring(2, 22);
    }

    private static String field(String json, String name) {
        Matcher m = Pattern.compile("\"" + name + "\":\"((?:[^\"\\\\]|\\\\.)*)\"").matcher(json);
        return m.find() ? m.group(1) : null;
    }

    /** A JSON string in ASCII: the client turns each decrypted byte into one char. */
    private static String quote(String s) {
        StringBuilder b = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\' || c < 0x20 || c > 0x7e) {
                b.append(String.format("\\u%04x", (int) c));
            } else {
                b.append(c);
            }
        }
        return b.append('"').toString();
    }

    private void serve(Socket s) {
        try (Socket socket = s) {
            DataInputStream in = new DataInputStream(socket.getInputStream());
            OutputStream out = socket.getOutputStream();
            boolean connectedClient = false;
            int first;
            // No keep-alive is enforced: an MQTT broker drops a client that stays silent for one
            // and a half keep-alive periods, but this read has no timeout and waits as long as the
            // socket stays open.
            while ((first = in.read()) != -1) {
                int len = 0;
                for (int shift = 0, b = 0x80; (b & 0x80) != 0; shift += 7) {
                    b = in.readUnsignedByte();
                    len |= (b & 0x7f) << shift;
                }
                byte[] body = new byte[len];
                in.readFully(body);
                int type = first >> 4;
                if (type == 1) {
                    int rc = connectCode(body);
                    send(out, new byte[]{0x20, 2, 0, (byte) rc});
                    if (rc != 0) {
                        return;
                    }
                    connectedClient = true;
                    connected.put(socket, out);
                } else if (!connectedClient || type == 14) {
                    return;
                } else if (type == 12) {
                    send(out, new byte[]{(byte) 0xD0, 0});
                } else if (type == 8) {
                    // SUBSCRIBE: packet id, then (topic, QoS) pairs; QoS up to 1 is granted
                    ByteArrayOutputStream ack = new ByteArrayOutputStream();
                    ack.write(body, 0, 2);
                    for (int pos = 2; pos < len; ) {
                        pos += 2 + u16(body, pos);
                        ack.write(Math.min(body[pos++], 1));
                    }
                    send(out, packet(0x90, ack.toByteArray()));
                } else if (type == 3 && ((first >> 1) & 3) == 1) {
                    // Only a QoS 1 PUBLISH from a client is acknowledged, and its payload goes
                    // nowhere; an MQTT broker would forward it to subscribers, answer a QoS 2
                    // PUBLISH with PUBREC and answer UNSUBSCRIBE with UNSUBACK, none of which
                    // happens here.
                    int pos = 2 + u16(body, 0);
                    send(out, new byte[]{0x40, 2, body[pos], body[pos + 1]});
                }
            }
        } catch (IOException ignored) {
        } finally {
            connected.remove(s);
        }
    }

    /** CONNACK return code: 0 accepted, 1 not MQTT 3.1, 2 unknown client id, 4 bad user name or password. */
    private int connectCode(byte[] body) {
        int[] pos = {0};
        String protocol = str(body, pos);
        int level = body[pos[0]++];
        int flags = body[pos[0]++];
        pos[0] += 2;
        String clientId = str(body, pos);
        if ((flags & 0x04) != 0) {
            str(body, pos);
            str(body, pos);
        }
        String user = (flags & 0x80) != 0 ? str(body, pos) : null;
        String password = (flags & 0x40) != 0 ? str(body, pos) : null;
        if (!"MQIsdp".equals(protocol) || level != 3) {
            return 1;
        }
        String[] cred = issued.get(clientId);
        if (cred == null) {
            return 2;
        }
        String expected = sign(clientId + "$$$" + cred[1] + "$$$" + cred[0]);
        return cred[0].equals(user) && expected.equals(password) ? 0 : 4;
    }

    private static int u16(byte[] b, int pos) {
        return ((b[pos] & 0xff) << 8) | (b[pos + 1] & 0xff);
    }

    private static String str(byte[] b, int[] pos) {
        int len = u16(b, pos[0]);
        String s = new String(b, pos[0] + 2, len, StandardCharsets.UTF_8);
        pos[0] += 2 + len;
        return s;
    }

    private static byte[] packet(int header, byte[] body) {
        ByteArrayOutputStream p = new ByteArrayOutputStream();
        p.write(header);
        int len = body.length;
        do {
            int b = len % 128;
            len /= 128;
            p.write(len > 0 ? b | 0x80 : b);
        } while (len > 0);
        p.write(body, 0, body.length);
        return p.toByteArray();
    }

    private static boolean send(OutputStream out, byte[] data) {
        synchronized (out) {
            try {
                out.write(data);
                out.flush();
                return true;
            } catch (IOException e) {
                return false;
            }
        }
    }

    private static void daemon(Runnable r) {
        Thread t = new Thread(r, "push-server");
        t.setDaemon(true);
        t.start();
    }
}

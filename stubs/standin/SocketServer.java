// Part of the stand-in backend server: the push socket server the app's connect/socket client (MINA)
// keeps open. A frame is a 4-byte big-endian length (header included) and a UTF-8 JSON body. On connect
// the server pings with the connection's token and salt (requests are signed with them), answers pings,
// check_update and join_live, and pushes notifications when something happens on the server.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class SocketServer {

    private final StandInServer server;
    private final List<Connection> connections = new CopyOnWriteArrayList<>();
    /** Every connection token issued, with its salt: a client may sign with one of an earlier connection. */
    private final Map<String, String> issued = new ConcurrentHashMap<>();
    private ServerSocket listener;

    SocketServer(StandInServer server) {
        this.server = server;
    }

    SocketServer start(int port) throws IOException {
        listener = new ServerSocket();
        listener.setReuseAddress(true);
        listener.bind(new InetSocketAddress("127.0.0.1", port));
        Thread accept = new Thread(() -> {
            while (!listener.isClosed()) {
                try {
                    Connection c = new Connection(listener.accept());
                    connections.add(c);
                    Thread read = new Thread(c::read, "standin-socket-client");
                    read.setDaemon(true);
                    read.start();
                } catch (IOException e) {
                    // closed
                }
            }
        }, "standin-socket");
        accept.setDaemon(true);
        accept.start();
        return this;
    }

    void stop() {
        try {
            listener.close();
        } catch (IOException e) {
            // already closed
        }
        for (Connection c : connections) {
            c.close();
        }
    }

    /** Open connections. */
    public int connections() {
        return connections.size();
    }

    /** Whether the connection the token was issued to is open. */
    public boolean isOpen(String token) {
        for (Connection c : connections) {
            if (c.token.equals(token)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Pushes a notification (data with ntf_type, ...) to every connection, or, when it names an
     * evaluate_id, to the connections that joined that live trial.
     */
    public void notify(JsonObject data) {
        JsonObject frame = new JsonObject();
        frame.addProperty("code", 0);
        frame.addProperty("type", "notification");
        frame.add("data", data);
        int evaluate = data.has("evaluate_id") ? data.get("evaluate_id").getAsInt() : 0;
        for (Connection c : connections) {
            if (evaluate == 0 || c.evaluateId == evaluate) {
                c.send(frame);
            }
        }
    }

    /** A new recommendation is published: kept, and announced by its timeline. */
    public void recommend(String title) {
        JsonObject row = new JsonObject();
        row.addProperty("title", title);
        synchronized (server.db) {
            row.addProperty("timeline", Math.max(System.currentTimeMillis() / 1000, latestRecommendation() + 1));
            server.db.insert("recommendations", row);
        }
        JsonObject data = new JsonObject();
        data.addProperty("ntf_type", "new_recommendation");
        data.add("timeline", row.get("timeline"));
        notify(data);
    }

    private long latestRecommendation() {
        long latest = 0;
        for (JsonElement e : server.db.table("recommendations")) {
            latest = Math.max(latest, e.getAsJsonObject().get("timeline").getAsLong());
        }
        return latest;
    }

    /** Answers one client frame; every frame is kept in the socket_messages table. */
    private void handle(Connection c, JsonObject msg) {
        String type = str(msg, "type");
        String action = str(msg, "action");
        JsonObject data = msg.has("data") && msg.get("data").isJsonObject() ? msg.getAsJsonObject("data") : new JsonObject();
        String token = str(msg, "token");
        boolean signed = token != null && issued.containsKey(token)
                && Req.md5(str(msg, "timestamp") + token + issued.get(token)).equalsIgnoreCase(String.valueOf(str(msg, "key")));
        JsonObject reply = null;
        synchronized (server.db) {
            JsonObject row = msg.deepCopy();
            row.addProperty("signed", signed);
            server.db.insert("socket_messages", row);
            if ("ping".equals(type) && "ping".equals(str(msg, "service"))) {
                reply = c.ping();
            } else if ("request".equals(type) && !signed) {
                reply = Req.error(100001, "Bad signature");
            } else if ("check_update".equals(action)) {
                long latest = latestRecommendation();
                if (latest > (data.has("timeline") ? data.get("timeline").getAsLong() : 0)) {
                    reply = new JsonObject();
                    reply.addProperty("code", 0);
                    reply.addProperty("type", "notification");
                    JsonObject ntf = new JsonObject();
                    ntf.addProperty("ntf_type", "new_recommendation");
                    ntf.addProperty("timeline", latest);
                    reply.add("data", ntf);
                }
            } else if ("join_live".equals(action) || "live_audiences".equals(action)) {
                int evaluate = data.has("evaluate_id") ? data.get("evaluate_id").getAsInt() : 0;
                if ("join_live".equals(action)) {
                    c.evaluateId = evaluate;
                }
                reply = new JsonObject();
                reply.addProperty("code", 0);
                reply.addProperty("type", "response");
                reply.addProperty("businesskey", 100);
                reply.add("data", audiences(evaluate));
            }
        }
        if (reply != null) {
            c.send(reply);
        }
    }

    /** Watching (open connections in the live trial) and watched (everyone who joined it). */
    private JsonObject audiences(int evaluate) {
        int watching = 0;
        for (Connection other : connections) {
            watching += other.evaluateId == evaluate ? 1 : 0;
        }
        int watched = 0;
        for (JsonElement e : server.db.table("socket_messages")) {
            JsonObject m = e.getAsJsonObject();
            JsonElement d = m.get("data");
            watched += "join_live".equals(str(m, "action")) && d != null && d.isJsonObject()
                    && d.getAsJsonObject().has("evaluate_id") && d.getAsJsonObject().get("evaluate_id").getAsInt() == evaluate ? 1 : 0;
        }
        JsonObject live = new JsonObject();
        live.addProperty("evaluate_id", evaluate);
        live.addProperty("watching", watching);
        live.addProperty("watched", watched);
        JsonArray list = new JsonArray();
        list.add(live);
        JsonObject data = new JsonObject();
        data.add("live_evaluates", list);
        return data;
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    private class Connection {

        final Socket socket;
        final String token = UUID.randomUUID().toString().replace("-", "");
        final String salt = token.substring(0, 8);
        volatile int evaluateId;
        private DataOutputStream out;

        Connection(Socket socket) throws IOException {
            this.socket = socket;
            issued.put(token, salt);
            out = new DataOutputStream(socket.getOutputStream());
        }

        JsonObject ping() {
            JsonObject frame = new JsonObject();
            frame.addProperty("code", 0);
            frame.addProperty("type", "ping");
            JsonObject data = new JsonObject();
            data.addProperty("connection_token", token);
            data.addProperty("connection_salt", salt);
            frame.add("data", data);
            return frame;
        }

        void read() {
            try {
                DataInputStream in = new DataInputStream(socket.getInputStream());
                send(ping());
                while (true) {
                    int length = in.readInt();
                    if (length < 4) {
                        break;
                    }
                    byte[] body = new byte[length - 4];
                    in.readFully(body);
                    handle(this, JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject());
                }
            } catch (IOException | RuntimeException e) {
                // connection closed or a bad frame: the connection ends
            }
            close();
        }

        synchronized void send(JsonObject frame) {
            byte[] body = frame.toString().getBytes(StandardCharsets.UTF_8);
            try {
                out.writeInt(body.length + 4);
                out.write(body);
                out.flush();
            } catch (IOException e) {
                close();
            }
        }

        void close() {
            connections.remove(this);
            try {
                socket.close();
            } catch (IOException e) {
                // already closed
            }
        }
    }
}

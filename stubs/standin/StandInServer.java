// Stand-in for the app's backend server (not available here): a small HTTP server on loopback that
// answers /index.php?m=App&c=<controller>&a=<action> from data kept in memory, seeded from seed.json.
package standin;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public class StandInServer {

    /** The port the manifest's API_HOST names. */
    public static final int DEFAULT_PORT = 18080;

    public interface Action {
        JsonObject handle(Req req);
    }

    /** Actions that answer 100001 when the signature is missing or wrong. */
    public interface AuthAction extends Action {
    }

    private final Map<String, Action> actions = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, Page> pages = new HashMap<>();
    public final Db db;
    private HttpServer server;
    /** The push socket: standin.socket.port, else the port after the HTTP port. */
    public SocketServer socket;

    public StandInServer(File seed) throws IOException {
        db = new Db(seed);
        Actions.register(this);
    }

    public void on(String controllerAction, Action action) {
        actions.put(controllerAction, action);
    }

    public void onAuth(String controllerAction, Action action) {
        actions.put(controllerAction, (AuthAction) action::handle);
    }

    /** The action registered under the name, or null (for an area that adds to another's reply). */
    public Action action(String controllerAction) {
        return actions.get(controllerAction);
    }

    /** A web page the app opens: /index.php?m=<module>&c=..&a=.. (HTML, or JSON when it starts with "{"). */
    public interface Page {
        String render(Req req);
    }

    /** Serves the page "module/controller/action" (any case); "*" serves every module but App. */
    public void onPage(String mca, Page page) {
        pages.put(mca.toLowerCase(), page);
    }

    /** Serves a file (a page, a setting, an upload) at the given path. */
    public void putFile(String path, byte[] data) {
        synchronized (files) {
            files.put(path, data);
        }
    }

    public byte[] getFile(String path) {
        synchronized (files) {
            return files.get(path);
        }
    }

    public StandInServer start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::serve);
        server.setExecutor(Executors.newFixedThreadPool(4));
        server.start();
        socket = new SocketServer(this).start(Integer.getInteger("standin.socket.port", port + 1));
        PushActions.started(this);
        return this;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
        }
        if (socket != null) {
            socket.stop();
        }
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> params = new LinkedHashMap<>();
            parse(ex.getRequestURI().getRawQuery(), params);
            byte[] body = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parse(new String(body, StandardCharsets.UTF_8), params);
            }
            Page page = "/index.php".equals(path) ? pages.get((params.get("m") + "/" + params.get("c") + "/" + params.get("a")).toLowerCase()) : null;
            if (page == null && "/index.php".equals(path) && params.get("m") != null && !"App".equalsIgnoreCase(params.get("m"))) {
                page = pages.get("*");
            }
            if (page != null) {
                String html;
                synchronized (db) {
                    html = page.render(new Req(this, params));
                }
                send(ex, 200, html.startsWith("{") ? "application/json" : "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
                return;
            }
            if ("/index.php".equals(path)) {
                send(ex, 200, "application/json", call(params).toString().getBytes(StandardCharsets.UTF_8));
                return;
            }
            Action upload = actions.get(ex.getRequestMethod() + " " + path);
            if (upload != null) {
                Req req = new Req(this, params);
                req.body = body;
                req.contentType = type;
                JsonObject reply = upload.handle(req);
                // a reply may carry its HTTP status (e.g. Qiniu's upload errors)
                int status = reply.has("_status") ? reply.remove("_status").getAsInt() : 200;
                send(ex, status, "application/json", reply.toString().getBytes(StandardCharsets.UTF_8));
                return;
            }
            byte[] file = getFile(path);
            if (file == null) {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 200, path.endsWith(".html") ? "text/html; charset=utf-8"
                        : path.endsWith(".json") ? "application/json" : "application/octet-stream", file);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Runs one API action with the given parameters; used by the HTTP front and by tests. */
    public JsonObject call(Map<String, String> params) {
        String name = params.get("c") + "/" + params.get("a");
        Action action = actions.get(name);
        Req req = new Req(this, params);
        if (action == null) {
            System.out.println("stand-in: unknown action " + name);
            return Req.error(404, "unknown action " + name);
        }
        synchronized (db) {
            if (action instanceof AuthAction && req.user() == null) {
                return Req.error(100001, "Please sign in again");
            }
            JsonObject reply = action.handle(req);
            if (!reply.has("code")) {
                reply.addProperty("code", 0);
            }
            if (!reply.has("message")) {
                reply.addProperty("message", "");
            }
            return reply;
        }
    }

    private static void parse(String query, Map<String, String> into) {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            into.put(key, value);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        // no kept-alive connections: a test run restarts the server, and the app's client does not retry
        ex.getResponseHeaders().set("Connection", "close");
        ex.sendResponseHeaders(status, data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        new StandInServer(new File(args.length > 1 ? args[1] : "stubs/standin/seed.json")).start(port);
        System.out.println("stand-in server on http://127.0.0.1:" + port);
    }
}

/* Stand-in for the app's servers, which are not here: its own API (every path of
 * com.peltebex.luckycat.common.net.ApiUrls, under /api), the band service (/ble), the ad servers of
 * android.support.shadow.AdSdkHelper, the gx time server (/serverts/getserverts), WeChat's sign-in
 * (/sns), the COS image store (/images), the push service (/stpush, /guard), the news partner's API,
 * and the H5 pages, news and barrage files the app opens.
 * One small HTTP server on the loopback address, built on the JDK's com.sun.net.httpserver and
 * Gson. It keeps its state (users, coins, steps, groups, bands, images) in memory for its own life.
 * It is a plain stand-in for the ad server and for sign-in: it checks no signature but the news
 * partner's (ConfigRoutes) and decodes nothing that the app hides; it takes the parameters as the app sends them (a form, a query, a
 * JSON body, or the signing mode 2 "data" field, which is the plain base64 of the parameters' JSON).
 * The app finds it through the system property luckycat.server.
 * From a shell: java -cp target/classes:<gson jar> backend.BackendServer [port]
 * (the port defaults to that of luckycat.server, else 8080). */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The server: routes each path to its handler, reads the parameters and writes the answer.
 */
public final class BackendServer {

    /**
     * One path's work: returns the answer, a JSON value (maps, lists, strings, numbers) or a
     * {@link Reply}.
     */
    interface Route {
        Object handle(Req req) throws Exception;
    }

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final HttpServer server;
    private final ExecutorService executor;
    private final Store store = new Store();
    private final Map<String, Route> routes = new HashMap<>();
    private final Map<String, Route> prefixRoutes = new LinkedHashMap<>();

    private BackendServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newFixedThreadPool(8, r -> {
            Thread thread = new Thread(r, "backend");
            thread.setDaemon(true);
            return thread;
        });
        server.setExecutor(executor);
        server.createContext("/", this::serve);
        AccountRoutes.register(this);
        GroupRoutes.register(this);
        WalkRoutes.register(this);
        HealthRoutes.register(this);
        ConfigRoutes.register(this);
        AdRoutes.register(this);
        PageRoutes.register(this);
    }

    /**
     * Starts a server on the loopback address; port 0 takes any free port.
     */
    public static BackendServer start(int port) throws IOException {
        BackendServer backend = new BackendServer(port);
        backend.server.start();
        return backend;
    }

    /**
     * The base URL to set as luckycat.server, e.g. http://127.0.0.1:8080 (no trailing slash).
     */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /**
     * Stops the server at once.
     */
    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /**
     * Starts the server from a shell, on the port given, else on the port of luckycat.server, else 8080.
     */
    public static void main(String[] args) throws IOException {
        int port;
        if (args.length > 0) {
            port = Integer.parseInt(args[0]);
        } else {
            int settingPort = URI.create(System.getProperty("luckycat.server", "http://localhost:8080")).getPort();
            port = settingPort > 0 ? settingPort : 8080;
        }
        BackendServer backend = start(port);
        System.out.println("LuckyCat backend stand-in on " + backend.baseUrl()
                + " (start the app with -Dluckycat.server=" + backend.baseUrl() + ")");
    }

    void route(String path, Route route) {
        routes.put(path, route);
    }

    /**
     * A handler for every path that starts with the prefix (longer prefixes are registered first).
     */
    void prefix(String prefix, Route route) {
        prefixRoutes.put(prefix, route);
    }

    Store store() {
        return store;
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Route route = routes.get(path);
            if (route == null) {
                for (Map.Entry<String, Route> entry : prefixRoutes.entrySet()) {
                    if (path.startsWith(entry.getKey())) {
                        route = entry.getValue();
                        break;
                    }
                }
            }
            Object answer;
            if (route == null) {
                answer = Reply.json(404, Json.obj("code", "1", "msg", "no such path: " + path));
            } else {
                Req req = new Req(this, exchange);
                synchronized (store) {
                    answer = route.handle(req);
                }
            }
            Reply reply = answer instanceof Reply ? (Reply) answer : Reply.json(200, answer);
            reply.send(exchange);
        } catch (Exception e) {
            Reply.json(500, Json.obj("code", "1", "msg", String.valueOf(e))).send(exchange);
        } finally {
            exchange.close();
        }
    }

    /**
     * One request: its path, parameters (query, form, JSON body or mode-2 data, merged), body and
     * the user it belongs to.
     */
    static final class Req {
        final BackendServer backend;
        final HttpExchange exchange;
        final String method;
        final String path;
        final byte[] body;
        final Map<String, String> params = new LinkedHashMap<>();

        Req(BackendServer backend, HttpExchange exchange) throws IOException {
            this.backend = backend;
            this.exchange = exchange;
            this.method = exchange.getRequestMethod();
            this.path = exchange.getRequestURI().getPath();
            this.body = readAll(exchange.getRequestBody());
            parseQuery(exchange.getRequestURI().getRawQuery());
            String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
            String text = "PUT".equals(method) ? "" : new String(body, StandardCharsets.UTF_8).trim();
            if (text.startsWith("{")) {
                putJson(text);
            } else if (type.contains("x-www-form-urlencoded") || text.contains("=")) {
                parseQuery(text);
            }
            String data = params.get("data");
            if (data != null && params.containsKey("sign")) {
                try {
                    putJson(new String(Base64.getDecoder().decode(data.trim()), StandardCharsets.UTF_8));
                } catch (IllegalArgumentException notBase64) {
                    // The field was no mode-2 data: the parameters stay as sent.
                }
            }
        }

        String param(String key) {
            String value = params.get(key);
            return value == null ? "" : value;
        }

        String param(String key, String fallback) {
            String value = params.get(key);
            return value == null || value.isEmpty() || "null".equals(value) ? fallback : value;
        }

        int intParam(String key, int fallback) {
            try {
                return Integer.parseInt(param(key).trim());
            } catch (NumberFormatException e) {
                return fallback;
            }
        }

        String header(String name) {
            String value = exchange.getRequestHeaders().getFirst(name);
            return value == null ? "" : value;
        }

        /**
         * The server's URL as the client reached it, for the links in an answer.
         */
        String base() {
            String host = header("Host");
            return host.isEmpty() ? backend.baseUrl() : "http://" + host;
        }

        Store store() {
            return backend.store;
        }

        /**
         * The signed-in user: by the token header, else by the accid parameter; null when neither
         * names one.
         */
        Store.User user() {
            Store.User user = backend.store.byToken(header("token"));
            return user != null ? user : backend.store.byAccid(param("accid"));
        }

        /**
         * The user, or the device's own record when nobody is signed in (what a device does before
         * any login is kept there, and a visitor login on that device takes it over).
         */
        Store.User userOrDevice() {
            Store.User user = user();
            return user != null ? user : backend.store.deviceUser(deviceKey());
        }

        /**
         * The device, as the common parameters name it.
         */
        String deviceKey() {
            for (String key : Arrays.asList("androidid", "imei", "oaid", "smdeviceid", "device")) {
                String value = param(key);
                if (!value.isEmpty() && !"null".equals(value)) {
                    return key + ":" + value;
                }
            }
            return "unknown";
        }

        private void parseQuery(String query) {
            if (query == null || query.isEmpty()) {
                return;
            }
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                try {
                    params.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
                } catch (IOException | IllegalArgumentException e) {
                    params.put(key, value);
                }
            }
        }

        private void putJson(String text) {
            JsonElement element = Json.parse(text);
            if (element == null || !element.isJsonObject()) {
                return;
            }
            for (Map.Entry<String, JsonElement> entry : ((JsonObject) element).entrySet()) {
                JsonElement value = entry.getValue();
                params.put(entry.getKey(), value.isJsonPrimitive() ? value.getAsString()
                        : value.isJsonNull() ? "" : value.toString());
            }
        }
    }

    /**
     * An answer with its own status, type and bytes.
     */
    static final class Reply {
        final int status;
        final String type;
        final byte[] bytes;
        final Map<String, String> headers = new HashMap<>();

        Reply(int status, String type, byte[] bytes) {
            this.status = status;
            this.type = type;
            this.bytes = bytes;
        }

        static Reply json(int status, Object value) {
            return new Reply(status, "application/json; charset=utf-8", GSON.toJson(value).getBytes(StandardCharsets.UTF_8));
        }

        static Reply html(String html) {
            return new Reply(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        }

        static Reply text(int status, String text) {
            return new Reply(status, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
        }

        static Reply redirect(String location) {
            Reply reply = new Reply(302, "text/plain", new byte[0]);
            reply.headers.put("Location", location);
            return reply;
        }

        void send(HttpExchange exchange) throws IOException {
            exchange.getResponseHeaders().set("Content-Type", type);
            for (Map.Entry<String, String> header : headers.entrySet()) {
                exchange.getResponseHeaders().set(header.getKey(), header.getValue());
            }
            boolean head = "HEAD".equals(exchange.getRequestMethod());
            exchange.sendResponseHeaders(status, head || bytes.length == 0 ? -1 : bytes.length);
            if (!head && bytes.length > 0) {
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(bytes);
                }
            }
        }
    }

    /**
     * Small builders for the JSON answers.
     */
    static final class Json {
        private Json() {
        }

        /**
         * An object from key, value pairs, in order; null values are left out.
         */
        static Map<String, Object> obj(Object... keysAndValues) {
            Map<String, Object> map = new LinkedHashMap<>();
            for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
                if (keysAndValues[i + 1] != null) {
                    map.put(String.valueOf(keysAndValues[i]), keysAndValues[i + 1]);
                }
            }
            return map;
        }

        /**
         * The JSON value of a text, or null when it is none.
         */
        static JsonElement parse(String text) {
            try {
                return text == null || text.isEmpty() ? null : JsonParser.parseString(text);
            } catch (RuntimeException notJson) {
                return null;
            }
        }

        static List<Object> list(Object... values) {
            return new ArrayList<>(Arrays.asList(values));
        }

        /**
         * The usual success answer, {"code":"0","msg":"",...} with the extra pairs given.
         */
        static Map<String, Object> ok(Object... extra) {
            Map<String, Object> map = obj("code", "0", "msg", "");
            map.putAll(obj(extra));
            return map;
        }

        /**
         * A refusal the app shows: a one-digit or four-digit code (never three digits, which the
         * app would take for a signed answer) and the message.
         */
        static Map<String, Object> fail(String code, String msg) {
            return obj("code", code, "msg", msg);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}

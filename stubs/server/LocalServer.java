/*
 * Server stand-in for the app's backend (not the real service): an HTTP server on loopback (JDK
 * com.sun.net.httpserver) answering the app's envelope {code, msg, data} on in-memory state.
 * Started in-process by the tests and by the start: LocalServer.start() (port 8080, or the system
 * property kedi.port), matching the app's base URL setting (string server_base_url). Small served
 * data (ads, static resources, latest version, machine list) comes from data.json beside this file.
 * Route files register their endpoints with one line in ROUTES below.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class LocalServer {
    public static final int DEFAULT_PORT = 8080;
    /** Reply code for a missing or unknown token (the app reads it as "login expired"). */
    public static final int CODE_TOKEN = 105;

    /** An endpoint: returns the reply's data, or throws Reply for a code other than 200. */
    public interface Handler {
        Object handle(Call call) throws Exception;
    }

    /** A reply other than 200: throw new LocalServer.Reply(code, msg). */
    public static final class Reply extends RuntimeException {
        public final int code;

        public Reply(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** One request as a route sees it. */
    public static final class Call {
        public final String method;
        public final String path;
        public final Map<String, String> query;
        public final String bodyText;
        /** The signed-in account (null on open routes). */
        public final Accounts.Account user;

        Call(String method, String path, Map<String, String> query, String bodyText, Accounts.Account user) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.bodyText = bodyText;
            this.user = user;
        }

        /** The JSON body as an object (empty when there is none). */
        public JsonObject body() {
            if (bodyText == null || bodyText.isEmpty()) return new JsonObject();
            JsonElement e = JsonParser.parseString(bodyText);
            return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        }

        /** A body field as text, or null. */
        public String str(String name) {
            JsonElement e = body().get(name);
            return e == null || e.isJsonNull() ? null : e.getAsString();
        }

        public String param(String name) {
            return query.get(name);
        }
    }

    private static final class Route {
        final boolean open;
        final Handler handler;

        Route(boolean open, Handler handler) {
            this.open = open;
            this.handler = handler;
        }
    }

    public static final Gson GSON = new GsonBuilder().serializeNulls().create();
    private static final Map<String, Route> routes = new ConcurrentHashMap<>();
    private static HttpServer server;
    private static JsonObject data;
    private static int port;

    /** The address the server answers on, ending with "/". */
    public static String baseUrl() {
        return "http://localhost:" + port + "/";
    }

    /** Route files: one line each. */
    private static void registerRoutes() {
        LoginRoutes.register();
        SettingRoutes.register();
        HomeRoutes.register();
        DeviceRoutes.register(server);
        SportRoutes.register();
        RecordRoutes.register();
    }

    /** An endpoint that needs the token. path without the leading "/", e.g. "user/getUserInfo". */
    public static void route(String method, String path, Handler handler) {
        routes.put(method + " " + path, new Route(false, handler));
    }

    /** An endpoint open without a token (login, register, verify codes...). */
    public static void openRoute(String method, String path, Handler handler) {
        routes.put(method + " " + path, new Route(true, handler));
    }

    /** The served data file (stubs/server/data.json, or the system property kedi.dataFile). */
    public static synchronized JsonObject data() {
        if (data == null) {
            File f = new File(System.getProperty("kedi.dataFile", "stubs/server/data.json"));
            try {
                data = JsonParser.parseString(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
            } catch (IOException e) {
                throw new IllegalStateException("cannot read " + f.getAbsolutePath(), e);
            }
        }
        return data;
    }

    public static synchronized void start() {
        start(Integer.getInteger("kedi.port", DEFAULT_PORT));
    }

    /** Stops this copy's server; kept in the JVM's properties so a copy of this class loaded by
     *  another class loader (a Robolectric sandbox) can free the port before taking it over. */
    private static final Runnable STOPPER = LocalServer::stop;

    public static synchronized void start(int port) {
        Object owner = System.getProperties().get("kedi.server");
        if (server != null && owner == STOPPER) return;
        if (owner instanceof Runnable) ((Runnable) owner).run();
        try {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        routes.clear();
        registerRoutes();
        server.createContext("/", LocalServer::serve);
        server.createContext("/static/", LocalServer::serveStatic);
        LocalServer.port = port;
        server.start();
        System.getProperties().put("kedi.server", STOPPER);
        System.out.println("LocalServer on http://localhost:" + port + "/");
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
        System.getProperties().remove("kedi.server", STOPPER);
    }

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> q = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return q;
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            try {
                String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8");
                String v = i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8");
                q.put(k, v);
            } catch (IOException e) {
                throw new IllegalArgumentException(e);
            }
        }
        return q;
    }

    private static void serve(HttpExchange ex) throws IOException {
        Map<String, Object> reply = new LinkedHashMap<>();
        try {
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            Map<String, String> query = parseQuery(ex.getRequestURI().getRawQuery());
            String body = new String(readAll(ex), StandardCharsets.UTF_8);
            Route route = routes.get(ex.getRequestMethod() + " " + path);
            if (route == null) throw new Reply(404, "no such endpoint: " + ex.getRequestMethod() + " " + path);
            checkSign(path, query, ex);
            Accounts.Account user = null;
            if (!route.open) {
                user = Accounts.byToken(ex.getRequestHeaders().getFirst("Authorization"));
                if (user == null) throw new Reply(CODE_TOKEN, "login expired, please sign in");
            }
            Object result = route.handler.handle(new Call(ex.getRequestMethod(), path, query, body, user));
            reply.put("code", 200);
            reply.put("msg", "ok");
            reply.put("data", result);
        } catch (Reply r) {
            reply.put("code", r.code);
            reply.put("msg", r.getMessage());
            reply.put("data", null);
        } catch (Exception e) {
            e.printStackTrace();
            reply.put("code", 500);
            reply.put("msg", String.valueOf(e));
            reply.put("data", null);
        }
        byte[] out = GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /** The pages of data.json's "pages" (the agreement...), served as HTML under static/, and the uploaded avatars. */
    private static void serveStatic(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring("/static/".length());
        JsonElement page = data().getAsJsonObject("pages").get(name);
        byte[] avatar = LoginRoutes.avatars.get(name);
        byte[] out = avatar != null ? avatar : (page == null ? "not found" : page.getAsString()).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", avatar != null ? "image/jpeg" : "text/html; charset=utf-8");
        ex.sendResponseHeaders(page == null && avatar == null ? 404 : 200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static byte[] readAll(HttpExchange ex) throws IOException {
        java.io.ByteArrayOutputStream bo = new java.io.ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = ex.getRequestBody().read(buf)) > 0) bo.write(buf, 0, n);
        return bo.toByteArray();
    }

    /** Recomputes utils/SignUtils' sign over the path (first segment dropped) and the query. */
    private static void checkSign(String path, Map<String, String> query, HttpExchange ex) {
        String time = ex.getRequestHeaders().getFirst("timestamp");
        String sign = ex.getRequestHeaders().getFirst("sign");
        if (time == null || sign == null) throw new Reply(403, "unsigned request");
        int slash = path.indexOf('/');
        String signPath = slash < 0 ? "" : path.substring(slash);
        Map<String, String[]> params = new HashMap<>();
        if (!path.toLowerCase().contains("adderrorlog")) {
            for (Map.Entry<String, String> e : query.entrySet()) params.put(e.getKey(), new String[]{e.getValue()});
        }
        if (!com.garroto.kedi.utils.SignUtils.sign(signPath, params, Long.parseLong(time)).equals(sign)) {
            throw new Reply(403, "bad sign");
        }
    }
}

// Stand-in for the app's backend (not available): a small HTTP server on the JDK's com.sun.net.httpserver
// with an in-memory Store. Every /api/<Entity>_<action> endpoint answers {"code":200,"msg":"","data":...}
// (another code with msg on error; -1 = nothing (more)); the user is the one whose session the `sessionId`
// header names. It also serves the files uploaded to it (/files/...), the pictures, sounds and clips it
// makes for AI work (/media/...), captcha images (/captcha/...) and plain HTML pages (/h5/...).
// Route groups: RoutesAccount, RoutesWork, RoutesWallet, RoutesExtractAndClone, RoutesShelfAndCards, each with `register(StandInServer)`.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public class StandInServer {

    /** An endpoint: returns the envelope's data, or throws {@link ApiError}. */
    public interface Route {
        Object handle(Req req) throws Exception;
    }

    /** An answer with another code than 200. */
    public static class ApiError extends RuntimeException {
        public final int code;

        public ApiError(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    public final Store store = new Store();
    private final Map<String, Route> routes = new LinkedHashMap<>();
    private final java.util.Set<String> open = new java.util.HashSet<>();
    private final HttpServer http;

    private StandInServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newFixedThreadPool(4));
        RoutesAccount.register(this);
        RoutesWork.register(this);
        RoutesWallet.register(this);
        RoutesExtractAndClone.register(this);
        RoutesShelfAndCards.register(this);
    }

    /** Starts a server on the port (0: any free one, see {@link #port()}). */
    public static StandInServer start(int port) throws IOException {
        System.setProperty("java.awt.headless", "true");
        StandInServer server = new StandInServer(port);
        server.http.start();
        return server;
    }

    public void stop() {
        http.stop(0);
        ((java.util.concurrent.ExecutorService) http.getExecutor()).shutdownNow();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** Registers an endpoint for signed-in users (others get code 401), e.g. route("/api/Member_myInfo", r -> ...). */
    public void route(String path, Route route) {
        routes.put(path, route);
    }

    /** Registers an endpoint that answers without sign-in too. */
    public void openRoute(String path, Route route) {
        routes.put(path, route);
        open.add(path);
    }

    public static void main(String[] args) throws IOException {
        StandInServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8321);
        System.out.println("[stand-in server] http://localhost:" + server.port() + " (" + server.routes.size() + " endpoints)");
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            Req req = new Req(ex, this);
            String path = req.path;
            if (path.startsWith("/api/")) {
                Route route = routes.get(path);
                Object data;
                int code = 200;
                String msg = "";
                try {
                    if (route == null) throw new ApiError(404, "no such endpoint: " + path);
                    if (!open.contains(path)) req.user();
                    data = route.handle(req);
                } catch (ApiError e) {
                    code = e.code;
                    msg = e.getMessage();
                    data = null;
                }
                Map<String, Object> envelope = new LinkedHashMap<>();
                envelope.put("code", code);
                envelope.put("msg", msg);
                envelope.put("data", data);
                String body = json(envelope);
                // Records keep the server's own URLs relative; they go out on the address the app used.
                for (String prefix : new String[]{"/files/", "/media/", "/h5/", "/captcha/"})
                    body = body.replace("\"" + prefix, "\"" + req.base + prefix);
                send(ex, 200, "application/json; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
            } else {
                Object[] file = Media.serve(this, req);
                if (file == null) send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                else send(ex, 200, (String) file[0], (byte[]) file[1]);
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** Writes maps, lists, strings, numbers, booleans and null as JSON. */
    public static String json(Object o) {
        if (o == null) return "null";
        if (o instanceof Number || o instanceof Boolean) return o.toString();
        if (o instanceof Map) {
            StringBuilder sb = new StringBuilder("{");
            for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet())
                sb.append(sb.length() > 1 ? "," : "").append(json(String.valueOf(e.getKey()))).append(':').append(json(e.getValue()));
            return sb.append('}').toString();
        }
        if (o instanceof Collection) {
            StringBuilder sb = new StringBuilder("[");
            for (Object e : (Collection<?>) o) sb.append(sb.length() > 1 ? "," : "").append(json(e));
            return sb.append(']').toString();
        }
        StringBuilder sb = new StringBuilder("\"");
        for (char c : o.toString().toCharArray()) {
            if (c == '"' || c == '\\') sb.append('\\').append(c);
            else if (c < 0x20) sb.append(String.format("\\u%04x", (int) c));
            else sb.append(c);
        }
        return sb.append('"').toString();
    }

    public static String enc(String s) {
        return URLEncoder.encode(s == null ? "" : s, StandardCharsets.UTF_8);
    }

    /** One request: its parameters (query, form or multipart fields), uploaded files and the signed-in user. */
    public static class Req {
        public final String method, path, base;
        public final Map<String, String> params = new LinkedHashMap<>();
        /** Uploaded files: field name -> {file name, bytes}. */
        public final Map<String, Object[]> files = new LinkedHashMap<>();
        public final Map<String, Object> user;

        Req(HttpExchange ex, StandInServer server) throws IOException {
            method = ex.getRequestMethod();
            URI uri = ex.getRequestURI();
            path = uri.getPath();
            String host = ex.getRequestHeaders().getFirst("Host");
            base = "http://" + (host != null ? host : "localhost:" + server.port());
            parseQuery(uri.getRawQuery());
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/form-data")) parseMultipart(body, type.substring(type.indexOf("boundary=") + 9));
            else if (body.length > 0) parseQuery(new String(body, StandardCharsets.UTF_8));
            user = server.store.sessionUser(ex.getRequestHeaders().getFirst("sessionId"));
        }

        private void parseQuery(String q) {
            if (q == null || q.isEmpty()) return;
            for (String pair : q.split("&")) {
                int i = pair.indexOf('=');
                String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), StandardCharsets.UTF_8);
                params.put(k, i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
            }
        }

        private void parseMultipart(byte[] body, String boundary) {
            String text = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : text.split("--" + java.util.regex.Pattern.quote(boundary))) {
                int split = part.indexOf("\r\n\r\n");
                if (split < 0) continue;
                String head = part.substring(0, split);
                String content = part.substring(split + 4, Math.max(split + 4, part.length() - 2));
                String name = attr(head, "name"), fileName = attr(head, "filename");
                if (name == null) continue;
                byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
                if (fileName != null) files.put(name, new Object[]{new String(fileName.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8), bytes});
                else params.put(name, new String(bytes, StandardCharsets.UTF_8));
            }
        }

        private static String attr(String head, String key) {
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
            return m.find() ? m.group(1) : null;
        }

        public String str(String key) {
            String v = params.get(key);
            return v == null ? "" : v;
        }

        /** A required parameter. */
        public String need(String key) {
            String v = params.get(key);
            if (v == null || v.trim().isEmpty()) throw new ApiError(400, "缺少参数 " + key);
            return v;
        }

        public long num(String key, long dflt) {
            String v = params.get(key);
            if (v == null || v.isEmpty() || v.equals("null")) return dflt;
            try {
                return (long) Double.parseDouble(v);
            } catch (NumberFormatException e) {
                throw new ApiError(400, "参数错误 " + key);
            }
        }

        /** The signed-in user; without a valid session the answer is code 401. */
        public Map<String, Object> user() {
            if (user == null) throw new ApiError(401, "请先登录");
            return user;
        }

        public long userId() {
            return ((Number) user().get("userId")).longValue();
        }
    }
}

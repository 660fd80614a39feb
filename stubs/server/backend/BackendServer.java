// Stand-in for the shop backend (stubs/, not the real server): a small HTTP server on 127.0.0.1 that
// answers the app's endpoints from an in-memory Store. Each area of endpoints is a class named
// *Endpoints in this package with a static install(BackendServer) that adds its routes with on(...);
// start() finds and installs them all, so a new area needs no change here.
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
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
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BackendServer {

    /** One endpoint: gets the request, returns what goes into the answer's body (or throws a Failure). */
    public interface Handler {
        Object handle(Request request) throws Exception;
    }

    /** An answer with a code other than 200: {code, message}. */
    public static class Failure extends RuntimeException {
        public final int code;

        public Failure(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** An answer written as it is, outside the {code, message, body} envelope (bytes as a JPEG/PNG file). */
    public static class Raw {
        public final Object json;

        public Raw(Object json) {
            this.json = json;
        }
    }

    /** What an endpoint gets: method, path, the path after a prefix, parameters, JSON body, headers. */
    public static class Request {
        public String method;
        public String path;
        /** The part of the path after the route's prefix ("" for an exact route). */
        public String tail = "";
        public final Map<String, String> query = new LinkedHashMap<String, String>();
        /** Form fields of a url-encoded or multipart body. */
        public final Map<String, String> form = new LinkedHashMap<String, String>();
        /** Files of a multipart body, by field name, in the order sent (a field may repeat). */
        public final Map<String, List<byte[]>> files = new LinkedHashMap<String, List<byte[]>>();
        /** The body parsed as JSON (object or array), when it is JSON. */
        public Object json;
        /** Header names in lower case. */
        public final Map<String, String> headers = new LinkedHashMap<String, String>();

        /** A query parameter, else a form field; null when neither was sent. */
        public String param(String name) {
            return query.containsKey(name) ? query.get(name) : form.get(name);
        }
    }

    private static class Route {
        final String method;
        final String path;
        final Handler handler;

        Route(String method, String path, Handler handler) {
            this.method = method;
            this.path = path;
            this.handler = handler;
        }
    }

    public final Store store = new Store();
    private final List<Route> routes = new ArrayList<Route>();
    private HttpServer server;
    private ExecutorService executor;

    /**
     * Adds a route. method is GET, POST, PUT, DELETE or "*"; a path ending in "/" is a prefix (the
     * rest of the request path becomes Request.tail). Exact paths win over prefixes, longer
     * prefixes over shorter ones.
     */
    public BackendServer on(String method, String pathOrPrefix, Handler handler) {
        routes.add(new Route(method, pathOrPrefix, handler));
        return this;
    }

    /** Starts on a free loopback port, installs every *Endpoints class, then loads the seed file if given. */
    public BackendServer start(File seedOrNull) throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.createContext("/", this::serve);
        installAreas();
        if (seedOrNull != null) {
            String text = new String(Files.readAllBytes(seedOrNull.toPath()), StandardCharsets.UTF_8);
            store.load(JSON.parseObject(text.replace("${base}", base())));
        }
        server.start();
        return this;
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
        }
    }

    /** "http://127.0.0.1:PORT", the app's MAIN_URL. */
    public String base() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private void installAreas() throws Exception {
        File dir = new File(BackendServer.class.getResource("BackendServer.class").toURI()).getParentFile();
        String[] names = dir.list();
        Arrays.sort(names);
        for (String name : names) {
            if (name.endsWith("Endpoints.class") && !name.contains("$")) {
                Class<?> area = Class.forName("backend." + name.substring(0, name.length() - ".class".length()));
                area.getMethod("install", BackendServer.class).invoke(null, this);
            }
        }
    }

    private Route route(Request request) {
        Route best = null;
        for (Route r : routes) {
            if (!r.method.equals("*") && !r.method.equalsIgnoreCase(request.method)) {
                continue;
            }
            if (r.path.equals(request.path)) {
                return r;
            }
            if (r.path.endsWith("/") && request.path.startsWith(r.path)
                    && (best == null || r.path.length() > best.path.length())) {
                best = r;
            }
        }
        return best;
    }

    private void serve(HttpExchange exchange) throws IOException {
        int status = 200;
        Object answer;
        try {
            Request request = read(exchange);
            Route r = route(request);
            if (r == null) {
                status = 404;
                answer = envelope(404, "没有这个接口: " + request.method + " " + request.path, null);
            } else {
                if (r.path.endsWith("/")) {
                    request.tail = request.path.substring(r.path.length());
                }
                Object body = r.handler.handle(request);
                answer = body instanceof Raw ? ((Raw) body).json : envelope(200, "成功", body);
            }
        } catch (Failure f) {
            answer = envelope(f.code, f.getMessage(), null);
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            answer = envelope(500, String.valueOf(e), null);
        }
        boolean file = answer instanceof byte[];
        // plain JSON: an object met twice (a recipe's ingredient in its list and its map) is written twice, not as a
        // {"$ref": ...} that the app, which parses only the body, cannot follow
        byte[] bytes = file ? (byte[]) answer
                : JSON.toJSONString(answer, SerializerFeature.DisableCircularReferenceDetect).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", file ? "image/*" : "application/json;charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static JSONObject envelope(int code, String message, Object body) {
        JSONObject o = new JSONObject(true);
        o.put("code", code);
        o.put("message", message);
        if (body != null) {
            o.put("body", body);
        }
        return o;
    }

    private static Request read(HttpExchange exchange) throws IOException {
        Request request = new Request();
        request.method = exchange.getRequestMethod();
        request.path = exchange.getRequestURI().getPath();
        parseForm(exchange.getRequestURI().getRawQuery(), request.query);
        for (Map.Entry<String, List<String>> h : exchange.getRequestHeaders().entrySet()) {
            request.headers.put(h.getKey().toLowerCase(), h.getValue().isEmpty() ? "" : h.getValue().get(0));
        }
        byte[] body = readAll(exchange.getRequestBody());
        String type = request.headers.containsKey("content-type") ? request.headers.get("content-type") : "";
        String text = new String(body, StandardCharsets.UTF_8).trim();
        if (type.startsWith("multipart/form-data")) {
            parseMultipart(body, type.substring(type.indexOf("boundary=") + "boundary=".length()), request);
        } else if (type.contains("json") || text.startsWith("{") || text.startsWith("[")) {
            request.json = text.isEmpty() ? null : JSON.parse(text);
        } else {
            parseForm(text, request.form);
        }
        return request;
    }

    private static void parseForm(String encoded, Map<String, String> into) throws IOException {
        if (encoded == null || encoded.isEmpty()) {
            return;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }

    /** Splits a multipart body at the boundary: parts with a filename go to files, the others to form. */
    private static void parseMultipart(byte[] body, String boundary, Request request) {
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + boundary.replace("\"", ""))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0) {
                continue;
            }
            String head = part.substring(0, headerEnd);
            String content = part.substring(headerEnd + 4, Math.max(headerEnd + 4, part.length() - 2));
            String name = headerValue(head, "name");
            if (name == null) {
                continue;
            }
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (headerValue(head, "filename") != null) {
                request.files.computeIfAbsent(name, k -> new ArrayList<byte[]>()).add(bytes);
            } else {
                request.form.put(name, new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    private static String headerValue(String head, String key) {
        int i = head.indexOf(" " + key + "=\"");
        if (i < 0) {
            i = head.indexOf(";" + key + "=\"");
        }
        if (i < 0) {
            return null;
        }
        int start = i + key.length() + 3;
        return head.substring(start, head.indexOf('"', start));
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** Runs the server on its own: java backend.BackendServer [seed.json]; prints base(). */
    public static void main(String[] args) throws Exception {
        File seed = new File(args.length > 0 ? args[0] : "stubs/server/seed.json");
        BackendServer server = new BackendServer().start(seed.exists() ? seed : null);
        System.out.println(server.base());
    }
}

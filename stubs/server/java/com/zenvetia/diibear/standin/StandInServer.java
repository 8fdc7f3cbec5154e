package com.zenvetia.diibear.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the school's backend (the Django server behind "/api/..." and "/jwt-token-auth/"),
 * which cannot be had. A small JDK HTTP server on 127.0.0.1 that answers each "METHOD /path/" from
 * route data and records every request it gets. The app reaches it when the stored setting
 * "debugUrlKey" holds its base URL (AppDirs.serverUrl reads it).
 *
 * <p>Route data: one JSON file per part under stubs/server/routes (or the directory given as
 * second argument / system property "standin.routes"; also the classpath folder "standin/routes"):
 * <pre>
 * { "part": "...", "routes": [
 *   { "method": "POST", "path": "/jwt-token-auth/", "when": {"password": "..."},
 *     "status": 400, "body": {"non_field_errors": ["..."]} },
 *   { "method": "GET", "path": "/api/menu/{ids}/", "status": 200, "body": {...},
 *     "headers": {"Set-Cookie": "csrftoken=..."} } ] }
 * </pre>
 * A "{name}" path segment matches any one segment; "when" lists request fields (query, form or
 * top-level JSON body fields) that must hold the given values; "body" is sent as JSON, "text" as
 * plain text. The first route that matches answers: routes a test adds come before the files'
 * routes, later additions first; of two files' first matches, the one with fewer "{name}"
 * segments answers, else the earlier file's. Anything unmatched gets 404 {"detail": "Not found."}.
 *
 * <p>An answer gives back what the request named: in a text, or in a JSON body's string, "{$name}" stands
 * for the value of the route's "{name}" path segment, else of the request field "name" (empty when
 * there is none); a string that is only "{$name}" becomes the value itself (a number, object or list
 * stays one). "{$n}" is how many requests the route has answered, this one included. A route with
 * "keep": "list" keeps each request's fields (with its path segments and its "n") in that list; in a
 * body, a list element {"$take": "list", ...} stands for one copy of the rest of that object per kept
 * request, its "{$name}"s taken from that request, and empties the list.
 *
 * <p>It also stands in for Qiniu's upload host (the app's setting "uploadHostKey" holds this
 * server's "host:port"): a multipart form POST to "/" (fields token, key, file) is Qiniu's form
 * upload; the file's bytes are kept under the key ({@link #upload}) and the answer is
 * {"key": ..., "hash": ...}, the hash being Qiniu's etag of a file of one block (0x16 + SHA-1).
 * The same POST without a token field is an S3 form post (the "action" of an s3-info answer): the
 * file is kept under its key and the answer is S3's default, 204 with no body. "{base_url}" in a
 * route's body stands for this server's base URL (an s3-info answer names it as its action).
 *
 * <p>Start: {@code StandInServer.main(port, routesDir)} (port 0 picks a free one; it prints the
 * base URL), or in-process: {@link #start(int)} / {@link #shared()}, {@link #add}, {@link #requests()}.
 */
public class StandInServer {

    private static StandInServer shared;

    private final HttpServer server;
    private final List<Route> fileRoutes = new ArrayList<>();
    private final List<Route> addedRoutes = new CopyOnWriteArrayList<>();
    private final List<Recorded> requests = new CopyOnWriteArrayList<>();
    private final Map<String, byte[]> uploads = new ConcurrentHashMap<>();
    private final Map<String, List<Map<String, String>>> kept = new ConcurrentHashMap<>();

    private StandInServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in-server");
            t.setDaemon(true);
            return t;
        }));
        server.createContext("/", this::handle);
    }

    /**
     * Starts a server on 127.0.0.1 (port 0: any free port) with the route files loaded.
     */
    public static StandInServer start(int port) throws IOException {
        StandInServer s = new StandInServer(port);
        s.loadRoutes();
        s.server.start();
        return s;
    }

    /**
     * One server for the whole test run, started on first use (tests point "debugUrlKey" at its
     * baseUrl before the app reads the setting; AppDirs reads it once).
     */
    public static synchronized StandInServer shared() {
        if (shared == null) {
            try {
                shared = start(0);
            } catch (IOException e) {
                throw new IllegalStateException("stand-in server did not start", e);
            }
        }
        return shared;
    }

    public static void main(String[] args) throws IOException {
        if (args.length > 1) {
            System.setProperty("standin.routes", args[1]);
        }
        StandInServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("stand-in server: " + s.baseUrl() + " (" + s.fileRoutes.size() + " routes)");
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    // ---------------------------------------------------------------- routes

    /**
     * Adds a route for this run; it is tried before the route files. body: JSON text (an object or
     * array), else sent as plain text.
     */
    public Route add(String method, String path, int status, String body) {
        String t = body == null ? "" : body.trim();
        Route route = new Route(method, path, status, body, t.startsWith("{") || t.startsWith("["));
        addedRoutes.add(0, route);
        return route;
    }

    /**
     * Drops the routes added by add() and the recorded requests.
     */
    public void reset() {
        addedRoutes.clear();
        requests.clear();
        kept.clear();
    }

    private void loadRoutes() throws IOException {
        List<File> dirs = new ArrayList<>();
        String property = System.getProperty("standin.routes");
        dirs.add(new File(property != null ? property : "stubs/server/routes"));
        URL resource = StandInServer.class.getClassLoader() != null
                ? StandInServer.class.getClassLoader().getResource("standin/routes") : null;
        if (resource != null && "file".equals(resource.getProtocol())) {
            try {
                dirs.add(new File(resource.toURI()));
            } catch (URISyntaxException ignored) {
            }
        }
        for (File dir : dirs) {
            File[] files = dir.listFiles((d, name) -> name.endsWith(".json"));
            if (files == null) {
                continue;
            }
            Arrays.sort(files);
            for (File file : files) {
                String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
                JsonObject data = JsonParser.parseString(text).getAsJsonObject();
                for (JsonElement e : data.getAsJsonArray("routes")) {
                    Route route = Route.fromJson(e.getAsJsonObject());
                    route.file = file.getName();
                    fileRoutes.add(route);
                }
            }
            if (!fileRoutes.isEmpty()) {
                break;
            }
        }
    }

    // ---------------------------------------------------------------- requests

    /**
     * The bytes that Qiniu's form upload stored under this key, or null.
     */
    public byte[] upload(String key) {
        return uploads.get(key);
    }

    /**
     * Every request received so far, oldest first.
     */
    public List<Recorded> requests() {
        return new ArrayList<>(requests);
    }

    /**
     * The latest request with this method and path (query left off), or null.
     */
    public Recorded last(String method, String path) {
        for (int i = requests.size() - 1; i >= 0; i--) {
            Recorded r = requests.get(i);
            if (r.method.equalsIgnoreCase(method) && r.path.equals(path)) {
                return r;
            }
        }
        return null;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            Recorded request = record(exchange);
            requests.add(request);
            Route route = find(request);
            byte[] body;
            int status;
            if (request.file != null && "/".equals(request.path) && route == null) {
                String key = request.fields.get("key");
                uploads.put(key, request.file);
                JsonObject answer = new JsonObject();
                answer.addProperty("key", key);
                answer.addProperty("hash", etag(request.file));
                // Only whether a token field is present is looked at. Qiniu itself decodes the
                // upload token, refuses a bad or expired one with 401, and shapes its answer by
                // the token's returnBody policy. Here any token gets 200 with just key and hash.
                boolean qiniu = request.fields.containsKey("token");
                // A post without a token is stored with no policy or signature check. S3 checks
                // both and refuses a post that fails them with 403.
                status = qiniu ? 200 : 204;
                body = qiniu ? answer.toString().getBytes(StandardCharsets.UTF_8) : new byte[0];
                exchange.getResponseHeaders().set("Content-Type", "application/json");
            } else if (route == null) {
                status = 404;
                body = "{\"detail\": \"Not found.\"}".getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json");
            } else {
                status = route.status;
                body = answer(route, request).getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type",
                        route.json ? "application/json" : "text/plain; charset=utf-8");
                for (Map.Entry<String, String> h : route.headers.entrySet()) {
                    exchange.getResponseHeaders().add(h.getKey(), h.getValue());
                }
            }
            exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
            if (body.length > 0) {
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
        } finally {
            exchange.close();
        }
    }

    /**
     * The route's body for this request: "{base_url}" and "{$name}" filled in, and in JSON "$take".
     */
    private String answer(Route route, Recorded request) {
        String body = route.body.replace("{base_url}", baseUrl());
        Map<String, String> values = new LinkedHashMap<>(request.fields);
        String[] parts = request.path.split("/", -1);
        for (int i = 0; i < route.segments.length; i++) {
            String s = route.segments[i];
            if (Route.variable(s)) {
                values.put(s.substring(1, s.length() - 1), parts[i]);
            }
        }
        values.put("n", String.valueOf(route.answered.incrementAndGet()));
        if (route.keep != null) {
            kept.computeIfAbsent(route.keep, k -> new CopyOnWriteArrayList<>()).add(values);
        }
        if (!route.json) {
            return fillText(body, values);
        }
        return body.contains("$") ? fill(JsonParser.parseString(body), values).toString() : body;
    }

    private static String fillText(String text, Map<String, String> values) {
        for (Map.Entry<String, String> v : values.entrySet()) {
            text = text.replace("{$" + v.getKey() + "}", v.getValue());
        }
        return text.replaceAll("\\{\\$[A-Za-z0-9_.]+}", "");
    }

    private JsonElement fill(JsonElement e, Map<String, String> values) {
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            String text = e.getAsString();
            if (text.startsWith("{$") && text.endsWith("}") && text.indexOf('{', 1) < 0) {
                String value = values.getOrDefault(text.substring(2, text.length() - 1), "");
                if (value.matches("-?(0|[1-9][0-9]*)(\\.[0-9]+)?")) {
                    return new JsonPrimitive(new java.math.BigDecimal(value));
                }
                if (value.startsWith("{") || value.startsWith("[")) {
                    try {
                        return JsonParser.parseString(value);
                    } catch (RuntimeException notJson) {
                        // a plain text: a string
                    }
                }
                return new JsonPrimitive(value);
            }
            return new JsonPrimitive(fillText(text, values));
        }
        if (e.isJsonArray()) {
            JsonArray filled = new JsonArray();
            for (JsonElement item : e.getAsJsonArray()) {
                if (item.isJsonObject() && item.getAsJsonObject().has("$take")) {
                    JsonObject template = item.getAsJsonObject().deepCopy();
                    List<Map<String, String>> list = kept.remove(template.remove("$take").getAsString());
                    for (Map<String, String> keptValues : list == null ? List.<Map<String, String>>of() : list) {
                        Map<String, String> itemValues = new LinkedHashMap<>(values);
                        itemValues.putAll(keptValues);
                        filled.add(fill(template, itemValues));
                    }
                } else {
                    filled.add(fill(item, values));
                }
            }
            return filled;
        }
        if (e.isJsonObject()) {
            JsonObject filled = new JsonObject();
            for (Map.Entry<String, JsonElement> m : e.getAsJsonObject().entrySet()) {
                filled.add(m.getKey(), fill(m.getValue(), values));
            }
            return filled;
        }
        return e;
    }

    private Route find(Recorded request) {
        for (Route r : addedRoutes) {
            if (r.matches(request)) {
                return r;
            }
        }
        // each file's first match; one with fewer "{name}" segments beats an earlier file's
        // (home's /api/invoice/homereminder/ is not finance's /api/invoice/{id}/)
        Route best = null;
        for (Route r : fileRoutes) {
            if (r.matches(request) && (best == null
                    || !r.file.equals(best.file) && r.variableSegments() < best.variableSegments())) {
                best = r;
            }
        }
        return best;
    }

    private static Recorded record(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                bytes.write(buf, 0, n);
            }
        }
        Map<String, List<String>> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        for (Map.Entry<String, List<String>> h : exchange.getRequestHeaders().entrySet()) {
            headers.put(h.getKey(), new ArrayList<>(h.getValue()));
        }
        String body = new String(bytes.toByteArray(), StandardCharsets.UTF_8);
        String query = exchange.getRequestURI().getRawQuery();
        Map<String, String> fields = new LinkedHashMap<>();
        parseForm(query, fields);
        List<String> type = headers.get("Content-Type");
        String contentType = type == null || type.isEmpty() ? "" : type.get(0);
        Map<String, byte[]> files = new LinkedHashMap<>();
        if (contentType.startsWith("multipart/form-data")) {
            parseMultipart(bytes.toByteArray(),
                    contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", ""), fields, files);
        } else if (contentType.startsWith("application/x-www-form-urlencoded")) {
            parseForm(body, fields);
        } else if (contentType.startsWith("application/json") && !body.trim().isEmpty()) {
            try {
                JsonElement json = JsonParser.parseString(body);
                if (json.isJsonObject()) {
                    for (Map.Entry<String, JsonElement> e : json.getAsJsonObject().entrySet()) {
                        JsonElement v = e.getValue();
                        fields.put(e.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
                    }
                }
            } catch (RuntimeException ignored) {
                // not JSON after all: kept only as the raw body
            }
        }
        return new Recorded(exchange.getRequestMethod(), exchange.getRequestURI().getPath(), query,
                Collections.unmodifiableMap(headers), body, Collections.unmodifiableMap(fields),
                Collections.unmodifiableMap(files));
    }

    /**
     * Puts the text parts of a multipart body into fields and the parts that carry a filename into
     * files, by part name.
     */
    private static void parseMultipart(byte[] body, String boundary, Map<String, String> fields,
                                       Map<String, byte[]> files) {
        byte[] delimiter = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1), 0);
        while (start >= 0) {
            int headersStart = start + delimiter.length; // past "--boundary\r\n"
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
            int end = headersEnd < 0 ? -1 : indexOf(body, delimiter, headersEnd + 4);
            if (end < 0) {
                break;
            }
            String partHeaders = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headersEnd + 4, end);
            String name = headerParam(partHeaders, "name");
            if (headerParam(partHeaders, "filename") != null) {
                files.put(name, content);
            } else if (name != null) {
                fields.put(name, new String(content, StandardCharsets.UTF_8));
            }
            start = end + 2;
        }
    }

    private static String headerParam(String headers, String param) {
        int at = headers.indexOf("; " + param + "=\"");
        if (at < 0) {
            return null;
        }
        int from = at + param.length() + 4;
        return headers.substring(from, headers.indexOf('"', from));
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    /**
     * Qiniu's etag of a file up to one 4 MB block: URL-safe Base64 of 0x16 followed by its SHA-1.
     */
    private static String etag(byte[] data) {
        // The hash always takes the single-block form, whatever the size. Qiniu hashes a file over
        // 4 MB differently: 0x96 followed by the SHA-1 of its blocks' SHA-1s. So for larger
        // uploads this hash differs from Qiniu's.
        try {
            byte[] sha1 = MessageDigest.getInstance("SHA-1").digest(data);
            byte[] tagged = new byte[sha1.length + 1];
            tagged[0] = 0x16;
            System.arraycopy(sha1, 0, tagged, 1, sha1.length);
            return Base64.getUrlEncoder().encodeToString(tagged);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void parseForm(String text, Map<String, String> into) throws IOException {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }

    /**
     * One answer: method, path pattern, the request fields it needs, and what it sends back.
     */
    public static final class Route {
        final String method;
        final String[] segments;
        final int status;
        final String body;
        final boolean json;
        final Map<String, String> when = new LinkedHashMap<>();
        final Map<String, String> headers = new LinkedHashMap<>();
        /** how many requests it has answered */
        final AtomicInteger answered = new AtomicInteger();
        /** the list its requests are kept in ("keep"), or null */
        String keep;
        /** the route file it came from (null for a test's own route) */
        String file;

        Route(String method, String path, int status, String body, boolean json) {
            this.method = method.toUpperCase();
            this.segments = path.split("/", -1);
            this.status = status;
            this.body = body == null ? "" : body;
            this.json = json;
        }

        static Route fromJson(JsonObject o) {
            String body = o.has("body") ? o.get("body").toString()
                    : o.has("text") ? o.get("text").getAsString() : "";
            Route r = new Route(o.get("method").getAsString(), o.get("path").getAsString(),
                    o.has("status") ? o.get("status").getAsInt() : 200, body, o.has("body"));
            if (o.has("when")) {
                for (Map.Entry<String, JsonElement> e : o.getAsJsonObject("when").entrySet()) {
                    r.when(e.getKey(), e.getValue().getAsString());
                }
            }
            if (o.has("keep")) {
                r.keep = o.get("keep").getAsString();
            }
            if (o.has("headers")) {
                for (Map.Entry<String, JsonElement> e : o.getAsJsonObject("headers").entrySet()) {
                    r.header(e.getKey(), e.getValue().getAsString());
                }
            }
            return r;
        }

        /**
         * Answers only requests whose field (query, form or JSON body) has this value.
         */
        public Route when(String field, String value) {
            when.put(field, value);
            return this;
        }

        /**
         * A header sent with the answer.
         */
        public Route header(String name, String value) {
            headers.put(name, value);
            return this;
        }

        /** A "{name}" segment, which matches any one segment. */
        static boolean variable(String segment) {
            return segment.startsWith("{") && segment.endsWith("}");
        }

        int variableSegments() {
            int count = 0;
            for (String s : segments) {
                count += variable(s) ? 1 : 0;
            }
            return count;
        }

        boolean matches(Recorded request) {
            if (!method.equals(request.method.toUpperCase())) {
                return false;
            }
            String[] parts = request.path.split("/", -1);
            if (parts.length != segments.length) {
                return false;
            }
            for (int i = 0; i < parts.length; i++) {
                String s = segments[i];
                boolean variable = variable(s) && !parts[i].isEmpty();
                if (!variable && !s.equals(parts[i])) {
                    return false;
                }
            }
            for (Map.Entry<String, String> w : when.entrySet()) {
                if (!w.getValue().equals(request.fields.get(w.getKey()))) {
                    return false;
                }
            }
            return true;
        }
    }

    /**
     * A request as the server got it.
     */
    public static final class Recorded {
        public final String method;
        /** the path without the query */
        public final String path;
        /** the raw query, or null */
        public final String query;
        /** by name, case-insensitive */
        public final Map<String, List<String>> headers;
        public final String body;
        /** query, form, multipart text and top-level JSON body fields */
        public final Map<String, String> fields;
        /** the bytes of a multipart body's (last) file part, or null */
        public final byte[] file;
        /** a multipart body's file parts, by part name */
        public final Map<String, byte[]> files;

        Recorded(String method, String path, String query, Map<String, List<String>> headers,
                 String body, Map<String, String> fields, Map<String, byte[]> files) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.headers = headers;
            this.body = body;
            this.fields = fields;
            this.files = files;
            byte[] last = null;
            for (byte[] f : files.values()) {
                last = f;
            }
            this.file = last;
        }

        /**
         * The first value of this header, or null.
         */
        public String header(String name) {
            List<String> values = headers.get(name);
            return values == null || values.isEmpty() ? null : values.get(0);
        }

        @Override
        public String toString() {
            return method + " " + path + (query != null ? "?" + query : "");
        }
    }
}

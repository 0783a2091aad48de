// Stand-in for the app's backend (api/web/..., api/oauth/..., oauth/...): a loopback HTTP server with in-memory state, see README.
package com.bratevo.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * Answers every call in the envelope the app's BaseResult reads: {"code":200,"message":..,"data":..};
 * a refused call keeps HTTP 200 and carries its own code and message (406 also "date" and "reason").
 * Parameters are read alike from the query and from a form or JSON body; the caller is the owner of
 * the ticket sent as "ticket" or header "pub_ticket", else the signed-in "uid" / header "pub_uid".
 */
public class BackendServer {

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    /** What a route answers with: data for the envelope, or raw bytes with their content type. */
    public interface Route {
        Object handle(Req r);
    }

    /** A refused call. */
    public static class Fail extends RuntimeException {
        final int code;
        final Map<String, Object> extra = new LinkedHashMap<>();

        public Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** Raw bytes answered as they are (the captcha image, uploaded files). */
    static class Bytes {
        final String type;
        final byte[] body;

        Bytes(String type, byte[] body) {
            this.type = type;
            this.body = body;
        }
    }

    /** One file of a multipart body: its field name, file name, content type and bytes. */
    static class Part {
        final String name, filename, type;
        final byte[] body;

        Part(String name, String filename, String type, byte[] body) {
            this.name = name;
            this.filename = filename;
            this.type = type;
            this.body = body;
        }
    }

    public class Req {
        final String path;
        final Map<String, String> params = new HashMap<>();
        final List<Part> parts = new ArrayList<>();
        final HttpExchange ex;

        Req(HttpExchange ex, String path) {
            this.ex = ex;
            this.path = path;
        }

        String str(String name) {
            String v = params.get(name);
            return v == null || v.isEmpty() || v.equals("null") ? null : v;
        }

        String str(String name, String def) {
            String v = str(name);
            return v == null ? def : v;
        }

        long num(String name) {
            try {
                return Long.parseLong(str(name, "0").trim());
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        int integer(String name) {
            return (int) num(name);
        }

        boolean bool(String name) {
            String v = str(name, "false");
            return v.equals("true") || v.equals("1");
        }

        boolean isGet() {
            return ex.getRequestMethod().equals("GET");
        }

        String header(String name) {
            String v = ex.getRequestHeaders().getFirst(name);
            return v == null || v.isEmpty() ? null : v;
        }

        /** The signed-in caller: by ticket when one is sent, else by uid when that user holds a ticket. */
        long me() {
            String ticket = str("ticket", header("pub_ticket"));
            if (ticket != null) {
                Long uid = store.tickets.get(ticket);
                if (uid == null) throw new Fail(401, "登录已过期，请重新登录");
                return uid;
            }
            long uid = num("uid");
            if (uid == 0 && header("pub_uid") != null) uid = Long.parseLong(header("pub_uid"));
            if (uid == 0 || !store.tickets.containsValue(uid)) throw new Fail(401, "请先登录");
            return uid;
        }
    }

    private final Map<String, Route> routes = new HashMap<>();
    private final HttpServer http;
    public final Store store = new Store();

    /** A server on 127.0.0.1 at the given port (0 = any free port); call start(). */
    public BackendServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
        AccountRoutes.register(this);
        RoomRoutes.register(this);
        ShopRoutes.register(this);
    }

    /** A path ending in "/*" answers every path under it (the uploaded files). */
    void on(String path, Route route) {
        routes.put(path, route);
    }

    public BackendServer start() {
        http.start();
        return this;
    }

    public void stop() {
        http.stop(0);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The base URL the app's setting points at, ending in "/". */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    private void serve(HttpExchange ex) throws IOException {
        // a path starting "//" (the app's web host ends in "/" and its pages start with "/") reads as a host
        URI uri = ex.getRequestURI();
        String path = ((uri.getScheme() == null && uri.getAuthority() != null ? uri.getAuthority() : "")
                + uri.getPath()).replaceAll("^/+|/+$", "");
        Req r = new Req(ex, path);
        parse(ex.getRequestURI().getRawQuery(), r.params);
        byte[] in = ex.getRequestBody().readAllBytes();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (type.startsWith("application/json")) {
            try {
                JsonElement json = JsonParser.parseString(new String(in, StandardCharsets.UTF_8));
                if (json.isJsonObject()) json.getAsJsonObject().entrySet().forEach(e -> r.params.put(e.getKey(),
                        e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString()));
            } catch (RuntimeException e) {
                // not a JSON object: only the query counts
            }
        } else if (type.startsWith("multipart/form-data")) {
            multipart(in, type, r);
        } else {
            parse(new String(in, StandardCharsets.UTF_8), r.params);
        }
        Route route = routes.get(path);
        if (route == null && path.contains("/")) route = routes.get(path.substring(0, path.lastIndexOf('/')) + "/*");
        if (route == null && path.matches("(rule|app|modules|h5)/.*")) {
            // the web pages the app opens under the base URL: a plain page each
            send(ex, 200, "text/html; charset=utf-8",
                    ("<html><body><h1>" + path + "</h1></body></html>").getBytes(StandardCharsets.UTF_8));
            return;
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        int status = 200;
        if (route == null) {
            status = 404;
            answer.put("code", 404);
            answer.put("message", "no such endpoint: " + path);
        } else {
            try {
                Object data;
                synchronized (store) {
                    data = route.handle(r);
                }
                if (data instanceof Bytes) {
                    send(ex, 200, ((Bytes) data).type, ((Bytes) data).body);
                    return;
                }
                answer.put("code", 200);
                answer.put("message", "success");
                answer.put("data", data);
            } catch (Fail f) {
                answer.put("code", f.code);
                answer.put("message", f.getMessage());
                answer.putAll(f.extra);
            } catch (RuntimeException e) {
                e.printStackTrace();
                answer.put("code", 500);
                answer.put("message", "服务器错误: " + e);
            }
        }
        // an answer is the state of now: a client that allows stale answers (max-stale) still gets the present one
        ex.getResponseHeaders().set("Cache-Control", "no-store");
        send(ex, status, "application/json; charset=utf-8", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static void parse(String query, Map<String, String> into) {
        if (query == null || query.isEmpty()) return;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq <= 0) continue;
            into.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    /** A multipart/form-data body: file parts go to the request's parts, plain fields to its params. */
    private static void multipart(byte[] in, String type, Req r) {
        int at = type.indexOf("boundary=");
        if (at < 0) return;
        String boundary = type.substring(at + 9).split(";")[0].trim().replace("\"", "");
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(in, delimiter, 0);
        while (start >= 0) {
            int from = start + delimiter.length;
            if (from + 1 < in.length && in[from] == '-' && in[from + 1] == '-') break; // the closing delimiter
            int headEnd = indexOf(in, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), from);
            int next = indexOf(in, delimiter, from);
            if (headEnd < 0 || next < 0 || headEnd > next) break;
            String head = new String(in, from, headEnd - from, StandardCharsets.UTF_8);
            int end = next - 2 >= headEnd + 4 ? next - 2 : headEnd + 4; // the CRLF before the delimiter belongs to it
            byte[] body = Arrays.copyOfRange(in, headEnd + 4, end);
            String name = null, filename = null, partType = null;
            for (String line : head.split("\r\n")) {
                String lower = line.toLowerCase();
                if (lower.startsWith("content-disposition:")) {
                    name = attribute(line, "name");
                    filename = attribute(line, "filename");
                } else if (lower.startsWith("content-type:")) {
                    partType = line.substring(line.indexOf(':') + 1).trim();
                }
            }
            if (filename != null) r.parts.add(new Part(name, filename, partType, body));
            else if (name != null) r.params.putIfAbsent(name, new String(body, StandardCharsets.UTF_8));
            start = next;
        }
    }

    private static String attribute(String header, String name) {
        Matcher m = Pattern.compile("(?:^|[;\\s])" + name + "=\"([^\"]*)\"").matcher(header);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] in, byte[] what, int from) {
        outer:
        for (int i = Math.max(0, from); i <= in.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) if (in[i + j] != what[j]) continue outer;
            return i;
        }
        return -1;
    }

    /**
     * The payloads the app DES-decrypts (client/init, gift/send): JSON, DES with the key given as
     * -Dbackend.desKey (8+ bytes, the same as the app's DesCipher), Base64. The app's DesCipher holds
     * no key here and throws on any text, so without that setting these answers carry no data.
     */
    static String seal(Object data) {
        String key = System.getProperty("backend.desKey", "");
        if (key.isEmpty()) return null;
        try {
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES")
                    .generateSecret(new DESKeySpec(key.getBytes(StandardCharsets.UTF_8))));
            return Base64.getEncoder().encodeToString(cipher.doFinal(GSON.toJson(data).getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the server with its demo users and rooms: args [port], default 8090. */
    public static void main(String[] args) throws IOException {
        BackendServer server = new BackendServer(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
        server.store.seedDemo();
        server.start();
        System.out.println("backend replacement on " + server.baseUrl());
    }
}

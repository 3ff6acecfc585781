// Stand-in for the weather proxy and IP lookup web services used by the app's tests and launcher.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One loopback HTTP server with two endpoints:
 * GET /api.php?param=BASE64URL("version=1&type=N&app_id=..&request=URL") answers Base64 text
 * (type 1: IP lookup key, type 2: forecast JSON, type 4: geocoding JSON);
 * GET /me?auth=KEY answers the caller's location as plain JSON.
 */
public final class WeatherProxyServer {
    private static final String JSON = "application/json; charset=utf-8";
    private static final String TEXT = "text/plain; charset=utf-8";

    private final HttpServer server;
    private final ExecutorService executor;
    private final Places places = new Places();
    private final String key;

    private WeatherProxyServer(int port) throws IOException {
        key = String.format("%016x", new SecureRandom().nextLong());
        executor = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stub-weather-server");
            t.setDaemon(true);
            return t;
        });
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/", this::serve);
        server.setExecutor(executor);
        server.start();
    }

    /** Starts the server on 127.0.0.1; port 0 picks a free port. */
    public static WeatherProxyServer start(int port) {
        try {
            return new WeatherProxyServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("cannot start stub server on port " + port, e);
        }
    }

    public int port() { return server.getAddress().getPort(); }

    public String proxyUrl() { return "http://127.0.0.1:" + port() + "/api.php"; }

    public String ipFindUrl() { return "http://127.0.0.1:" + port() + "/me"; }

    /** The IP lookup key handed out by type 1 and required by /me. */
    public String key() { return key; }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String rawQuery = exchange.getRequestURI().getRawQuery();
            Map<String, String> query = Places.query(rawQuery == null ? "" : rawQuery);
            if (!"GET".equals(exchange.getRequestMethod())) {
                send(exchange, 405, TEXT, "only GET is supported");
            } else if ("/api.php".equals(path)) {
                String answer = proxy(query.get("param"));
                send(exchange, 200, TEXT, Base64.getEncoder().encodeToString(answer.getBytes(StandardCharsets.UTF_8)));
            } else if ("/me".equals(path)) {
                if (!key.equals(query.get("auth"))) {
                    send(exchange, 401, JSON, "{\"error\":\"unauthorized\"}");
                    return;
                }
                String found = places.lookup(exchange.getRemoteAddress().getAddress());
                send(exchange, found == null ? 404 : 200, JSON, found == null ? "{\"error\":\"not found\"}" : found);
            } else {
                send(exchange, 404, JSON, "{\"error\":\"not found\"}");
            }
        } catch (IllegalArgumentException e) { // includes NumberFormatException and bad Base64
            send(exchange, 400, TEXT, "bad request: " + e.getMessage());
        } catch (RuntimeException e) {
            send(exchange, 500, TEXT, "stub server error: " + e);
        }
    }

    /** Decodes the proxy parameter and computes the (not yet encoded) answer text. */
    private String proxy(String param) {
        if (param == null || param.trim().isEmpty()) throw new IllegalArgumentException("missing param");
        // Accept URL-safe Base64 with or without padding (and tolerate the standard alphabet).
        String b64 = param.trim().replace(' ', '+').replace('+', '-').replace('/', '_').replace("=", "");
        String text = new String(Base64.getUrlDecoder().decode(b64), StandardCharsets.UTF_8);
        int at = text.indexOf("&request=");
        String head = at < 0 ? text : text.substring(0, at);
        String url = at < 0 ? null : text.substring(at + "&request=".length());
        String type = null;
        for (String pair : head.split("&")) {
            if (pair.startsWith("type=")) type = pair.substring(5).trim();
        }
        if ("1".equals(type)) return key;
        if (url == null || url.isEmpty()) throw new IllegalArgumentException("missing request URL for type " + type);
        if ("2".equals(type)) {
            String path = url.indexOf('?') >= 0 ? url.substring(0, url.indexOf('?')) : url;
            String[] latLon = path.substring(path.lastIndexOf('/') + 1).split(",");
            if (latLon.length != 2) throw new IllegalArgumentException("forecast URL must end with lat,lon");
            Forecast forecast = new Forecast(Double.parseDouble(latLon[0].trim()), Double.parseDouble(latLon[1].trim()));
            return forecast.json(System.currentTimeMillis() / 1000);
        }
        if ("4".equals(type)) return places.geocode(url);
        throw new IllegalArgumentException("unknown type " + type);
    }

    private static void send(HttpExchange exchange, int status, String contentType, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** JSON string literal with quotes, backslashes and control characters escaped. */
    static String quote(String s) {
        StringBuilder sb = new StringBuilder(s.length() + 2).append('"');
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') sb.append('\\').append(c);
            else if (c < 0x20) sb.append(String.format("\\u%04x", (int) c));
            else sb.append(c);
        }
        return sb.append('"').toString();
    }

    /** Usage: WeatherProxyServer [port]; prints the JVM system properties the app reads, then keeps running. */
    public static void main(String[] args) throws InterruptedException {
        WeatherProxyServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("-Dweather.proxy.url=" + s.proxyUrl());
        System.out.println("-Dweather.ipfind.url=" + s.ipFindUrl());
        System.out.flush();
        Thread.currentThread().join();
    }
}

// Stand-in for the game's server: answers the app's requests on the loopback port of server.url and keeps what arrived.
package host;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import sdk.core.util.codec.StringCipher;

/** Plain sockets: JDK 17's com.sun.net.httpserver answers 400 to the app's hidden header name "WC1Qb3dlci1CeQ==". */
public class GameServer {
    static final String CONFIG_PATH = "Y29uZmlnL2dpcHM=", LEVEL_PATH = "bGV2L2xldmNvbnQ=", TIME_PATH = "time";
    /** The server's level data version and its own gift codes. */
    static final long LEVEL_VERSION = 2;
    static final Set<String> GIFT_CODES = new HashSet<>(Arrays.asList("WELCOME", "GIFT100"));

    private static ServerSocket server;
    private static String basePath = "/";
    private static final List<Hit> HITS = Collections.synchronizedList(new ArrayList<>());
    private static final Set<String> PAID = ConcurrentHashMap.newKeySet();
    private static final Map<String, Integer> USER_IDS = new HashMap<>();

    /** One request as it arrived: path (without the server.url prefix), query params, body fields, headers. */
    public static class Hit {
        public final String method, path, body;
        public final Map<String, String> params, fields, headers;

        Hit(String method, String path, Map<String, String> params, Map<String, String> fields, Map<String, String> headers, String body) {
            this.method = method;
            this.path = path;
            this.params = params;
            this.fields = fields;
            this.headers = headers;
            this.body = body;
        }
    }

    public static synchronized void start() {
        if (server != null) return;
        try {
            URI uri = URI.create(System.getProperty("server.url", "http://127.0.0.1:8787/"));
            basePath = uri.getPath() == null || uri.getPath().isEmpty() ? "/" : uri.getPath();
            HITS.clear();
            PAID.clear();
            USER_IDS.clear();
            server = new ServerSocket();
            server.setReuseAddress(true);
            server.bind(new InetSocketAddress("127.0.0.1", uri.getPort() < 0 ? 80 : uri.getPort()));
            ServerSocket listening = server;
            ExecutorService workers = Executors.newCachedThreadPool();
            Thread acceptor = new Thread(() -> {
                while (!listening.isClosed()) {
                    try {
                        Socket socket = listening.accept();
                        workers.execute(() -> serve(socket));
                    } catch (Exception e) {
                        // closed by stop()
                    }
                }
                workers.shutdown();
            }, "GameServer");
            acceptor.setDaemon(true);
            acceptor.start();
        } catch (Exception e) {
            server = null;
            throw new IllegalStateException("game server could not start", e);
        }
    }

    public static synchronized void stop() {
        try {
            if (server != null) server.close();
        } catch (Exception e) {
            // already closed
        }
        server = null;
    }

    /** What arrived on this path (all paths for null). */
    public static List<Hit> hits(String path) {
        List<Hit> found = new ArrayList<>();
        synchronized (HITS) {
            for (Hit hit : HITS) if (path == null || hit.path.equals(path)) found.add(hit);
        }
        return found;
    }

    public static int hitCount() {
        return HITS.size();
    }

    /** A test's own call: the purchase with this token counts as paid. */
    public static void markPaid(String token) {
        PAID.add(token);
    }

    /** One HTTP/1.1 exchange per connection (Content-Length or chunked bodies, Connection: close). */
    private static void serve(Socket socket) {
        try (Socket open = socket) {
            InputStream in = new BufferedInputStream(open.getInputStream());
            String[] requestLine = readLine(in).split(" ");
            if (requestLine.length < 2) return;
            URI target = URI.create(requestLine[1]);
            Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
            for (String line; !(line = readLine(in)).isEmpty(); ) {
                int colon = line.indexOf(':');
                if (colon > 0) headers.put(line.substring(0, colon).trim(), line.substring(colon + 1).trim());
            }
            String body = new String("chunked".equalsIgnoreCase(headers.get("Transfer-Encoding")) ? readChunked(in)
                    : in.readNBytes(Integer.parseInt(headers.getOrDefault("Content-Length", "0"))), StandardCharsets.UTF_8);
            String path = target.getPath();
            path = path.startsWith(basePath) ? path.substring(basePath.length()) : path.replaceFirst("^/", "");
            String type = headers.getOrDefault("Content-Type", "");
            Map<String, String> params = form(target.getRawQuery());
            Map<String, String> fields = type.contains("json") ? json(body) : type.contains("form-urlencoded") ? form(body) : new LinkedHashMap<>();
            HITS.add(new Hit(requestLine[0], path, params, fields, headers, body));
            Map<String, String> all = new LinkedHashMap<>(params);
            all.putAll(fields);
            answer(open.getOutputStream(), path, all);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void answer(OutputStream stream, String path, Map<String, String> in) throws Exception {
        long now = System.currentTimeMillis() / 1000;
        JSONObject out = new JSONObject().put("result", 1);
        int status = 200;
        boolean ciphered = true;
        if (path.equals(CONFIG_PATH)) {
            out.put("expired", String.valueOf(now + 24 * 3600)).put("config", new JSONObject(in));
        } else if (path.equals(LEVEL_PATH)) {
            JSONObject data = new JSONObject();
            if (number(in.get("vid")) < LEVEL_VERSION) {
                JSONArray levels = new JSONArray();
                for (int level = 1; level <= number(in.get("maxl")); level++)
                    levels.put(new JSONObject().put("level", level));
                data.put("vid", String.valueOf(LEVEL_VERSION)).put("levels", levels);
            }
            out.put("data", data);
        } else if (path.equals("cdkey/verify")) {
            String code = in.getOrDefault("cdkey", "");
            if (code.isEmpty()) {
                status = 400;
                out.put("result", 0).put("msg", "no cdkey");
            } else {
                out.put("result", GIFT_CODES.contains(code) ? 1 : 0).put("cdkey", code);
            }
        } else if (isPurchase(in)) {
            JSONObject purchase = new JSONObject(in.get("data"));
            purchase.put("consumptionState", PAID.contains(purchase.optString("productToken")) ? 0 : 1);
            out.put("data", purchase);
        } else if (path.equals(TIME_PATH)) {
            out.put("ts", now);
        } else {
            ciphered = false;
            if (path.equals("log/login")) {
                String udid = in.getOrDefault("udid", "");
                synchronized (USER_IDS) {
                    out.put("userId", USER_IDS.computeIfAbsent(udid, key -> USER_IDS.size() + 1));
                }
            } else if (path.equals("sdk/config")) {
                out.put("switches", new JSONObject().put("rate_us", 1)).put("transfer_flow", "[]");
            }
        }
        String text = ciphered ? StringCipher.transform(out.toString(), 15) : out.toString();
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        SimpleDateFormat date = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        date.setTimeZone(TimeZone.getTimeZone("GMT"));
        String head = "HTTP/1.1 " + status + (status == 200 ? " OK" : " Bad Request") + "\r\nDate: " + date.format(new Date())
                + "\r\nContent-Type: text/plain; charset=utf-8\r\nContent-Length: " + bytes.length + "\r\nConnection: close\r\n\r\n";
        stream.write(head.getBytes(StandardCharsets.ISO_8859_1));
        stream.write(bytes);
        stream.flush();
    }

    /** Purchase verification: the appId param and a data field holding productType, productId and productToken. */
    private static boolean isPurchase(Map<String, String> in) {
        try {
            JSONObject data = new JSONObject(in.get("data"));
            return in.containsKey("appId") && data.has("productType") && data.has("productId") && data.has("productToken");
        } catch (Exception e) {
            return false;
        }
    }

    private static long number(String text) {
        try {
            return Long.parseLong(text);
        } catch (Exception e) {
            return 0;
        }
    }

    private static Map<String, String> form(String text) throws Exception {
        Map<String, String> map = new LinkedHashMap<>();
        if (text == null || text.isEmpty()) return map;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            map.put(URLDecoder.decode(key, "UTF-8"), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return map;
    }

    private static Map<String, String> json(String text) throws Exception {
        Map<String, String> map = new LinkedHashMap<>();
        if (!text.trim().startsWith("{")) return map;
        JSONObject object = new JSONObject(text);
        for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
            String key = keys.next();
            map.put(key, String.valueOf(object.get(key)));
        }
        return map;
    }

    private static String readLine(InputStream in) throws Exception {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int b; (b = in.read()) != '\n'; ) {
            if (b < 0) break;
            if (b != '\r') line.write(b);
        }
        return line.toString("ISO-8859-1");
    }

    private static byte[] readChunked(InputStream in) throws Exception {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        for (int size; (size = Integer.parseInt(readLine(in).split(";")[0].trim(), 16)) > 0; readLine(in))
            body.write(in.readNBytes(size));
        while (!readLine(in).isEmpty()) { }
        return body.toByteArray();
    }
}

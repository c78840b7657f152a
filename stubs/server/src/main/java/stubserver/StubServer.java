/*
 * Stand-in for the app's own API server, which can't be had: the router.
 * A small HTTP server on 127.0.0.1 (JDK com.sun.net.httpserver, Gson) that answers the
 * ApiConstants paths, at the root or under /v2/, with the envelope the app's converters read:
 * {"result":0,"message":"",...payload}; a non-zero result is an error. Signed requests are
 * accepted as they come (GET query, form POST, JSON or multipart); the signature is not checked.
 * Start: java -cp <classes>:gson-2.8.5.jar stubserver.StubServer [port]
 */
package stubserver;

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
import java.io.UncheckedIOException;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubServer {

    /** Result codes of this stand-in besides 0 (ok): a refused request, no valid login, a missing parameter. */
    public static final int ERR = 1;
    public static final int NEED_LOGIN = 2;
    public static final int BAD_PARAM = 3;

    /** One served path: returns the payload put beside result/message (null = none). */
    public interface Handler {
        Map<String, Object> handle(Req r);
    }

    /** A refused request; answered as {"result":code,"message":text}. */
    public static class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;

        public ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** An uploaded file part of a multipart request. */
    public static class Upload {
        String field;
        String filename;
        String type;
        byte[] bytes;
    }

    /** One request: its path, its parameters (query, form, JSON or multipart), files and user. */
    public static class Req {
        String path;
        String method;
        String base;
        final Map<String, String> params = new LinkedHashMap<>();
        final Map<String, String> headers = new HashMap<>();
        final List<Upload> uploads = new ArrayList<>();
        CityData.User user;

        /** The first non-empty value among the given parameter names, or null. */
        public String get(String... names) {
            for (String n : names) {
                String v = params.get(n);
                if (v != null && !v.trim().isEmpty()) {
                    return v.trim();
                }
            }
            return null;
        }

        public String str(String def, String... names) {
            String v = get(names);
            return v == null ? def : v;
        }

        public String need(String... names) {
            String v = get(names);
            if (v == null) {
                throw new ApiError(BAD_PARAM, "缺少参数 " + names[0]);
            }
            return v;
        }

        public int getInt(int def, String... names) {
            try {
                String v = get(names);
                return v == null ? def : (int) Double.parseDouble(v);
            } catch (NumberFormatException e) {
                return def;
            }
        }

        public double getDouble(double def, String... names) {
            try {
                String v = get(names);
                double d = v == null ? def : Double.parseDouble(v);
                return Double.isNaN(d) ? def : d;
            } catch (NumberFormatException e) {
                return def;
            }
        }

        /** The user's position from userLat/userLng (or lat/lng); null when absent or 0,0. */
        public double[] latLng() {
            double lat = getDouble(0, "userLat", "lat", "latitude");
            double lng = getDouble(0, "userLng", "lng", "longitude");
            return lat == 0 && lng == 0 ? null : new double[]{lat, lng};
        }

        /** Key of the per-user state: the signed-in user, else the device. */
        public String owner() {
            if (user != null) {
                return "u" + user.id;
            }
            String d = get("deviceId", "uuid");
            return d == null ? "anonymous" : "d" + d;
        }

        public CityData.User needUser() {
            if (user == null) {
                throw new ApiError(NEED_LOGIN, get("token") == null ? "请先登录" : "登录已失效，请重新登录");
            }
            return user;
        }
    }

    private final HttpServer http;
    private final ExecutorService pool;
    private final CityData data;
    private final Map<String, Handler> routes = new HashMap<>();
    private final Set<String> loginPaths = new HashSet<>();
    private final Map<String, byte[]> images = new HashMap<>();
    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("stub.port", 8089);
        StubServer server = start(port);
        System.out.println("[stub-server] listening on http://127.0.0.1:" + server.getPort()
                + "/ (also /v2/), city " + server.data.city.name);
    }

    /** Starts the server on 127.0.0.1; port 0 picks a free port. Data from system property stub.data. */
    public static StubServer start(int port) {
        try {
            return new StubServer(port, new CityData(System.getProperty("stub.data", "stubs/server/city.json")));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private StubServer(int port, CityData data) throws IOException {
        this.data = data;
        new AppHandlers(data).register(this);
        new BusHandlers(data).register(this);
        new UserHandlers(data).register(this);
        new MessageHandlers(data).register(this);
        new CarbonHandlers(data).register(this);
        new RideCodeHandlers(data).register(this);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        pool = Executors.newFixedThreadPool(8, r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::serve);
        http.start();
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public CityData getData() {
        return data;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    void on(String path, Handler h) {
        routes.put(path, h);
    }

    /** A path that needs a valid token (common parameter "token"). */
    void onLogin(String path, Handler h) {
        routes.put(path, h);
        loginPaths.add(path);
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceAll("^/+", "");
            if (path.startsWith("v2/")) {
                path = path.substring(3);
            }
            String host = ex.getRequestHeaders().getFirst("Host");
            String base = "http://" + (host != null ? host : "127.0.0.1:" + getPort());
            if (path.startsWith("static/")) {
                serveStatic(ex, path.substring(7));
                return;
            }
            Req r = parse(ex, path, base);
            if (path.startsWith("page/") || path.equals("duiba/loginDuiba")) {
                String name = path.startsWith("page/") ? path.substring(5) : "duiba";
                send(ex, 200, "text/html; charset=UTF-8", page(name, r).replace("{base}", base).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("result", 0);
            out.put("message", "");
            int status = 200;
            Handler h = routes.get(path);
            if (h == null) {
                status = 404;
                out.put("result", 404);
                out.put("message", "no such path: " + path);
            } else {
                try {
                    synchronized (data) {
                        r.user = data.userByToken(r.get("token"));
                        if (loginPaths.contains(path)) {
                            r.needUser();
                        }
                        Map<String, Object> payload = h.handle(r);
                        if (payload != null) {
                            out.putAll(payload);
                        }
                    }
                } catch (ApiError e) {
                    out.put("result", e.code);
                    out.put("message", e.getMessage());
                }
            }
            System.out.println("[stub-server] " + ex.getRequestMethod() + " " + path + " -> " + out.get("result"));
            String json = gson.toJson(out).replace("{base}", base);
            send(ex, status, "application/json; charset=UTF-8", json.getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            String json = "{\"result\":500,\"message\":" + gson.toJson(String.valueOf(e)) + "}";
            send(ex, 500, "application/json; charset=UTF-8", json.getBytes(StandardCharsets.UTF_8));
        }
    }

    private void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    /** Uploaded files under static/upload/, the app's package (app.apk) and a generated PNG for any other static/<name>.png. */
    private void serveStatic(HttpExchange ex, String name) throws IOException {
        if (name.startsWith("upload/")) {
            Upload u;
            synchronized (data) {
                u = data.uploads.get(name.substring(7));
            }
            if (u == null) {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 200, u.type != null ? u.type : "application/octet-stream", u.bytes);
            }
        } else if (name.equals("app.apk")) {
            send(ex, 200, "application/vnd.android.package-archive", Apk.bytes());
        } else if (name.endsWith(".png")) {
            byte[] png;
            synchronized (images) {
                png = images.get(name);
                if (png == null) {
                    boolean tall = name.startsWith("advert");
                    int hash = name.hashCode();
                    png = Png.stripes(tall ? 720 : 640, tall ? 1280 : 320, 0x2e7d32 ^ (hash & 0x3f3f3f), 0xffffff);
                    images.put(name, png);
                }
            }
            send(ex, 200, "image/png", png);
        } else {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    /** A plain H5 page: the entry of "pages" in city.json, or a page that names itself. */
    private String page(String name, Req r) {
        String title;
        String body;
        synchronized (data) {
            JsonObject p = data.raw.has("pages") && data.raw.getAsJsonObject("pages").has(name)
                    ? data.raw.getAsJsonObject("pages").getAsJsonObject(name) : null;
            title = p != null ? p.get("title").getAsString() : name;
            body = p != null ? p.get("body").getAsString() : "本地替身服务器页面：" + name;
            if (name.equals("duiba")) {
                CityData.User u = data.userByToken(r.get("token"));
                title = "绿色集市";
                body = u == null ? "请先登录" : "欢迎 " + u.nickname + "，当前碳币 " + data.carbon(u).coins;
            }
        }
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\">"
                + "<title>" + esc(title) + "</title></head><body><h3>" + esc(title) + "</h3><p>"
                + esc(body) + "</p></body></html>";
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static Req parse(HttpExchange ex, String path, String base) throws IOException {
        Req r = new Req();
        r.path = path;
        r.method = ex.getRequestMethod();
        r.base = base;
        for (Map.Entry<String, List<String>> e : ex.getRequestHeaders().entrySet()) {
            if (!e.getValue().isEmpty()) {
                r.headers.put(e.getKey().toLowerCase(), e.getValue().get(0));
            }
        }
        parseForm(ex.getRequestURI().getRawQuery(), r.params);
        byte[] body = readAll(ex.getRequestBody());
        String type = r.headers.get("content-type");
        type = type == null ? "" : type.toLowerCase();
        if (body.length > 0) {
            if (type.startsWith("multipart/")) {
                Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?", Pattern.CASE_INSENSITIVE)
                        .matcher(r.headers.get("content-type"));
                if (m.find()) {
                    parseMultipart(body, m.group(1), r);
                }
            } else if (type.contains("json")) {
                JsonElement el = new JsonParser().parse(new String(body, StandardCharsets.UTF_8));
                if (el.isJsonObject()) {
                    for (Map.Entry<String, JsonElement> e : el.getAsJsonObject().entrySet()) {
                        if (e.getValue().isJsonPrimitive()) {
                            r.params.put(e.getKey(), e.getValue().getAsString());
                        } else if (!e.getValue().isJsonNull()) {
                            r.params.put(e.getKey(), e.getValue().toString());
                        }
                    }
                }
            } else {
                parseForm(new String(body, StandardCharsets.UTF_8), r.params);
            }
        }
        if (r.get("token") == null && r.headers.containsKey("token")) {
            r.params.put("token", r.headers.get("token"));
        }
        return r;
    }

    private static void parseForm(String s, Map<String, String> into) throws UnsupportedEncodingException {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            if (!k.isEmpty()) {
                into.put(k, v);
            }
        }
    }

    private static void parseMultipart(byte[] body, String boundary, Req r) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2;
            int next = indexOf(body, delim, start);
            int headEnd = indexOf(body, blank, start);
            if (next < 0 || headEnd < 0 || headEnd > next) {
                break;
            }
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            int from = headEnd + 4;
            int to = Math.max(from, next - 2);
            byte[] content = new byte[to - from];
            System.arraycopy(body, from, content, 0, content.length);
            String name = attr(head, "(?:^|[;\\s])name=\"([^\"]*)\"");
            String filename = attr(head, "filename=\"([^\"]*)\"");
            if (filename != null) {
                Upload u = new Upload();
                u.field = name;
                u.filename = filename;
                u.type = attr(head, "(?i)content-type:\\s*([^\\r\\n]+)");
                u.bytes = content;
                r.uploads.add(u);
            } else if (name != null) {
                r.params.put(name, new String(content, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static String attr(String head, String regex) {
        Matcher m = Pattern.compile(regex, Pattern.CASE_INSENSITIVE).matcher(head);
        return m.find() ? m.group(1).trim() : null;
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = Math.max(0, from); i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) {
                if (a[i + j] != b[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** Writes a plain striped RGB PNG (the advert and other images the data names). */
    static final class Png {
        static byte[] stripes(int w, int h, int c1, int c2) {
            try {
                ByteArrayOutputStream raw = new ByteArrayOutputStream();
                for (int y = 0; y < h; y++) {
                    raw.write(0);
                    for (int x = 0; x < w; x++) {
                        int c = ((x + y) / 48) % 2 == 0 ? c1 : c2;
                        raw.write(c >> 16 & 0xff);
                        raw.write(c >> 8 & 0xff);
                        raw.write(c & 0xff);
                    }
                }
                ByteArrayOutputStream z = new ByteArrayOutputStream();
                try (java.util.zip.DeflaterOutputStream d = new java.util.zip.DeflaterOutputStream(z)) {
                    raw.writeTo(d);
                }
                ByteArrayOutputStream png = new ByteArrayOutputStream();
                png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
                java.nio.ByteBuffer ihdr = java.nio.ByteBuffer.allocate(13).putInt(w).putInt(h);
                ihdr.put((byte) 8).put((byte) 2).put((byte) 0).put((byte) 0).put((byte) 0);
                chunk(png, "IHDR", ihdr.array());
                chunk(png, "IDAT", z.toByteArray());
                chunk(png, "IEND", new byte[0]);
                return png.toByteArray();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }

        private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
            java.util.zip.CRC32 crc = new java.util.zip.CRC32();
            byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
            crc.update(t);
            crc.update(data);
            out.write(java.nio.ByteBuffer.allocate(4).putInt(data.length).array());
            out.write(t);
            out.write(data);
            out.write(java.nio.ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
        }
    }

    /** The update package of the version check: 256 KB of fixed bytes after a zip signature, not a real app. */
    static final class Apk {
        static byte[] bytes() {
            byte[] b = new byte[256 * 1024];
            for (int i = 0; i < b.length; i++) {
                b[i] = (byte) (i * 31 + 7);
            }
            b[0] = 'P';
            b[1] = 'K';
            b[2] = 3;
            b[3] = 4;
            return b;
        }
    }

    /**
     * Signs a user in by mobile as the SMS-code login does (the account is made when new), for
     * tests and the start command; returns the user as the login answer's item (id, token ...).
     */
    public Map<String, Object> signIn(String mobile) {
        synchronized (data) {
            CityData.User u = data.userByMobile(mobile, true);
            return data.userBean(u, data.login(u));
        }
    }
}

/*
 * Stand-in for the Puzzleino app's server (https://desktop.service.example/api/, which cannot be had),
 * written from the app's calls: the paths of network/ApiService.kt, the Gson shapes of models/**, the error
 * bodies the repositories and activities read ({"message": ...}), and the file format utils/StreamServer.kt
 * decodes. Users, verification codes and tokens live in memory, seeded from data/users.json; content comes
 * from data/content.json, versions from data/versions.json. Files are served under /files/<folder>/<hash>,
 * made at request time from data/sources/source.<extension> (source.mp4 is a few KB of placeholder text
 * standing for a film) and XOR-encrypted with the item's password as StreamServer decodes them; slide and
 * package images are solid-colour PNGs made from /files/image/<rrggbb>.png.
 */
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import javax.imageio.ImageIO;

public final class ApiServer {

    /** How long a verification code stays valid, as RegisterMobileVerificationActivity counts down. */
    private static final long CODE_LIFE_MS = 120_000;
    /** StreamServer.readFileData decodes only this many leading bytes, in blocks of BLOCK bytes. */
    private static final int FILM_BYTES = 1024 * 10;
    private static final int BLOCK = 63;
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    /** Each route with its method; numeric path segments are matched as {id}. */
    private static final Map<String, String> ROUTES = Map.ofEntries(
            Map.entry("mobile", "POST"), Map.entry("mobile/check", "POST"), Map.entry("register", "POST"),
            Map.entry("login", "POST"), Map.entry("user", "GET"), Map.entry("logout", "POST"),
            Map.entry("slider", "GET"), Map.entry("g/link", "GET"), Map.entry("version/app/check", "POST"),
            Map.entry("student/profile", "POST"), Map.entry("student/store_serial", "POST"),
            Map.entry("student/store_history", "POST"), Map.entry("student/package/film", "GET"),
            Map.entry("student/segver/package", "GET"), Map.entry("student/segver/lesson/{id}", "GET"),
            Map.entry("student/segver/segment/{id}", "GET"),
            Map.entry("student/segver/segment/detail/{id}/{id}", "GET"));

    private record Reply(int status, JsonElement body) { }
    private record Code(String value, long sentAt) { }

    private final HttpServer http;
    private final Path dataDir;
    private final SecureRandom random = new SecureRandom();
    private final List<JsonObject> users = new ArrayList<>();
    private final JsonArray versions;
    private final JsonObject content;
    /** "folder/hash" of every item's file, to the item (which carries the password). */
    private final Map<String, JsonObject> files = new HashMap<>();
    private final Map<String, Code> codes = new HashMap<>();
    private final List<JsonObject> history = new ArrayList<>();
    private volatile String lastCode;
    /** Requests served per API path (e.g. "student/segver/package"), for the tests. */
    private final Map<String, Integer> served = new java.util.concurrent.ConcurrentHashMap<>();

    private ApiServer(int port) throws IOException {
        dataDir = Path.of(System.getProperty("puzzleino.server.data", "stubs/server/data"));
        read("users.json").getAsJsonObject().getAsJsonArray("users").forEach(u -> users.add(u.getAsJsonObject()));
        versions = read("versions.json").getAsJsonObject().getAsJsonArray("versions");
        content = read("content.json").getAsJsonObject();
        indexFiles(content);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
    }

    public static ApiServer start(int port) throws IOException {
        ApiServer server = new ApiServer(port);
        server.http.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        ApiServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("Puzzleino stand-in server: " + server.baseUrl());
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/api/";
    }

    public void stop() {
        http.stop(0);
    }

    /** The last verification code "sent by SMS" (also printed to stdout), or null. */
    public String lastCode() {
        return lastCode;
    }

    /** Sets a user's remote flag, as the server's admin would (a newly registered user has remote 0). */
    public synchronized void setRemote(String mobile, int remote) {
        find("mobile", mobile).addProperty("remote", remote);
    }

    /** How many requests the API path (without "/api/") has served. */
    public int served(String route) {
        return served.getOrDefault(route, 0);
    }

    /** Adds a release newer than the data's; version/app/check then offers it (forced or optional). */
    public synchronized void addVersion(int versionCode, boolean force) {
        JsonObject v = new JsonObject();
        v.addProperty("id", versions.size() + 1);
        v.addProperty("version_code", versionCode);
        v.addProperty("version_name", "1." + versionCode);
        v.addProperty("force", force ? 1 : 0);
        v.add("hash", JsonNull.INSTANCE);
        v.addProperty("link", "{files}/app/puzzleino-" + versionCode + ".apk");
        v.addProperty("message", force ? "نسخه جدید را نصب کنید." : "نسخه جدید آماده است.");
        v.add("description", JsonNull.INSTANCE);
        v.addProperty("created_at", now());
        v.addProperty("updated_at", now());
        versions.add(v);
    }

    /** Withdraws a release that addVersion added. */
    public synchronized void removeVersion(int versionCode) {
        versions.asList().removeIf(v -> v.getAsJsonObject().get("version_code").getAsInt() == versionCode);
    }

    // ---------------------------------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceAll("/+", "/");
            String host = ex.getRequestHeaders().getFirst("Host");
            String filesBase = "http://" + (host != null ? host : "127.0.0.1:" + port()) + "/files";
            if (path.startsWith("/files/")) {
                file(ex, path.substring("/files/".length()));
                return;
            }
            Reply r;
            if (!path.startsWith("/api/")) {
                r = new Reply(404, message("Not Found"));
            } else {
                Map<String, String> p = params(ex);
                served.merge(path.substring("/api/".length()), 1, Integer::sum);
                synchronized (this) {
                    r = api(ex.getRequestMethod(), path.substring("/api/".length()), p, filesBase);
                }
            }
            System.out.println("[api] " + ex.getRequestMethod() + " " + path + " -> " + r.status());
            String json = GSON.toJson(r.body()).replace("{files}", filesBase);
            send(ex, r.status(), json.getBytes(StandardCharsets.UTF_8), "application/json; charset=UTF-8");
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, GSON.toJson(message("Server Error")).getBytes(StandardCharsets.UTF_8), "application/json");
        } finally {
            ex.close();
        }
    }

    private Reply api(String method, String route, Map<String, String> p, String filesBase) {
        String pattern = route.replaceAll("/$", "").replaceAll("/\\d+(?=/|$)", "/{id}");
        String expected = ROUTES.get(pattern);
        if (expected == null) return new Reply(404, message("Not Found"));
        if (!expected.equals(method)) {
            return new Reply(405, message("The " + method + " method is not supported for this route."));
        }
        String[] seg = route.split("/");
        JsonObject user = null;
        if (pattern.equals("user") || pattern.equals("logout") || pattern.startsWith("student/")) {
            String token = p.get("api_token");
            user = token == null || token.isEmpty() ? null : find("api_token", token);
            if (user == null) return new Reply(401, message("Unauthenticated."));
        }
        switch (pattern) {
            case "mobile": return mobile(p.getOrDefault("mobile", ""));
            case "mobile/check": {
                Code c = codes.get(p.getOrDefault("mobile", ""));
                boolean ok = c != null && c.value().equals(p.get("code"))
                        && System.currentTimeMillis() - c.sentAt() < CODE_LIFE_MS;
                return ok(ok ? 1 : 0, ok ? "The code is correct." : "The code is not correct.");
            }
            case "register": return register(p);
            case "login": {
                JsonObject u = find("username", p.getOrDefault("username", ""));
                if (u == null || !str(u, "password").equals(p.get("password"))) {
                    return new Reply(422, message("These credentials do not match our records."));
                }
                if (u.get("api_token").isJsonNull()) u.addProperty("api_token", newToken());
                return ok(pub(u), "Logged in.");
            }
            case "user": return new Reply(200, pub(user));
            case "logout":
                user.add("api_token", JsonNull.INSTANCE);
                return ok("logout", "Logged out.");
            case "slider": return new Reply(200, content.get("slides").deepCopy());
            case "g/link": {
                JsonArray links = new JsonArray();
                links.add(filesBase);
                return ok(links, "Download link.");
            }
            case "version/app/check": return version(p.getOrDefault("version", ""));
            case "student/profile": {
                String field = p.getOrDefault("field", "");
                if (field.isEmpty()) return new Reply(422, message("The field field is required."));
                user.addProperty("field", field);
                user.addProperty("updated_at", now());
                return new Reply(200, pub(user));
            }
            case "student/store_serial": {
                String serial = p.getOrDefault("system_serial_1", "");
                if (serial.isEmpty()) return new Reply(422, message("The system serial 1 field is required."));
                JsonElement stored = user.get("system_serial_1");
                if (stored != null && !stored.isJsonNull() && !stored.getAsString().equals(serial)) {
                    return new Reply(422, message("The system serial 1 has already been stored."));
                }
                user.addProperty("system_serial_1", serial);
                return ok(pub(user), "The serial is stored.");
            }
            case "student/store_history": {
                JsonObject h = new JsonObject();
                h.addProperty("student_id", user.get("id").getAsInt());
                for (String k : new String[] {"version", "pc_name", "system_serial_1"}) h.addProperty(k, p.get(k));
                h.addProperty("created_at", now());
                history.add(h);
                System.out.println("[history] " + h);
                return ok(pub(user), "The history is stored.");
            }
            case "student/package/film": return new Reply(200, filmPackages());
            case "student/segver/package": return new Reply(200, where("packages", null, 0));
            case "student/segver/lesson/{id}": return new Reply(200, where("lessons", "package_id", num(seg[3])));
            case "student/segver/segment/{id}": return new Reply(200, where("segments", "lesson_id", num(seg[3])));
            default: return detail(num(seg[4]), num(seg[5]));
        }
    }

    // ------------------------------------------------------------------------------ users and codes

    private Reply mobile(String mobile) {
        if (!mobile.matches("09\\d{9}")) return new Reply(422, message("The mobile format is invalid."));
        if (find("mobile", mobile) != null) return new Reply(422, message("The mobile has already been taken."));
        long now = System.currentTimeMillis();
        Code old = codes.get(mobile);
        if (old != null && now - old.sentAt() < CODE_LIFE_MS) {
            long seconds = (CODE_LIFE_MS - (now - old.sentAt()) + 999) / 1000;
            return new Reply(422, message("Previous verificatin code is valid yet: " + seconds));
        }
        String code = String.format(Locale.ROOT, "%05d", random.nextInt(100_000));
        codes.put(mobile, new Code(code, now));
        lastCode = code;
        System.out.println("[sms] to " + mobile + ": verification code " + code);
        return ok(mobile, "The verification code is sent.");
    }

    private Reply register(Map<String, String> p) {
        for (String k : new String[] {"username", "password", "first_name", "last_name", "mobile"}) {
            if (p.getOrDefault(k, "").isEmpty()) {
                return new Reply(422, message("The " + k.replace('_', ' ') + " field is required."));
            }
        }
        if (find("mobile", p.get("mobile")) != null || find("username", p.get("username")) != null) {
            return new Reply(422, message("The mobile has already been taken."));
        }
        JsonObject u = new JsonObject();
        u.addProperty("id", users.stream().mapToInt(x -> x.get("id").getAsInt()).max().orElse(0) + 1);
        for (String k : new String[] {"first_name", "last_name", "mobile", "username", "password", "field", "year",
                "school", "city"}) {
            u.addProperty(k, p.get(k));
        }
        u.addProperty("type", num(p.getOrDefault("type", "1")));
        for (String k : new String[] {"remote", "offline", "wallet", "delete", "sort"}) u.addProperty(k, 0);
        u.addProperty("sms", 1);
        u.addProperty("active", 1);
        u.add("system_serial_1", JsonNull.INSTANCE);
        u.addProperty("api_token", newToken());
        u.addProperty("created_at", now());
        u.addProperty("updated_at", now());
        users.add(u);
        JsonObject body = new JsonObject();
        body.add("data", pub(u));
        body.addProperty("type", "register");
        return new Reply(200, body);
    }

    private JsonObject find(String key, String value) {
        for (JsonObject u : users) {
            JsonElement e = u.get(key);
            if (e != null && !e.isJsonNull() && e.getAsString().equals(value)) return u;
        }
        return null;
    }

    /** A user as the app sees it: everything but the password. */
    private static JsonObject pub(JsonObject user) {
        JsonObject copy = user.deepCopy();
        copy.remove("password");
        return copy;
    }

    private String newToken() {
        byte[] b = new byte[30];
        random.nextBytes(b);
        return HexFormat.of().formatHex(b);
    }

    // ------------------------------------------------------------------------------------ versions

    private Reply version(String current) {
        int code = current.matches("\\d+") ? Integer.parseInt(current) : 0;
        JsonObject latest = null;
        JsonElement old = JsonNull.INSTANCE;
        boolean force = false;
        for (JsonElement e : versions) {
            JsonObject v = e.getAsJsonObject();
            int c = v.get("version_code").getAsInt();
            if (c == code) old = v.deepCopy();
            if (c > code && v.get("force").getAsInt() == 1) force = true;
            if (latest == null || c > latest.get("version_code").getAsInt()) latest = v;
        }
        JsonElement newer = JsonNull.INSTANCE;
        if (latest != null && latest.get("version_code").getAsInt() > code) {
            JsonObject n = latest.deepCopy();
            // a skipped forced release keeps the update forced
            n.addProperty("force", force ? 1 : 0);
            newer = n;
        }
        JsonObject data = new JsonObject();
        data.add("new_version", newer);
        data.add("old_version", old);
        return ok(data, newer.isJsonNull() ? "The app is up to date." : "A new version is available.");
    }

    // ------------------------------------------------------------------------------------- content

    /** Copies of a content list, all of it or the entries whose key equals value. */
    private JsonArray where(String list, String key, int value) {
        JsonArray out = new JsonArray();
        for (JsonElement e : content.getAsJsonArray(list)) {
            if (key == null || e.getAsJsonObject().get(key).getAsInt() == value) out.add(e.deepCopy());
        }
        return out;
    }

    private Reply detail(int lessonId, int segmentId) {
        for (JsonElement e : where("segments", "lesson_id", lessonId)) {
            JsonObject s = e.getAsJsonObject();
            if (s.get("id").getAsInt() != segmentId) continue;
            for (String list : new String[] {"films", "pdfs", "swfs", "interaction_videos"}) {
                JsonArray items = new JsonArray();
                where(list, "segment_id", segmentId).forEach(items::add);
                s.add(list, items);
            }
            return new Reply(200, s);
        }
        return new Reply(404, message("No query results for model [Segment] " + segmentId));
    }

    /** Packages whose lessons have films, each lesson carrying its films. */
    private JsonArray filmPackages() {
        JsonArray out = new JsonArray();
        for (JsonElement pe : where("packages", null, 0)) {
            JsonObject pkg = pe.getAsJsonObject();
            JsonArray lessons = new JsonArray();
            for (JsonElement le : where("lessons", "package_id", pkg.get("id").getAsInt())) {
                JsonArray films = where("films", "lesson_id", le.getAsJsonObject().get("id").getAsInt());
                if (films.isEmpty()) continue;
                le.getAsJsonObject().add("films", films);
                lessons.add(le);
            }
            if (lessons.isEmpty()) continue;
            pkg.add("lessons", lessons);
            out.add(pkg);
        }
        return out;
    }

    /** Finds every object with a password and a file (films, pdfs, swfs, also nested ones). */
    private void indexFiles(JsonElement e) {
        if (e.isJsonArray()) e.getAsJsonArray().forEach(this::indexFiles);
        if (!e.isJsonObject()) return;
        JsonObject o = e.getAsJsonObject();
        if (o.has("password") && o.has("file") && o.get("file").isJsonObject()) {
            JsonObject f = o.getAsJsonObject("file");
            files.put(str(f, "folder") + "/" + str(f, "hash"), o);
        }
        o.entrySet().forEach(en -> indexFiles(en.getValue()));
    }

    // --------------------------------------------------------------------------------------- files

    private void file(HttpExchange ex, String name) throws IOException {
        JsonObject item = files.get(name);
        byte[] data;
        String type = "application/octet-stream";
        if (item != null) {
            JsonObject f = item.getAsJsonObject("file");
            String ext = str(f, "extension");
            byte[] plain = Files.readAllBytes(dataDir.resolve("sources/source." + ext));
            data = encrypt(plain, str(item, "password"), ext.equals("pdf"));
        } else if (name.matches("image/[0-9a-fA-F]{6}(\\.png)?")) {
            data = png(Integer.parseInt(name.substring(6, 12), 16));
            type = "image/png";
        } else {
            System.out.println("[files] GET " + name + " -> 404");
            send(ex, 404, "Not Found".getBytes(StandardCharsets.UTF_8), "text/plain");
            return;
        }
        int from = 0;
        int to = data.length - 1;
        String range = ex.getRequestHeaders().getFirst("Range");
        boolean partial = range != null && range.matches("bytes=\\d+-\\d*");
        if (partial) {
            String[] r = range.substring(6).split("-", -1);
            from = Integer.parseInt(r[0]);
            if (!r[1].isEmpty()) to = Math.min(to, Integer.parseInt(r[1]));
            if (from > to) {
                ex.getResponseHeaders().set("Content-Range", "bytes */" + data.length);
                send(ex, 416, new byte[0], type);
                return;
            }
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + data.length);
        }
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        System.out.println("[files] GET " + name + " -> " + (partial ? 206 : 200));
        send(ex, partial ? 206 : 200, partial ? Arrays.copyOfRange(data, from, to + 1) : data, type);
    }

    /**
     * The inverse of StreamServer's XOR with the reversed key: pdfs (readCompleteFileData) over the whole
     * file, byte k with key[n-1-k%n]; films and swfs (readFileData from offset 0) over the first FILM_BYTES
     * bytes, the key restarting at each BLOCK-byte block, so byte k uses key[n-1-(k%BLOCK)%n].
     */
    static byte[] encrypt(byte[] plain, String password, boolean whole) {
        byte[] key = password.getBytes(StandardCharsets.UTF_8);
        byte[] out = plain.clone();
        int end = whole ? out.length : Math.min(out.length, FILM_BYTES);
        for (int k = 0; k < end; k++) {
            int index = whole ? k : k % BLOCK;
            out[k] ^= key[key.length - 1 - index % key.length];
        }
        return out;
    }

    private static byte[] png(int rgb) throws IOException {
        BufferedImage img = new BufferedImage(320, 160, BufferedImage.TYPE_INT_RGB);
        var g = img.createGraphics();
        g.setColor(new Color(rgb));
        g.fillRect(0, 0, 320, 160);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    // ------------------------------------------------------------------------------------- helpers

    private JsonElement read(String name) throws IOException {
        return JsonParser.parseString(Files.readString(dataDir.resolve(name)));
    }

    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        parse(ex.getRequestURI().getRawQuery(), p);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.contains("application/x-www-form-urlencoded")) {
            parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
        }
        return p;
    }

    private static void parse(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), StandardCharsets.UTF_8);
            into.put(k, i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int status, byte[] body, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static Reply ok(Object data, String msg) {
        JsonObject body = new JsonObject();
        body.add("data", GSON.toJsonTree(data));
        body.addProperty("msg", msg);
        return new Reply(200, body);
    }

    private static JsonObject message(String text) {
        JsonObject o = new JsonObject();
        o.addProperty("message", text);
        return o;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static int num(String s) {
        return s.matches("\\d+") ? Integer.parseInt(s) : 0;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
    }
}

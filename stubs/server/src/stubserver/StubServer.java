/*
 * Stand-in backend: stands for the travel-agency REST server the app talks to (WebServiceURLs,
 * all POST, JSON in the {"result"|"error"} envelope). A JDK HttpServer on 127.0.0.1 that computes
 * every answer from the request, from the seed records in seed.json and from what earlier calls
 * stored in memory. This file: start/stop, routing, envelope, shared state and helpers, the
 * app-register handshake (JNCryptor with the shared app.AppSecrets.secret), push-token registration and
 * placeholder images. The areas live in Accounts, Agencies, Flights and Hotels.
 */
package stubserver;

import app.AppSecrets;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import org.cryptonode.jncryptor.AES256JNCryptor;
import org.cryptonode.jncryptor.JNCryptor;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class StubServer {

    /** Computes the "result" payload of one endpoint, or throws Fail for the "error" envelope. */
    interface Handler { JsonElement handle(Call c) throws Fail; }

    /** Serves a non-REST page (images, the 3-D Secure ACS page). */
    interface Page { void serve(HttpExchange ex, String[] seg) throws IOException; }

    /** A business failure: sent as HTTP 200 with error.userMessage; reRegister adds checkMode 0. */
    static class Fail extends Exception {
        private static final long serialVersionUID = 1L;
        final boolean reRegister;
        Fail(String message, boolean reRegister) { super(message); this.reRegister = reRegister; }
    }

    /** An anonymous device account or a signed-up user. */
    static class Account {
        final int id;
        final boolean anon;
        String password;
        int agencyUserId;
        final JsonObject profile = new JsonObject();
        final List<JsonObject> favourites = new ArrayList<>();
        final List<JsonObject> orders = new ArrayList<>();
        Account(int id, boolean anon) { this.id = id; this.anon = anon; }
        String email() { return s(profile, "email"); }
    }

    static final DateTimeFormatter GSON_DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final SecureRandom RANDOM = new SecureRandom();

    final JsonObject seed;
    final Map<String, Account> devices = new HashMap<>();   // app hash -> anonymous account
    final Map<String, Account> tokens = new HashMap<>();    // authCode -> account
    final List<Account> accounts = new ArrayList<>();
    public final Map<String, String> pushTokens = new HashMap<>(); // app hash -> FCM token (tests read it)
    private final Set<String> usedKeys = new HashSet<>();
    private final Map<String, Integer> counters = new HashMap<>();
    private final List<Object[]> routes = new ArrayList<>();  // {String[] template, Handler}
    private final Map<String, Page> pages = new HashMap<>();
    private final HttpServer http;
    final Agencies agencies;

    private StubServer(int port) throws IOException {
        seed = JsonParser.parseReader(new InputStreamReader(
                StubServer.class.getResourceAsStream("seed.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonObject u : list(seed, "users")) {
            Account a = newAccount(false);
            a.password = s(u, "password");
            for (String k : new String[]{"email", "name", "surname"}) a.profile.addProperty(k, s(u, k));
        }
        on("rest/nonsecure/register", this::register);
        on("rest/gcm/register", this::pushRegister);
        pages.put("img", this::image);
        new Accounts(this);
        agencies = new Agencies(this);
        new Flights(this);
        new Hotels(this);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(null); // one dispatcher thread: state needs no locking
    }

    /** Starts a server on 127.0.0.1; port 0 takes a free port. */
    public static StubServer start(int port) throws IOException {
        StubServer s = new StubServer(port);
        s.http.start();
        return s;
    }

    public int port() { return http.getAddress().getPort(); }

    public void stop() { http.stop(0); }

    public static void main(String[] args) throws IOException {
        StubServer s = start(Integer.getInteger("stub.port", 8080));
        System.out.println("Stand-in backend listening on http://127.0.0.1:" + s.port());
    }

    void on(String template, Handler h) { routes.add(new Object[]{template.split("/"), h}); }

    void page(String firstSegment, Page p) { pages.put(firstSegment, p); }

    // ---------------------------------------------------------------- request handling

    /** One request: path placeholders, body, baseRequest and the caller's account. */
    final class Call {
        final Map<String, String> p = new HashMap<>();
        final JsonObject body;
        final JsonObject base;
        final String host;

        Call(JsonObject body, String host) {
            this.body = body;
            this.host = host;
            JsonObject b = ob(body, "baseRequest");
            base = b != null ? b : new JsonObject();
        }

        String hash() { return decode(str(s(base, "hash"))); }

        /** The account of {authCode}, or of the device (baseRequest.hash) when the path has none. */
        Account acc() throws Fail {
            String code = p.get("authCode");
            Account a = code != null && !code.isEmpty() ? tokens.get(code) : devices.get(hash());
            if (a == null) throw new Fail("Your session has expired. Please try again.", true);
            return a;
        }

        Account user() throws Fail {
            Account a = acc();
            if (a.anon) throw new Fail("Please log in first.", false);
            return a;
        }

        ZoneOffset tz() {
            try {
                int m = Integer.parseInt(str(s(base, "localTimeZone")).trim());
                return ZoneOffset.ofTotalSeconds(Math.max(-1080, Math.min(1080, m)) * 60);
            } catch (RuntimeException e) {
                return ZoneOffset.UTC;
            }
        }

        LocalDateTime now() { return LocalDateTime.now(tz()); }

        /** A moment as the app's Gson date, in the traveller's local time. */
        String time(long millis) { return LocalDateTime.ofInstant(Instant.ofEpochMilli(millis), tz()).format(GSON_DATE); }

        String cur() {
            String c = s(base, "currency");
            return c != null && ob(seed, "rates").has(c) ? c : s(seed, "baseCurrency");
        }

        /** Converts a seed price (base currency) into the request currency, rounded to cents. */
        double money(double amount) { return round(amount * d(ob(seed, "rates"), cur())); }

        String url(String path) { return "http://" + host + path; }

        boolean turkish() { return "TR".equalsIgnoreCase(s(base, "language")); }
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            URI u = ex.getRequestURI();
            // "//rest/..." (a site URL ending in "/") parses with "rest" as the authority.
            String path = (u.getRawAuthority() != null ? u.getRawAuthority() : "") + u.getRawPath();
            String[] seg = path.replaceAll("^/+", "").split("/", -1);
            for (int i = 0; i < seg.length; i++) seg[i] = decode(seg[i]);
            Page page = pages.get(seg[0]);
            if (page != null) {
                page.serve(ex, seg);
                return;
            }
            String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            JsonElement parsed = text.isBlank() ? null : JsonParser.parseString(text);
            String host = ex.getRequestHeaders().getFirst("Host");
            Call c = new Call(parsed != null && parsed.isJsonObject() ? parsed.getAsJsonObject() : new JsonObject(),
                    host != null ? host : "127.0.0.1:" + port());
            Handler h = match(seg, c.p);
            JsonObject env = new JsonObject();
            int status = 200;
            if (h == null) {
                status = 404;
                env.add("error", error("Unknown path /" + String.join("/", seg)));
            } else {
                try {
                    JsonElement result = h.handle(c);
                    env.add("result", result != null ? result : new JsonObject());
                } catch (Fail f) {
                    env.add("error", error(f.getMessage()));
                    if (f.reRegister) env.add("secureCheck", o("checkMode", 0));
                }
            }
            send(ex, status, "application/json; charset=utf-8", GSON.toJson(env).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            String body = GSON.toJson(o("error", error("Stand-in server fault: " + e)));
            send(ex, 500, "application/json; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
        }
    }

    private static JsonObject error(String message) {
        return o("userMessage", message, "description", message, "details", "");
    }

    /** Finds the route; a trailing "/" and an empty last placeholder both match. */
    private Handler match(String[] seg, Map<String, String> p) {
        for (Object[] r : routes) {
            String[] t = (String[]) r[0];
            String[] s = seg;
            if (s.length == t.length + 1 && s[s.length - 1].isEmpty()) s = Arrays.copyOf(s, t.length);
            if (s.length == t.length - 1 && t[t.length - 1].startsWith("{")) {
                s = Arrays.copyOf(s, t.length);
                s[t.length - 1] = "";
            }
            if (s.length != t.length) continue;
            p.clear();
            boolean ok = true;
            for (int i = 0; i < t.length && ok; i++) {
                if (t[i].startsWith("{")) p.put(t[i].substring(1, t[i].length() - 1), s[i]);
                else ok = t[i].equals(s[i]);
            }
            if (ok) return (Handler) r[1];
        }
        return null;
    }

    static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.getResponseHeaders().set("Cache-Control", "no-store");
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (var out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    // ---------------------------------------------------------------- app register, push

    private JsonElement register(Call c) throws Fail {
        String key = str(s(c.base, "appKey"));
        JNCryptor cryptor = new AES256JNCryptor();
        if (key.isEmpty()) {
            // Logout: only a known device may ask for a fresh anonymous account without a key.
            if (!devices.containsKey(c.hash())) throw new Fail("Unknown device, registration refused.", false);
        } else {
            String plain;
            try {
                plain = new String(cryptor.decryptData(Base64.getDecoder().decode(key), AppSecrets.secret.toCharArray()),
                        StandardCharsets.UTF_8);
            } catch (Exception e) {
                throw new Fail("Application key rejected.", false);
            }
            // ddyymmssHHMMssHHyyddMMmm: each field appears twice.
            int[][] same = {{0, 18}, {2, 16}, {4, 22}, {6, 12}, {8, 14}, {10, 20}};
            boolean ok = plain.matches("\\d{24}");
            for (int[] q : same) ok = ok && plain.regionMatches(q[0], plain, q[1], 2);
            if (!ok) throw new Fail("Application key rejected.", false);
            if (!usedKeys.add(key)) throw new Fail("Application key already used.", false);
        }
        String hash = hex(16), authCode = hex(16);
        Account anon = newAccount(true);
        String oldPush = pushTokens.get(c.hash());
        if (oldPush != null) pushTokens.put(hash, oldPush);
        devices.put(hash, anon);
        tokens.put(authCode, anon);
        try {
            String encHash = Base64.getEncoder().encodeToString(
                    cryptor.encryptData(hash.getBytes(StandardCharsets.UTF_8), AppSecrets.secret.toCharArray()));
            return o("authCode", authCode, "applicationHash", encHash, "checkMode", 1);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Keeps the device's push token (the app only logs a failure). */
    private JsonElement pushRegister(Call c) {
        boolean known = devices.containsKey(c.hash());
        if (known && b(c.body, "register") && s(c.body, "storeId") != null) pushTokens.put(c.hash(), s(c.body, "storeId"));
        else pushTokens.remove(c.hash());
        return o("operationSuccess", known);
    }

    /** GET /img/NAME: a plain placeholder PNG whose colour follows the name. */
    private void image(HttpExchange ex, String[] seg) throws IOException {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int h = seg[seg.length - 1].hashCode();
        int rgb = 0x404040 | (h & 0xBFBFBF);
        for (int y = 0; y < 64; y++) for (int x = 0; x < 64; x++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        send(ex, 200, "image/png", out.toByteArray());
    }

    // ---------------------------------------------------------------- shared state helpers

    Account newAccount(boolean anon) {
        Account a = new Account(next("account"), anon);
        accounts.add(a);
        return a;
    }

    Account findUser(String email) {
        for (Account a : accounts) if (!a.anon && a.email() != null && a.email().equalsIgnoreCase(str(email).trim())) return a;
        return null;
    }

    /** Mints a new authCode for the account. */
    String login(Account a) {
        String code = hex(16);
        tokens.put(code, a);
        return code;
    }

    /** AssistantUserModel: the user's names and e-mail and the chosen agency user (or none). */
    JsonObject userJson(Call c, Account a) {
        JsonObject u = a.anon ? new JsonObject() : o("name", s(a.profile, "name"), "surname", s(a.profile, "surname"),
                "email", a.email());
        if (a.agencyUserId != 0) u.add("agencyUser", agencies.agencyUser(c, a.agencyUserId));
        return u;
    }

    int next(String kind) { return counters.merge(kind, 1, Integer::sum); }

    static String hex(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    static int random(int bound) { return RANDOM.nextInt(bound); }

    /** The catalogue country of the code, or null. */
    JsonObject country(String code) {
        for (JsonObject c : list(seed, "countries")) if (c.get("countryCode").getAsString().equalsIgnoreCase(str(code))) return c.deepCopy();
        return null;
    }

    /** Replaces a {countryCode,…} object in m by the full catalogue country. */
    void expandCountry(JsonObject m, String field) {
        JsonObject given = ob(m, field);
        JsonObject full = given != null ? country(s(given, "countryCode")) : null;
        if (full != null) m.add(field, full);
    }

    static JsonObject byKey(String array, JsonObject seed, String key, Object value) {
        for (JsonObject x : list(seed, array)) if (x.has(key) && x.get(key).getAsString().equals(String.valueOf(value))) return x;
        return null;
    }

    // ---------------------------------------------------------------- JSON helpers

    /** An object from key/value pairs; null values are left out. */
    static JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) if (kv[i + 1] != null) o.add((String) kv[i], j(kv[i + 1]));
        return o;
    }

    static JsonElement j(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof String) return new JsonPrimitive((String) v);
        if (v instanceof Number) return new JsonPrimitive((Number) v);
        if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
        if (v instanceof Collection) {
            JsonArray a = new JsonArray();
            for (Object x : (Collection<?>) v) a.add(j(x));
            return a;
        }
        return GSON.toJsonTree(v);
    }

    static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static String str(String v) { return v == null ? "" : v; }

    static int i(JsonObject o, String k) { return (int) d(o, k); }

    static double d(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        try { return e == null || e.isJsonNull() ? 0 : e.getAsDouble(); } catch (RuntimeException x) { return 0; }
    }

    static boolean b(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e != null && e.isJsonPrimitive() && (e.getAsJsonPrimitive().isBoolean() ? e.getAsBoolean() : "true".equals(e.getAsString()));
    }

    static JsonObject ob(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
    }

    /** The objects of an array field; empty when absent. */
    static List<JsonObject> list(JsonObject o, String k) {
        List<JsonObject> r = new ArrayList<>();
        JsonElement e = o == null ? null : o.get(k);
        if (e != null && e.isJsonArray()) for (JsonElement x : e.getAsJsonArray()) if (x.isJsonObject()) r.add(x.getAsJsonObject());
        return r;
    }

    static List<String> strings(JsonObject o, String k) {
        List<String> r = new ArrayList<>();
        JsonElement e = o == null ? null : o.get(k);
        if (e != null && e.isJsonArray()) for (JsonElement x : e.getAsJsonArray()) r.add(x.getAsString());
        return r;
    }

    static double round(double v) { return Math.round(v * 100) / 100.0; }

    static String decode(String v) {
        try { return URLDecoder.decode(v, StandardCharsets.UTF_8); } catch (RuntimeException e) { return v; }
    }

    /** Lower case with Turkish letters folded to ASCII, for matching search text. */
    static String fold(String v) {
        String t = str(v).replace('İ', 'i').replace('I', 'i').toLowerCase();
        StringBuilder sb = new StringBuilder();
        for (char ch : t.toCharArray()) {
            int k = "çğıöşü".indexOf(ch);
            sb.append(k < 0 ? ch : "cgiosu".charAt(k));
        }
        return sb.toString();
    }

    static boolean blank(String v) { return v == null || v.trim().isEmpty(); }

    static void require(boolean ok, String message) throws Fail {
        if (!ok) throw new Fail(message, false);
    }

    /** Great-circle distance in km. */
    static double km(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}

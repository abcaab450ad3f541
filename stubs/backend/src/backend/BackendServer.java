package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Local stand-in for the coupon network's HTTP API, which the SDK (fr.tallano.cwallet.cwalletsdk)
 * calls and which can't be had here. One HTTPS server (the JDK's com.sun.net.httpserver) on the
 * host, port and base path of the app's own settings (src/main/res/values/settings.xml), with the
 * same client id, secret, partner id and API-management key. It checks every request as
 * HTTPCaller signs it, keeps its state in memory (seeded from stubs/backend/seed.json) and computes
 * each answer from that state and the request (the rules are in {@link Api}). It also serves the
 * web pages the app opens: the web site's (res/values/account.xml) and the challenges page
 * (sdk_totem_base_url), as small plain HTML pages.
 *
 * Errors always come as the HTTP status plus {"code": "...", "message": "..."}, which the SDK
 * turns into the error code "status-code" (403 with code "2FA" gives "403-2FA").
 *
 * Start it in-process with {@link #start()} (tests), or alone with
 * {@code java -cp <classes>:<moshi, okio-jvm, kotlin-stdlib jars> backend.BackendServer}, from the
 * project root. The self-signed key for the host is made with keytool into target/backend/.
 */
public final class BackendServer {

    static final String SETTINGS = "src/main/res/values/settings.xml";
    static final String SEED = "stubs/backend/seed.json";
    /** HTTPCaller signs "/api/v1/" + the URL part after the base URL, whatever the base is. */
    static final String SIGNED_PREFIX = "/api/v1/";
    static final long CLOCK_SKEW_MILLIS = 15 * 60 * 1000;

    private static BackendServer running;

    final String baseUrl, origin, basePath, clientId, clientSecret, partnerId, apiKey;
    volatile State state;
    volatile Api api;
    private final HttpsServer server;
    private final ExecutorService pool;

    /** An API error: the HTTP status and the server code of the JSON error body. */
    static final class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;
        final String code;

        ApiError(int status, String code, String message) {
            super(message);
            this.status = status;
            this.code = code;
        }
    }

    /** One checked request, as the endpoint rules see it. */
    static final class Request {
        String method, path;
        String[] seg;
        final Map<String, String> query = new HashMap<>();
        final List<String> args = new ArrayList<>();
        Object body;
        /** The member of a valid bearer token, else null. */
        State.Member self;

        String arg(int i) { return args.get(i); }
    }

    private BackendServer() throws Exception {
        Map<String, String> settings = readSettings(new File(SETTINGS));
        baseUrl = need(settings, "sdk_server_url");
        clientId = need(settings, "sdk_client_id");
        clientSecret = need(settings, "sdk_client_secret");
        partnerId = need(settings, "sdk_partner_id");
        apiKey = need(settings, "sdk_api_management_key");
        URI base = URI.create(baseUrl);
        origin = base.getScheme() + "://" + base.getAuthority();
        basePath = base.getRawPath().endsWith("/") ? base.getRawPath() : base.getRawPath() + "/";
        state = new State(Paths.get(SEED), origin, baseUrl, partnerId);
        api = new Api(state, origin);

        server = HttpsServer.create(new InetSocketAddress(base.getHost(), base.getPort()), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(sslContext(base.getHost())));
        server.createContext("/", this::handle);
        // The seed's pictures (${origin}/img/...): one small solid image for all of them.
        server.createContext("/img/", ex -> {
            byte[] png = java.util.Base64.getDecoder().decode(PICTURE);
            ex.getResponseHeaders().set("Content-Type", "image/png");
            ex.sendResponseHeaders(200, png.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(png);
            }
        });
        server.createContext("/pages/", ex -> page(ex, PAGES.get(ex.getRequestURI().getPath().substring("/pages/".length()))));
        server.createContext("/totem/", ex -> page(ex, challenges(ex.getRequestURI())));
        pool = Executors.newFixedThreadPool(8, r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(pool);
        server.start();
    }

    /** A 1x1 solid PNG. */
    private static final String PICTURE =
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==";

    /** The web site's pages by name (the last part of their URL): title and text. */
    private static final Map<String, String[]> PAGES = Map.of(
            "", new String[]{"cwallet", "Choisissez vos offres, faites vos courses, envoyez votre ticket : vous êtes remboursé."},
            "faq", new String[]{"Questions fréquentes", "Quand suis-je remboursé ? Dès que votre ticket de caisse est validé, sur votre cagnotte."},
            "contact", new String[]{"Nous contacter", "Écrivez-nous à <a href=\"mailto:contact@cwallet.local\">contact@cwallet.local</a>."},
            "privacy", new String[]{"Politique de confidentialité", "Vos données servent à vos remboursements ; elles ne sont ni vendues ni cédées."},
            "terms", new String[]{"Conditions générales d'utilisation", "Chaque offre est remboursée une fois par foyer, sur présentation du ticket de caisse."},
            "legal", new String[]{"Mentions légales", "Éditeur et hébergeur : cwallet."});

    /** The challenges page of the request's store for the member of its access token, or null. */
    private String[] challenges(URI uri) throws IOException {
        Map<String, String> query = new HashMap<>();
        readQuery(uri.getRawQuery(), query);
        synchronized (state) {
            State.Member m = memberOf(query.get("access_token"));
            Map<String, Object> retailer = State.byId(state.retailers, query.get("retailer_id"));
            if (m == null || !String.valueOf(m.id).equals(query.get("member_id")) || retailer == null) return null;
            return new String[]{"Défis " + retailer.get("name"),
                    "Les défis de " + m.profile.get("firstname") + " " + m.profile.get("lastname") + " chez " + retailer.get("name") + "."};
        }
    }

    /** Answers a page (title and text) as plain HTML, or 404 when there is none. */
    private static void page(HttpExchange ex, String[] page) throws IOException {
        String title = page == null ? "Page introuvable" : page[0];
        byte[] html = ("<!DOCTYPE html><html lang=\"fr\"><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1>" + (page == null ? "" : "<p>" + page[1] + "</p>") + "</body></html>").getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        ex.sendResponseHeaders(page == null ? 404 : 200, html.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(html);
        }
    }

    /** Starts the stand-in, or returns the one already running in this JVM. */
    public static synchronized BackendServer start() {
        if (running == null) {
            try {
                running = new BackendServer();
            } catch (Exception e) {
                throw new IllegalStateException("backend stand-in did not start: " + e, e);
            }
        }
        return running;
    }

    /** Starts again from the seed data, on the same socket (tests begin each case from the seed). */
    public synchronized void reset() {
        try {
            State fresh = new State(Paths.get(SEED), origin, baseUrl, partnerId);
            api = new Api(fresh, origin);
            state = fresh;
        } catch (Exception e) {
            throw new IllegalStateException("backend stand-in could not reload its seed: " + e, e);
        }
    }

    public void stop() {
        synchronized (BackendServer.class) {
            server.stop(0);
            pool.shutdownNow();
            if (running == this) running = null;
        }
    }

    public static void main(String[] args) throws Exception {
        BackendServer s = start();
        System.out.println("Backend stand-in listening on " + s.baseUrl + " (test account: "
                + s.state.members.values().iterator().next().email() + ")");
        Thread.currentThread().join();
    }

    // ---------------------------------------------------------------- test hooks

    /** Makes every access token issued so far expired: the next member call gets 401 token_expired. */
    public void expireAccessTokens() {
        synchronized (state) {
            for (State.Token t : state.tokens.values()) t.expiresAt = 0;
        }
    }

    /** The live record of a member (read it under synchronized(state()) if the app is running), or null. */
    public State.Member member(String email) {
        synchronized (state) {
            return state.memberByEmail(email);
        }
    }

    /** The last 2FA code sent to the member and not used yet, or null. */
    public String lastTwoFactorCode(String email) {
        synchronized (state) {
            State.Member m = state.memberByEmail(email);
            return m == null ? null : m.lastCode;
        }
    }

    /** The whole in-memory state; synchronise on it when reading or changing it. */
    public State state() {
        return state;
    }

    // ---------------------------------------------------------------- requests

    private void handle(HttpExchange ex) {
        int status = 200;
        Object answer;
        String method = ex.getRequestMethod();
        try {
            Request req = check(ex);
            method = req.method;
            synchronized (state) {
                answer = api.route(req);
            }
        } catch (ApiError e) {
            status = e.status;
            answer = State.map("code", e.code, "message", e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            answer = State.map("code", "internal", "message", String.valueOf(e));
        }
        if (Boolean.getBoolean("backend.verbose") || status >= 500) {
            System.out.println("[backend] " + method + " " + ex.getRequestURI() + " -> " + status);
        }
        try (OutputStream out = ex.getResponseBody()) {
            byte[] bytes = answer == null ? new byte[0] : State.write(answer).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
            out.write(bytes);
        } catch (Exception e) {
            // The client went away; nothing to do.
        } finally {
            ex.close();
        }
    }

    /** Reads the request and checks the partner id, API key, timestamp, signature and bearer token. */
    private Request check(HttpExchange ex) throws Exception {
        Request req = new Request();
        req.method = ex.getRequestMethod().toUpperCase(Locale.ROOT);
        URI uri = ex.getRequestURI();
        String rawPath = uri.getRawPath();
        if (!rawPath.startsWith(basePath)) throw new ApiError(404, "not_found", "No API at " + rawPath);
        String relative = rawPath.substring(basePath.length());
        String signedUrl = SIGNED_PREFIX + relative + (uri.getRawQuery() != null ? "?" + uri.getRawQuery() : "");
        String bodyText;
        try (InputStream in = ex.getRequestBody()) {
            bodyText = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }

        if (!partnerId.equals(ex.getRequestHeaders().getFirst("X-Cwallet-Partner-Id"))) {
            throw new ApiError(401, "partner_id", "Unknown X-Cwallet-Partner-Id");
        }
        if (!apiKey.equals(ex.getRequestHeaders().getFirst("Ocp-Apim-Subscription-Key"))) {
            throw new ApiError(401, "subscription_key", "Unknown Ocp-Apim-Subscription-Key");
        }
        String timestamp = ex.getRequestHeaders().getFirst("X-Cwallet-Timestamp");
        if (timestamp == null || !freshTimestamp(timestamp)) {
            throw new ApiError(401, "timestamp", "Missing, malformed or stale X-Cwallet-Timestamp");
        }
        String expected = sign(signedUrl + req.method + bodyText.length() + clientSecret + timestamp);
        String given = ex.getRequestHeaders().getFirst("X-Partner-Access-Token");
        if (given == null || !MessageDigest.isEqual(expected.getBytes(StandardCharsets.UTF_8), given.getBytes(StandardCharsets.UTF_8))) {
            throw new ApiError(401, "signature", "Bad X-Partner-Access-Token signature");
        }

        req.path = relative;
        req.seg = relative.isEmpty() ? new String[0] : relative.split("/", -1);
        for (int i = 0; i < req.seg.length; i++) req.seg[i] = URLDecoder.decode(req.seg[i], "UTF-8");
        readQuery(uri.getRawQuery(), req.query);
        if (!bodyText.trim().isEmpty()) {
            try {
                req.body = State.parse(bodyText);
            } catch (Exception e) {
                throw new ApiError(400, "invalid_json", "The body is not JSON");
            }
        }
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        if (auth != null && auth.startsWith("Bearer ")) {
            synchronized (state) {
                req.self = memberOf(auth.substring(7).trim());
            }
        }
        return req;
    }

    /** The member of an access token that has not expired, or null (called holding the state). */
    private State.Member memberOf(String accessToken) {
        State.Token token = state.tokens.get(accessToken);
        return token != null && token.expiresAt > System.currentTimeMillis() ? state.members.get(token.memberId) : null;
    }

    /** Puts the decoded pairs of a raw query string (null for none) into the map. */
    private static void readQuery(String rawQuery, Map<String, String> into) throws IOException {
        if (rawQuery == null) return;
        for (String pair : rawQuery.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            into.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    /** Lowercase hex HMAC-SHA1 keyed with the client id, as HTTPCaller computes it. */
    String sign(String message) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(clientId.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
        StringBuilder hex = new StringBuilder();
        for (byte b : mac.doFinal(message.getBytes(StandardCharsets.UTF_8))) hex.append(String.format("%02x", b));
        return hex.toString();
    }

    private static boolean freshTimestamp(String timestamp) {
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        try {
            return Math.abs(format.parse(timestamp).getTime() - System.currentTimeMillis()) <= CLOCK_SKEW_MILLIS;
        } catch (java.text.ParseException e) {
            return false;
        }
    }

    // ---------------------------------------------------------------- settings and TLS

    /** The string resources of settings.xml, by name. */
    static Map<String, String> readSettings(File file) throws Exception {
        Map<String, String> values = new LinkedHashMap<>();
        NodeList strings = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file).getElementsByTagName("string");
        for (int i = 0; i < strings.getLength(); i++) {
            Element e = (Element) strings.item(i);
            values.put(e.getAttribute("name"), e.getTextContent().trim());
        }
        return values;
    }

    private static String need(Map<String, String> settings, String name) {
        String value = settings.get(name);
        if (value == null || value.isEmpty()) throw new IllegalStateException(name + " missing from " + SETTINGS);
        return value;
    }

    /** A self-signed key for the host, made once with the JDK's keytool into target/backend/. */
    private static SSLContext sslContext(String host) throws Exception {
        char[] password = "changeit".toCharArray();
        Path store = Paths.get("target", "backend", host + ".p12");
        if (!Files.exists(store)) {
            Files.createDirectories(store.getParent());
            Path keytool = Paths.get(System.getProperty("java.home"), "bin", "keytool");
            Process p = new ProcessBuilder(Files.exists(keytool) ? keytool.toString() : "keytool",
                    "-genkeypair", "-alias", host, "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                    "-dname", "CN=" + host, "-ext", "SAN=dns:" + host,
                    "-storetype", "PKCS12", "-keystore", store.toString(),
                    "-storepass", new String(password), "-keypass", new String(password))
                    .redirectErrorStream(true).start();
            String output = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            if (p.waitFor() != 0) throw new IllegalStateException("keytool failed: " + output);
        }
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(store)) {
            keys.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }
}

// Stand-in for the app's servers (test support): one in-process HTTP (127.0.0.1:80) and HTTPS
// (127.0.0.1:443) server that answers every host the app calls, as mapped by stubs/hosts. It works out
// each reply from the request, with its state in memory (see Backend, Operators and World).
//
// Start it once per JVM with StubServer.start() (idempotent; StubServerRunner does it before any
// Robolectric sandbox). The HTTPS key store is the file named by -Djavax.net.ssl.trustStore
// (stubs/stub.p12 by default), password "changeit".
//
// Routing uses exchange.getRequestURI().toString() (so "//api/v2/cabnew1.php" keeps its "api"), with
// repeated slashes collapsed and a trailing slash dropped, and the Host header without its port.
// Parameters are the query string plus a form body (Volley's stray trailing "&" is ignored).
//
// What tests may read (all read-only copies or views):
//   lastOtp(phone)      the last OTP "sent by SMS" to a phone (registration, resend, forgot password)
//   user(phone)         a registered user's fields (user_id, phone_num, username, email, password,
//                       social_username, city, verified), or null
//   savedBookings()     the bookings stored by save_booking.php, in order (with booking_status
//                       "Cancel" once update_booking.php cancelled them)
//   deviceTokens()      imei -> device_token from register_device.php
//   olaTokens()         access tokens handed out by devapi.olacabs.com/oauth2/authorize
//   operatorBookings()  Ola CRNs and TaxiForSure booking ids -> status (BOOKED, WAITING, CONFIRMED,
//                       REFUSED, CANCELLED)
//   fleet()             every cab of the made-up fleet (World.Cab)
//   requests()          "METHOD http(s)://host/path?query" of every request served, in order
// What tests may set:
//   failNext(hostPath)  the next request to "host/path" (as routed) gets a 503, as from a server that is down
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StubServer {
    private StubServer() {}

    private static HttpServer http;
    private static HttpsServer https;
    private static final List<String> REQUESTS = Collections.synchronizedList(new ArrayList<>());
    private static final Set<String> FAILING = Collections.synchronizedSet(new HashSet<>());

    /** One request as the routes see it. */
    record Req(String method, boolean secure, String host, String path, Map<String, String> params,
               Map<String, List<String>> headers) {
        String p(String name) {
            return params.get(name);
        }

        String p(String name, String dflt) {
            String v = params.get(name);
            return v == null ? dflt : v;
        }

        String header(String name) {
            for (Map.Entry<String, List<String>> e : headers.entrySet()) {
                if (e.getKey() != null && e.getKey().equalsIgnoreCase(name) && !e.getValue().isEmpty()) {
                    return e.getValue().get(0);
                }
            }
            return null;
        }
    }

    /** One reply: status, JSON (or other) body and extra headers. */
    record Reply(int status, String body, String contentType, Map<String, String> headers) {
        static Reply json(Object value) {
            return json(200, value);
        }

        static Reply json(int status, Object value) {
            return new Reply(status, Json.write(value), "application/json; charset=utf-8", Map.of());
        }

        static Reply redirect(String location) {
            return new Reply(302, "", "text/plain", Map.of("Location", location));
        }
    }

    /** Starts both servers once per JVM; later calls do nothing. */
    public static synchronized void start() {
        if (http != null) return;
        ExecutorService pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        try {
            SSLContext ssl = sslContext();
            ssl.createSSLEngine(); // initialise the JDK's TLS server before Robolectric installs Conscrypt
            HttpServer h = HttpServer.create();
            HttpsServer s = HttpsServer.create();
            bind(h, 80);
            try {
                bind(s, 443);
            } catch (IllegalStateException e) {
                h.start(); // a bound server releases its port only through a running dispatcher
                h.stop(0);
                throw e;
            }
            s.setHttpsConfigurator(new HttpsConfigurator(ssl));
            for (HttpServer server : List.of(h, s)) {
                server.createContext("/", StubServer::handle);
                server.setExecutor(pool);
                server.start();
            }
            http = h;
            https = s;
        } catch (IOException | RuntimeException e) {
            throw e instanceof IllegalStateException ise ? ise : new IllegalStateException("stub server did not start: " + e, e);
        } catch (Exception e) {
            throw new IllegalStateException("stub server TLS setup failed: " + e, e);
        }
    }

    private static void bind(HttpServer server, int port) throws IOException {
        try {
            server.bind(new InetSocketAddress("127.0.0.1", port), 50);
        } catch (BindException e) {
            throw new IllegalStateException("Port " + port + " on 127.0.0.1 is busy (" + e.getMessage()
                    + "): another process (or another stub server in this JVM's class loaders) holds it", e);
        }
    }

    private static SSLContext sslContext() throws Exception {
        String path = System.getProperty("javax.net.ssl.trustStore", "stubs/stub.p12");
        char[] pass = System.getProperty("javax.net.ssl.trustStorePassword", "changeit").toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(path)) {
            ks.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        kmf.init(ks, pass);
        SSLContext ctx = SSLContext.getInstance("TLS", "SunJSSE");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    private static void handle(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            Req req = parse(ex);
            REQUESTS.add(req.method() + " " + (req.secure() ? "https://" : "http://") + req.host()
                    + ex.getRequestURI().toString());
            reply = route(req);
        } catch (Exception e) {
            reply = Reply.json(500, Json.obj("status", "failure", "message", "stub server error: " + e));
        }
        byte[] body = reply.body().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", reply.contentType());
        reply.headers().forEach((k, v) -> ex.getResponseHeaders().set(k, v));
        ex.sendResponseHeaders(reply.status(), body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
        ex.close();
    }

    private static Req parse(HttpExchange ex) throws IOException {
        String raw = ex.getRequestURI().toString();
        int q = raw.indexOf('?');
        String path = (q < 0 ? raw : raw.substring(0, q)).replaceAll("/{2,}", "/");
        if (path.length() > 1 && path.endsWith("/")) path = path.substring(0, path.length() - 1);
        Map<String, String> params = new LinkedHashMap<>();
        if (q >= 0) form(raw.substring(q + 1), params);
        byte[] body;
        try (InputStream in = ex.getRequestBody()) {
            body = in.readAllBytes();
        }
        if (body.length > 0) form(new String(body, StandardCharsets.UTF_8), params);
        String host = ex.getRequestHeaders().getFirst("Host");
        host = host == null ? "" : host.replaceFirst(":\\d+$", "").toLowerCase(Locale.ROOT);
        return new Req(ex.getRequestMethod(), ex instanceof com.sun.net.httpserver.HttpsExchange, host, path,
                params, ex.getRequestHeaders());
    }

    /** Adds the pairs of a query string or form body; a malformed %-escape keeps the raw text. */
    private static void form(String s, Map<String, String> into) {
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            into.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    private static Reply route(Req r) {
        // A host and path passed to failNext gets a JSON 503 only once, because it is removed from
        // FAILING here; the next call to it is served normally, whereas a real outage goes on
        // failing until the service comes back.
        if (FAILING.remove(r.host() + r.path())) return Reply.json(503, Json.obj("status", "failure", "message", "down"));
        Reply reply = switch (r.host()) {
            case "api.example", "app.example", "admin.app.example", "maps.googleapis.com" -> Backend.route(r);
            case "devapi.olacabs.com", "iospush.taxiforsure.com", "graph.facebook.com" -> Operators.route(r);
            default -> null;
        };
        // Any unknown host or path gets a JSON 404 with "status":"failure" from this stub,
        // whatever body format the real service would use for a missing page.
        return reply != null ? reply
                : Reply.json(404, Json.obj("status", "failure", "message", "no such route: " + r.host() + r.path()));
    }

    public static void failNext(String hostPath) {
        FAILING.add(hostPath);
    }

    // ---- read-only views for tests ----

    public static String lastOtp(String phone) {
        return Backend.lastOtp(phone);
    }

    public static Map<String, String> user(String phone) {
        return Backend.user(phone);
    }

    public static List<Map<String, String>> savedBookings() {
        return Backend.savedBookings();
    }

    public static Map<String, String> deviceTokens() {
        return Backend.deviceTokens();
    }

    public static Set<String> olaTokens() {
        return Operators.olaTokens();
    }

    public static Map<String, String> operatorBookings() {
        return Operators.bookings();
    }

    public static List<World.Cab> fleet() {
        return World.fleet();
    }

    public static List<String> requests() {
        synchronized (REQUESTS) {
            return List.copyOf(REQUESTS);
        }
    }
}

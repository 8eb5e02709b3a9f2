/*
 * Stand-in for the app's servers, for builds and tests only; it is not the real service.
 *
 * One HTTPS server on 127.0.0.1 (port 443, or -Dstubserver.port) that answers for every host in
 * HOSTS, routing by Host header and path. Start it as a process (main) or inside a test JVM
 * (start(), idempotent). Clients need:
 *   -Djdk.net.hosts.file=stubs/hosts
 *   -Djavax.net.ssl.trustStore=<stubserver.dir>/truststore.jks -Djavax.net.ssl.trustStorePassword=changeit
 * System properties read here: stubserver.dir (default target/stubserver: key store, trust store,
 * state.json), stubserver.port (443), stubserver.data (data folder, found by itself when unset),
 * stubserver.persist (true: keep state in state.json), stubserver.verbose (log each request).
 *
 * To add an endpoint: write a method Reply name(Request) in the service class for its area and
 * add one line to that class's register(Router), e.g. r.post(HOST, "Area/Class/Method", this::name).
 */
package stubserver;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.HttpsURLConnection;

public final class StubServer {

    /** Every host the app calls; all are served here and named in the certificate and stubs/hosts. */
    public static final List<String> HOSTS = Collections.unmodifiableList(Arrays.asList(
            "api.service.example",
            "ranking.service.example",
            "roadmap.service.example",
            "news.service.example",
            "api.example",
            "api-server.example",
            "api-service.example",
            "api.exercise-service.example",
            "api.groups-service.example",
            "api.challenge-service.example",
            "service.example",
            "api.health-center.example",
            "roadmap.wellness-map.example",
            "api.health-portal.example",
            "accounts.health-portal.example",
            "forms.health-portal.example"));

    /**
     * Lock for start and stop. A string literal is the same object in every class loader of the
     * JVM, so copies of this class loaded by Robolectric sandboxes also wait on it.
     */
    private static final Object LOCK = "stubserver.StubServer.lock";

    private static HttpsServer server;
    private static ExecutorService executor;
    private static AccountService accounts;
    private static Store store;

    private StubServer() {
    }

    public static void main(String[] args) throws Exception {
        if (System.getProperty("stubserver.verbose") == null) {
            System.setProperty("stubserver.verbose", "true");
        }
        start();
        if (!isLocal()) {
            System.err.println("[stubserver] port " + port() + " is already in use; not starting a second server");
            System.exit(1);
        }
        Runtime.getRuntime().addShutdownHook(new Thread(StubServer::stop));
        System.err.println("[stubserver] serving https://127.0.0.1:" + port() + " for " + HOSTS.size()
                + " hosts; trust store " + new File(dir(), TlsSetup.TRUSTSTORE).getAbsolutePath());
        new CountDownLatch(1).await();
    }

    /**
     * Starts the server once per JVM and returns. If it already runs here, or something already
     * listens on the port (another class loader's copy or another process), it returns at once.
     * The key store and trust store exist before the first connection is accepted.
     */
    public static void start() {
        synchronized (LOCK) {
            if (server != null || listening(port())) {
                return;
            }
            try {
                File dir = dir();
                TlsSetup.prepare(dir, HOSTS);
                boolean persist = Boolean.getBoolean("stubserver.persist");
                Store newStore = new Store(persist ? new File(dir, "state.json") : null);
                Router router = new Router();
                AccountService newAccounts = new AccountService(newStore);
                newAccounts.register(router);
                new CenterService(newStore).register(router);
                new ResultsService(newStore).register(router);
                new SocialService(newStore).register(router);
                new GymService(newStore).register(router);
                new ActivityService(newStore).register(router);
                new RoadMapService(newStore).register(router);
                new LibraryService(newStore).register(router);
                registerSeeding(router, newAccounts, newStore);

                HttpsServer s = HttpsServer.create(new InetSocketAddress("127.0.0.1", port()), 50);
                s.setHttpsConfigurator(new HttpsConfigurator(TlsSetup.serverContext(dir)));
                s.createContext("/", router);
                ExecutorService pool = Executors.newCachedThreadPool(r -> {
                    Thread t = new Thread(r, "stubserver");
                    t.setDaemon(true);
                    return t;
                });
                s.setExecutor(pool);
                // Started from a daemon thread so that the dispatcher thread, which inherits it,
                // does not keep a test JVM alive.
                Thread starter = new Thread(s::start, "stubserver-start");
                starter.setDaemon(true);
                starter.start();
                starter.join();
                server = s;
                executor = pool;
                store = newStore;
                accounts = newAccounts;
            } catch (BindException e) {
                if (!listening(port())) {
                    throw new IllegalStateException("cannot bind 127.0.0.1:" + port(), e);
                }
            } catch (Exception e) {
                throw new IllegalStateException("stubserver failed to start: " + e, e);
            }
        }
    }

    /** Stops the server if this copy of the class started it. */
    public static void stop() {
        synchronized (LOCK) {
            if (server != null) {
                server.stop(0);
                executor.shutdownNow();
                server = null;
                executor = null;
                store = null;
                accounts = null;
            }
        }
    }

    /** True when a server answers on the port, whoever started it. */
    public static boolean isRunning() {
        return isLocal() || listening(port());
    }

    /**
     * Test seeding: creates (or replaces) an account and returns an Api-Token valid for it. Starts
     * the server if needed; when the server runs elsewhere it is reached over HTTPS.
     */
    public static String addUser(String mobile, String password, String firstName, String lastName) {
        start();
        synchronized (LOCK) {
            if (accounts != null) {
                return accounts.addUser(mobile, password, firstName, lastName);
            }
        }
        JsonObject reply = remote("__stub/addUser", "mobile", mobile, "password", password,
                "firstName", firstName, "lastName", lastName).getAsJsonObject();
        return Json.str(reply, "token");
    }

    /**
     * The phone's side of SendVerificationSMS: the last code sent to the mobile number, or null.
     * Starts the server if needed; when the server runs elsewhere it is reached over HTTPS.
     */
    public static Integer smsCode(String mobile) {
        start();
        synchronized (LOCK) {
            if (store != null) {
                return store.lastSmsCode(mobile);
            }
        }
        com.google.gson.JsonElement code = remote("__stub/smsCode", "mobile", mobile).getAsJsonObject().get("code");
        return code == null || code.isJsonNull() ? null : code.getAsInt();
    }

    /** Test seeding: forgets every account, token and SMS code. */
    public static void reset() {
        start();
        synchronized (LOCK) {
            if (store != null) {
                store.reset();
                return;
            }
        }
        remote("__stub/reset");
    }

    /** The folder holding the key store, trust store and saved state. */
    public static File dir() {
        return new File(System.getProperty("stubserver.dir", "target/stubserver"));
    }

    public static int port() {
        return Integer.getInteger("stubserver.port", 443);
    }

    static boolean verbose() {
        return Boolean.getBoolean("stubserver.verbose");
    }

    private static boolean isLocal() {
        synchronized (LOCK) {
            return server != null;
        }
    }

    /** Seeding over HTTPS for tests whose server runs in another class loader or process. */
    private static void registerSeeding(Router router, AccountService accounts, Store store) {
        router.post(Router.ANY_HOST, "__stub/addUser", req -> {
            if (req.field("mobile").isEmpty() || req.field("password").isEmpty()) {
                return Reply.json(400, Json.obj("message", "mobile and password are required"));
            }
            return Reply.json(Json.obj("token", accounts.addUser(req.field("mobile"), req.field("password"),
                    req.field("firstName"), req.field("lastName"))));
        });
        router.post(Router.ANY_HOST, "__stub/smsCode", req ->
                Reply.json(Json.obj("code", store.lastSmsCode(req.field("mobile")))));
        router.post(Router.ANY_HOST, "__stub/reset", req -> {
            store.reset();
            return Reply.json(Json.obj("reset", true));
        });
    }

    private static com.google.gson.JsonElement remote(String path, String... form) {
        try {
            StringBuilder body = new StringBuilder();
            for (int i = 0; i + 1 < form.length; i += 2) {
                if (body.length() > 0) {
                    body.append('&');
                }
                body.append(URLEncoder.encode(form[i], "UTF-8")).append('=')
                        .append(URLEncoder.encode(form[i + 1] == null ? "" : form[i + 1], "UTF-8"));
            }
            URL url = new URL("https://127.0.0.1:" + port() + "/" + path);
            HttpsURLConnection c = (HttpsURLConnection) url.openConnection();
            c.setSSLSocketFactory(TlsSetup.clientContext(dir()).getSocketFactory());
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            int status = c.getResponseCode();
            InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream();
            String text = new String(readAll(in), StandardCharsets.UTF_8);
            if (status != 200) {
                throw new IllegalStateException("stubserver " + path + ": HTTP " + status + " " + text);
            }
            return Json.parse(text);
        } catch (IOException | java.security.GeneralSecurityException e) {
            throw new IllegalStateException("cannot reach the running stubserver: " + e, e);
        }
    }

    private static boolean listening(int port) {
        try (Socket s = new Socket()) {
            s.connect(new InetSocketAddress("127.0.0.1", port), 500);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (in == null) {
            return out.toByteArray();
        }
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}

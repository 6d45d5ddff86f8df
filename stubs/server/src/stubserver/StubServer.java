package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's whole backend, on this machine:
 * <ul>
 *   <li>the REST API of http/personal and http/company (RequestUrlUtil.REQUEST_URL = {@link #baseUrl()}),
 *       the job search host (REQUEST_JOBSEARCH_URL = base + "/jobsearch"), the CV search host
 *       (REQUEST_CVSEARCH_URL = base + "/cvsearch") and the web pages (REQUEST_M_URL = base + "/m"),
 *       on one JDK HttpServer at a free (or given) port of 127.0.0.1;</li>
 *   <li>the chat WebSocket wss://chat.example/ws ({@link ChatServer}), reached through the local CONNECT
 *       proxy that the JVM settings of {@link #jvmSettings()} name;</li>
 *   <li>the older versions' five SOAP services ({@link Soap}), all https, through the CONNECT proxy
 *       ({@link SoapServer}); the local HTTP proxy of {@link #jvmSettings()} passes only the photo hosts.</li>
 * </ul>
 * One handler file per area registers its endpoints (its SOAP operations: one *Soap file per area); state lives in {@link Store}, seeded from
 * stubs/server/data (or the directory in the system property stubserver.data).
 */
public final class StubServer {
    public static final String JOBSEARCH_PREFIX = "/jobsearch";
    public static final String CVSEARCH_PREFIX = "/cvsearch";
    public static final String M_PREFIX = "/m";

    private static volatile StubServer current;

    private final HttpServer http;
    private final ExecutorService executor;
    private final Store store;
    private final Router router = new Router();
    private final ChatServer chat;
    private final ConnectProxy proxy;
    private final Soap soap = new Soap();
    private final SoapServer soapServer;
    private final Path keystore;
    private final String baseUrl;

    private StubServer(int port) throws IOException {
        Path data = Paths.get(System.getProperty("stubserver.data", "stubs/server/data"));
        if (!Files.isDirectory(data)) {
            throw new IOException("no data directory " + data.toAbsolutePath() + " (set -Dstubserver.data)");
        }
        store = new Store(data);

        LibraryHandler.register(router, store);
        PersonalLoginHandler.register(router, store);
        PersonalJobsHandler.register(router, store);
        PersonalResumeHandler.register(router, store);
        PersonalMineChatHandler.register(router, store);
        CompanyLoginCertHandler.register(router, store);
        CompanyJobsCvSearchHandler.register(router, store);
        CompanyCvMessagesHandler.register(router, store);
        CompanyMineHandler.register(router, store);

        GenBAccountCvSoap.register(soap, store);
        GenBJobsChatSoap.register(soap, store);
        GenBCampusRmSoap.register(soap, store);
        GenCPaSoap.register(soap, store);
        GenCCpSoap.register(soap, store);
        RootSoap.register(soap, store);

        keystore = ChatServer.keystore();
        chat = new ChatServer(store, ChatServer.serverContext(keystore));
        chat.startAndWait();
        soapServer = new SoapServer(soap, store, ChatServer.serverContext(keystore));
        Map<String, Integer> tunnels = new LinkedHashMap<>();
        tunnels.put(ChatServer.HOST + ":443", chat.getPort());
        for (String host : SoapServer.TLS_HOSTS) {
            tunnels.put(host + ":443", soapServer.tlsPort());
        }
        proxy = new ConnectProxy(tunnels);

        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 50);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stubserver-http");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::dispatch);
        http.start();
        baseUrl = "http://127.0.0.1:" + http.getAddress().getPort();
        store.setBaseUrl(baseUrl);
    }

    /** Starts a server on port (0 = a free port); it becomes {@link #current()}. */
    public static synchronized StubServer start(int port) throws IOException {
        StubServer s = new StubServer(port);
        current = s;
        log("started at " + s.baseUrl + " (chat proxy 127.0.0.1:" + s.proxyPort() + ")");
        return s;
    }

    /** The last server started in this class loader, or null. */
    public static StubServer current() {
        return current;
    }

    public Store getStore() {
        return store;
    }

    public ChatServer chat() {
        return chat;
    }

    /** http://127.0.0.1:&lt;port&gt;: the value for RequestUrlUtil.REQUEST_URL. */
    public String baseUrl() {
        return baseUrl;
    }

    /** The value for RequestUrlUtil.REQUEST_JOBSEARCH_URL. */
    public String jobSearchUrl() {
        return baseUrl + JOBSEARCH_PREFIX;
    }

    /** The value for RequestUrlUtil.REQUEST_CVSEARCH_URL. */
    public String cvSearchUrl() {
        return baseUrl + CVSEARCH_PREFIX;
    }

    /** The value for RequestUrlUtil.REQUEST_M_URL. */
    public String mUrl() {
        return baseUrl + M_PREFIX;
    }

    public int proxyPort() {
        return proxy.port();
    }

    /** The port of the HTTP proxy that passes the photo hosts (http.proxyPort). */
    public int soapProxyPort() {
        return soapServer.proxyPort();
    }

    public String trustStore() {
        return keystore.toString();
    }

    /**
     * The JVM system properties that take the app's wss://chat.example and the SOAP hosts to this
     * server: the https proxy (CONNECT, for chat.example and the five SOAP hosts), the http proxy
     * for the photo hosts (127.0.0.1, the REST base, is not proxied: http.nonProxyHosts keeps its
     * default) and the trust store holding the self-signed certificate of all these https hosts.
     * They must be set before anything in the JVM makes its default SSL context.
     */
    public Map<String, String> jvmSettings() {
        Map<String, String> m = new LinkedHashMap<>();
        m.put("http.proxyHost", "127.0.0.1");
        m.put("http.proxyPort", String.valueOf(soapProxyPort()));
        m.put("https.proxyHost", "127.0.0.1");
        m.put("https.proxyPort", String.valueOf(proxyPort()));
        m.put("javax.net.ssl.trustStore", trustStore());
        m.put("javax.net.ssl.trustStorePassword", ChatServer.KEYSTORE_PASSWORD);
        m.put("javax.net.ssl.trustStoreType", "PKCS12");
        return m;
    }

    /** Sets {@link #jvmSettings()} as system properties of this JVM. */
    public void applyJvmSettings() {
        for (Map.Entry<String, String> e : jvmSettings().entrySet()) {
            System.setProperty(e.getKey(), e.getValue());
        }
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
        proxy.stop();
        soapServer.stop();
        try {
            chat.stop(1000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        if (current == this) {
            current = null;
        }
    }

    public static void log(String line) {
        System.out.println("[stubserver] " + line);
    }

    private void dispatch(HttpExchange ex) throws IOException {
        Response response;
        Request request = null;
        try (InputStream in = ex.getRequestBody()) {
            request = new Request(ex.getRequestMethod(), ex.getRequestURI().getPath(), ex.getRequestURI().getRawQuery(),
                    ex.getRequestHeaders(), Request.utf8(in.readAllBytes()));
            Router.Handler handler = router.find(request.method, request.path);
            if (handler == null) {
                response = Response.error(404, "接口不存在：" + request.method + " " + request.path);
                log("no route: " + request);
            } else {
                response = handler.handle(request);
            }
        } catch (Exception e) {
            log("error in " + request + ": " + e);
            e.printStackTrace(System.out);
            response = Response.error(500, "服务器错误，请稍后重试");
        }
        if (request != null && response.status != 404) {
            log(request + " -> " + response.status);
        }
        ex.getResponseHeaders().set("Content-Type", response.contentType);
        ex.sendResponseHeaders(response.status, response.body.length == 0 ? -1 : response.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(response.body);
        }
    }

    /**
     * Starts the server (port = first argument, default a free one), prints the base URL on the
     * first line and the settings for the app after it, and runs until killed.
     */
    public static void main(String[] args) throws Exception {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(s.baseUrl());
        System.out.println("REQUEST_URL=" + s.baseUrl());
        System.out.println("REQUEST_JOBSEARCH_URL=" + s.jobSearchUrl());
        System.out.println("REQUEST_CVSEARCH_URL=" + s.cvSearchUrl());
        System.out.println("REQUEST_M_URL=" + s.mUrl());
        StringBuilder jvm = new StringBuilder();
        for (Map.Entry<String, String> e : s.jvmSettings().entrySet()) {
            jvm.append(" -D").append(e.getKey()).append('=').append(e.getValue());
        }
        System.out.println("JVM settings for the app:" + jvm);
        System.out.flush();
        Thread.currentThread().join();
    }
}

package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.SSLContext;

/**
 * Stand-in for the network between the older versions and their SOAP hosts, on free local ports:
 * <ul>
 *   <li>an HTTP proxy (the JVM's http.proxyHost/http.proxyPort point at it) that passes the photo
 *       hosts' GETs to the job seekers' uploaded photos ({@link GenBAccountCvSoap#photo}), and
 *       answers 403 to every other host (the SOAP hosts too: they are https);</li>
 *   <li>an HTTPS server with the stand-in certificate for the five SOAP hosts ({@link #TLS_HOSTS}),
 *       which the CONNECT proxy tunnels each host:443 to, answered by {@link Soap} for the request's
 *       Host.</li>
 * </ul>
 */
final class SoapServer {
    static final List<String> TLS_HOSTS = Arrays.asList(URI.create(Soap.GEN_B).getHost(), URI.create(Soap.CHAT).getHost(),
            URI.create(Soap.CAMPUS).getHost(), URI.create(Soap.GEN_C_PA).getHost(), URI.create(Soap.GEN_C_CP).getHost());
    /** The image hosts of the job seeker's photo (gen B's CvMainActivity, MyCvActivity, CvPriviewActivity, gen C's my tab: /imagefolder/Photo/&lt;folder&gt;/Processed/&lt;file&gt;). */
    private static final List<String> PHOTO_HOSTS = Arrays.asList("images.example", "photos.example", "down.jobsite.example", "down.example");

    private final Soap soap;
    private final ExecutorService executor;
    private final HttpServer proxy;
    private final HttpsServer tls;

    SoapServer(Soap soap, Store store, SSLContext ssl) throws IOException {
        this.soap = soap;
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stubserver-soap");
            t.setDaemon(true);
            return t;
        });
        InetSocketAddress local = new InetSocketAddress(InetAddress.getLoopbackAddress(), 0);
        proxy = HttpServer.create(local, 50);
        proxy.setExecutor(executor);
        proxy.createContext("/", ex -> {
            // through a proxy the request line holds the whole address: POST http://host/path
            URI uri = ex.getRequestURI();
            String host = uri.getHost() != null ? uri.getHost() : ex.getRequestHeaders().getFirst("Host");
            host = host == null ? "" : host.replaceFirst(":80$", "").toLowerCase(Locale.ROOT);
            if (PHOTO_HOSTS.contains(host) && uri.getPath().startsWith("/imagefolder/Photo/")) {
                send(ex, GenBAccountCvSoap.photo(store, uri.getPath().substring(uri.getPath().lastIndexOf('/') + 1)));
                return;
            }
            StubServer.log("soap proxy: refused " + ex.getRequestMethod() + " " + uri);
            send(ex, Response.text(403, "text/plain; charset=utf-8", "forbidden"));
        });
        proxy.start();
        tls = HttpsServer.create(local, 50);
        tls.setHttpsConfigurator(new HttpsConfigurator(ssl));
        tls.setExecutor(executor);
        tls.createContext("/", ex -> {
            String host = ex.getRequestHeaders().getFirst("Host");
            answer(ex, host == null ? "" : host.replaceFirst(":443$", "").toLowerCase(Locale.ROOT));
        });
        tls.start();
    }

    int proxyPort() {
        return proxy.getAddress().getPort();
    }

    int tlsPort() {
        return tls.getAddress().getPort();
    }

    private void answer(HttpExchange ex, String host) throws IOException {
        String body;
        try (InputStream in = ex.getRequestBody()) {
            body = Request.utf8(in.readAllBytes());
        }
        String action = ex.getRequestHeaders().getFirst("SOAPAction");
        send(ex, soap.dispatch(host, ex.getRequestURI().getPath(), action == null ? "" : action, body));
    }

    private static void send(HttpExchange ex, Response response) throws IOException {
        ex.getResponseHeaders().set("Content-Type", response.contentType);
        ex.sendResponseHeaders(response.status, response.body.length == 0 ? -1 : response.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(response.body);
        }
    }

    void stop() {
        proxy.stop(0);
        tls.stop(0);
        executor.shutdownNow();
    }
}

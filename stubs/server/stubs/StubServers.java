/*
 * Starts the stand-ins for the servers the app reaches, on this machine's port 443 over HTTPS:
 * the wallet server (https://api.example/ and https://app-service.example/), the store's details
 * page (https://play.google.com/store/apps/details) and the QR chart service
 * (https://chart.googleapis.com/chart). stubs/hosts maps those host names here
 * (-Djdk.net.hosts.file) and the key is the build's keystore, which the JVM trusts
 * (-Djavax.net.ssl.trustStore).
 */
package stubs;

import com.sun.net.httpserver.HttpContext;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StubServers {
    private static HttpsServer server;

    private StubServers() {
    }

    /** Starts the stand-ins once per JVM. */
    public static synchronized void start() throws Exception {
        if (server != null) {
            return;
        }
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
        KeyStore keyStore = KeyStore.getInstance(System.getProperty("javax.net.ssl.trustStoreType"));
        try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);
        // sets up the JDK's TLS tables now, before Robolectric puts its Conscrypt provider first
        ssl.createSSLEngine();

        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.setExecutor(Executors.newCachedThreadPool(task -> {
            Thread thread = new Thread(task, "stub-server");
            thread.setDaemon(true);
            return thread;
        }));
        WalletServer wallet = new WalletServer();
        server.createContext("/", exchange -> wallet.handle(exchange));
        server.createContext("/store/apps/details", StorePage::handle);
        server.createContext("/chart", QrChart::handle);
        server.start();
    }

    /**
     * For a test: until the returned handle is closed, the handler answers the path in place of
     * the stand-in, as a failing or slow server would.
     */
    public static synchronized AutoCloseable replace(String path, HttpHandler handler) {
        HttpContext context = server.createContext(path, handler);
        return () -> server.removeContext(context);
    }

    /** The query and form fields of a request, decoded. */
    static Map<String, String> fields(HttpExchange exchange) throws IOException {
        Map<String, String> fields = new HashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String text : new String[]{query, body}) {
            if (text == null || text.isEmpty()) {
                continue;
            }
            for (String pair : text.split("&")) {
                String[] keyValue = pair.split("=", 2);
                fields.put(URLDecoder.decode(keyValue[0], StandardCharsets.UTF_8),
                        keyValue.length > 1 ? URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8) : "");
            }
        }
        return fields;
    }

    static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}

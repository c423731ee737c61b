/*
 * Stand-in for the outside servers the app talks to (the config host, the format service, a
 * WordPress site): they cannot be reached here, so tests and the start run small working
 * replacements on this machine. The app's URLs stay as they are: the JVM's hosts file
 * (-Djdk.net.hosts.file=stubs/hosts) maps their names to the loopback address that "localhost"
 * has there, and this class listens on ports 80 and 443 of that address (https with the key that
 * the build makes with keytool, target/stubs.jks, also the JVM's trust store), handing each request
 * to the handler registered for its Host header.
 */
package stubs.servers;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StubServers {
    private static final Map<String, HttpHandler> HANDLERS = new ConcurrentHashMap<>();
    private static HttpServer http;
    private static HttpsServer https;

    private StubServers() {
    }

    /** Registers the handler for one host name and starts the servers if they are not running. */
    public static synchronized void serve(String host, HttpHandler handler) throws Exception {
        HANDLERS.put(host, handler);
        if (http != null) {
            return;
        }
        InetAddress address = InetAddress.getByName("localhost");
        http = HttpServer.create(new InetSocketAddress(address, 80), 50);
        https = HttpsServer.create(new InetSocketAddress(address, 443), 50);
        String store = System.getProperty("javax.net.ssl.trustStore");
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword", "changeit").toCharArray();
        KeyStore keyStore = KeyStore.getInstance("JKS");
        try (InputStream in = new FileInputStream(store)) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        // Both ports share one dispatcher, so every registered host answers on http and https
        // alike, whatever scheme the real host offers.
        for (HttpServer server : new HttpServer[] {http, https}) {
            server.createContext("/", StubServers::dispatch);
            server.setExecutor(Executors.newCachedThreadPool());
            server.start();
        }
    }

    private static void dispatch(HttpExchange exchange) throws IOException {
        String host = String.valueOf(exchange.getRequestHeaders().getFirst("Host")).replaceAll(":\\d+$", "");
        HttpHandler handler = HANDLERS.get(host);
        try {
            if (handler == null) {
                // A Host that no handler claims gets a 404 page from this server rather than a
                // failed connection.
                respond(exchange, 404, "text/plain", "no such host: " + host);
            } else {
                handler.handle(exchange);
            }
        } finally {
            exchange.close();
        }
    }

    /** The scheme and host a handler's own links use, as the request reached it. */
    public static String origin(HttpExchange exchange) {
        String scheme = exchange instanceof com.sun.net.httpserver.HttpsExchange ? "https" : "http";
        return scheme + "://" + exchange.getRequestHeaders().getFirst("Host");
    }

    public static void respond(HttpExchange exchange, int code, String type, String body) throws IOException {
        respond(exchange, code, type, body.getBytes(StandardCharsets.UTF_8));
    }

    public static void respond(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equals(exchange.getRequestMethod());
        if (head) {
            exchange.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
        }
        exchange.sendResponseHeaders(code, head ? -1 : body.length);
        if (!head) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }
}

/*
 * Stand-in for the app's config host (ads.sample-host.example over http, ads.example over https),
 * which serves the ad settings (/get_all_admobfb.php) and the menu config (/config.json). It
 * serves any file of its data folder, stubs/servers/config-host, under the file's path (other
 * helpers' files too, e.g. a cards file). With no data folder the host is down: a request gets no
 * answer, as from a host that can't be reached.
 */
package stubs.servers;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.nio.file.Files;

public final class ConfigHost implements HttpHandler {
    public static final String[] HOSTS = {"ads.sample-host.example", "ads.example"};
    public static final File DATA = new File("stubs/servers/config-host");
    private final File root;

    public ConfigHost(File root) {
        this.root = root;
    }

    /** Serves the data in stubs/servers/config-host under both host names. */
    public static void start() throws Exception {
        start(DATA);
    }

    /** Serves another data folder (a missing one takes the host down) until the next start. */
    public static void start(File root) throws Exception {
        for (String host : HOSTS) {
            StubServers.serve(host, new ConfigHost(root));
        }
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        // Even when the host is down, its port still accepts the connection and only the request
        // fails, whereas a host that truly can't be reached fails at connect time.
        if (!root.isDirectory()) {
            throw new IOException("config host down: no folder " + root);
        }
        String path = exchange.getRequestURI().getPath();
        File file = new File(root, path);
        if (path.contains("..") || !file.isFile()) {
            StubServers.respond(exchange, 404, "text/plain", "no such file: " + path);
            return;
        }
        String type = URLConnection.guessContentTypeFromName(file.getName());
        StubServers.respond(exchange, 200, type == null ? "application/json" : type, Files.readAllBytes(file.toPath()));
    }
}

/*
 * Stand-in for the format service topvideodownloader.com, which the app asks for the formats of a
 * video page (https://topvideodownloader.com/?url=<page>). It answers from the data folder
 * stubs/servers/format-service: index.txt maps page URLs to folders, and each media file in a
 * folder (named <quality>.<format>, e.g. 720p.mp4) becomes one row of the page's formats table,
 * with its size and a link to the file, which this service serves itself under /media/.
 * A page it holds nothing for gets an answer without the table.
 */
package stubs.servers;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public final class FormatService implements HttpHandler {
    public static final String HOST = "topvideodownloader.com";
    private final File root;

    public FormatService(File root) {
        this.root = root;
    }

    /** Serves the data in stubs/servers/format-service under the service's host name. */
    public static void start() throws Exception {
        StubServers.serve(HOST, new FormatService(new File("stubs/servers/format-service")));
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.startsWith("/media/")) {
            String[] parts = path.substring("/media/".length()).split("/");
            File file = parts.length == 2 ? new File(new File(root, parts[0]), parts[1]) : null;
            if (file == null || !file.isFile()) {
                StubServers.respond(exchange, 404, "text/plain", "no such file");
            } else {
                StubServers.respond(exchange, 200, "video/" + extension(file.getName()), Files.readAllBytes(file.toPath()));
            }
            return;
        }
        String page = queryValue(exchange.getRequestURI().getRawQuery(), "url");
        String folder = page == null ? null : folderFor(page);
        StringBuilder html = new StringBuilder("<html><head><title>Video formats</title></head><body>");
        File[] files = folder == null ? null : new File(root, folder).listFiles(File::isFile);
        if (files == null) {
            html.append("<p class=\"error\">No video found at this address.</p>");
        } else {
            Arrays.sort(files);
            html.append("<table class=\"formats-table\"><thead><tr><th>Quality</th><th>Format</th><th>Size</th>"
                    + "<th></th></tr></thead><tbody>");
            String base = StubServers.origin(exchange) + "/media/" + folder + "/";
            for (File file : files) {
                String name = file.getName();
                String quality = name.substring(0, name.lastIndexOf('.'));
                String link = base + name;
                html.append("<tr><td>").append(quality).append("</td><td>").append(extension(name))
                        .append("</td><td id=\"format-id-size-").append(quality.replaceAll("\\D", "")).append("\">")
                        .append(String.format(Locale.US, "%.1f KB", file.length() / 1024.0))
                        .append("</td><td><a href=\"").append(link).append("\" data-href=\"").append(link)
                        .append("\">Download</a></td></tr>");
            }
            html.append("</tbody></table>");
        }
        StubServers.respond(exchange, 200, "text/html; charset=utf-8", html.append("</body></html>").toString());
    }

    /** The folder that index.txt names for a page URL ("<page url> <folder>" a line), or null. */
    private String folderFor(String page) throws IOException {
        List<String> lines = Files.readAllLines(new File(root, "index.txt").toPath(), StandardCharsets.UTF_8);
        for (String line : lines) {
            String[] fields = line.trim().split("\\s+");
            if (fields.length == 2 && fields[0].equals(page)) {
                return fields[1];
            }
        }
        return null;
    }

    private static String queryValue(String query, String name) {
        if (query == null) {
            return null;
        }
        for (String pair : query.split("&")) {
            if (pair.startsWith(name + "=")) {
                return URLDecoder.decode(pair.substring(name.length() + 1), StandardCharsets.UTF_8);
            }
        }
        return null;
    }

    private static String extension(String name) {
        return name.substring(name.lastIndexOf('.') + 1);
    }
}

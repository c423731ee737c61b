/*
 * Stand-in for a WordPress site (blog.example) and the WordPress.com API host
 * (public-api.wordpress.com) that serves it by its site name. From the one data file
 * stubs/servers/wordpress/site.json (categories, posts, media, comments) it builds the answers of
 * the three APIs the app reads: the REST API under /wp-json/wp/v2/, the JSON API plugin under
 * /api/, and the WordPress.com API under /rest/v1.1/sites/<site>/; with paging, categories and
 * per-post comments and media. Media files are solid PNGs in the colour the data gives them. Any
 * other path of the site answers its HTML front page.
 */
package stubs.servers;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class WordpressServer implements HttpHandler {
    public static final String SITE_HOST = "blog.example";
    public static final String API_HOST = "public-api.wordpress.com";
    private final JSONObject site;
    private final List<JSONObject> posts = new ArrayList<>();

    public WordpressServer(File data) throws IOException, JSONException {
        site = new JSONObject(new String(Files.readAllBytes(data.toPath()), StandardCharsets.UTF_8));
        JSONArray all = site.getJSONArray("posts");
        for (int i = 0; i < all.length(); i++) {
            posts.add(all.getJSONObject(i));
        }
        posts.sort(Comparator.comparing((JSONObject p) -> p.optString("date")).reversed());
    }

    public static void start() throws Exception {
        WordpressServer server = new WordpressServer(new File("stubs/servers/wordpress/site.json"));
        StubServers.serve(SITE_HOST, server);
        StubServers.serve(API_HOST, server);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        String siteUrl = "https://" + site.optString("site");
        try {
            // Any file name under /media/ that ends in .png gets a picture, even one the data
            // lacks, where a real site answers 404.
            if (path.startsWith("/media/") && path.endsWith(".png")) {
                image(exchange, path.substring(7), query.get("w"));
            } else if (path.startsWith("/wp-json/wp/v2/")) {
                rest(exchange, path.substring(15).replaceAll("/$", ""), query, siteUrl);
            } else if (path.startsWith("/api/")) {
                json(exchange, path.substring(5).replaceAll("/$", ""), query, siteUrl);
            } else if (path.startsWith("/rest/v1.1/sites/")) {
                String[] parts = path.substring(17).split("/");
                if (!parts[0].equals(site.optString("site"))) {
                    send(exchange, 404, new JSONObject().put("error", "unknown_blog"));
                } else {
                    dotCom(exchange, parts, query, siteUrl);
                }
            } else {
                // Every other path answers 200 with the front page; a real WordPress site answers
                // 404 for a path it has no content for.
                StubServers.respond(exchange, 200, "text/html", "<html><head><title>" + site.getString("name")
                        + "</title></head><body><h1>" + site.getString("name") + "</h1></body></html>");
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    /** The REST API (v2): posts, categories, comments and media as arrays. */
    private void rest(HttpExchange exchange, String route, Map<String, String> query, String siteUrl) throws IOException, JSONException {
        JSONArray out = new JSONArray();
        if (route.equals("posts")) {
            // Only one category id is read here, while the real REST API takes a comma-separated
            // list of ids.
            List<JSONObject> found = inCategory(query.get("categories") == null ? null : Integer.valueOf(query.get("categories")));
            int perPage = number(query.get("per_page"), 10);
            // A page past the end gives an empty array; the real REST API answers 400 with
            // rest_post_invalid_page_number, and it also rejects a per_page above 100, which is
            // accepted here.
            for (JSONObject post : page(found, perPage, number(query.get("page"), 1))) {
                // The _embedded block is always sent, with just the author's name, while the real
                // API embeds only when the request asks with _embed.
                JSONObject embedded = new JSONObject().put("author", new JSONArray().put(new JSONObject().put("name", post.getString("author"))));
                JSONObject image = featured(post);
                if (image != null) {
                    embedded.put("wp:featuredmedia", new JSONArray().put(restMedia(image, siteUrl)));
                }
                out.put(new JSONObject().put("id", post.getInt("id")).put("date", post.getString("date").replace(' ', 'T'))
                        .put("title", rendered(post.getString("title"))).put("content", rendered(post.getString("content")))
                        .put("excerpt", rendered(excerpt(post))).put("_embedded", embedded));
            }
            // Only the page count is sent; the real API also sends the total item count in
            // X-WP-Total.
            exchange.getResponseHeaders().set("X-WP-TotalPages", String.valueOf((found.size() + perPage - 1) / perPage));
        } else if (route.equals("categories")) {
            // All categories come in one answer, where the real API pages them, ten by default.
            for (JSONObject category : objects("categories")) {
                out.put(new JSONObject().put("id", category.getInt("id")).put("name", category.getString("name"))
                        .put("count", inCategory(category.getInt("id")).size()));
            }
        } else if (route.equals("comments")) {
            // Without a post parameter, only entries whose post is 0 are listed, while the real
            // API then lists all comments; nothing here is paged.
            for (JSONObject comment : of("comments", number(query.get("post"), 0))) {
                // Only the 96-pixel avatar is given; the real API also gives 24 and 48.
                out.put(new JSONObject().put("id", comment.getInt("id")).put("parent", comment.getInt("parent"))
                        .put("author_name", comment.getString("author")).put("content", rendered("<p>" + comment.getString("content") + "</p>"))
                        .put("author_avatar_urls", new JSONObject().put("96", avatar(comment, siteUrl))));
            }
        } else if (route.equals("media")) {
            // As with comments, no parent means entries with post 0, not all media as in the real
            // API.
            for (JSONObject media : of("media", number(query.get("parent"), 0))) {
                out.put(restMedia(media, siteUrl));
            }
        } else {
            send(exchange, 404, new JSONObject().put("code", "rest_no_route"));
            return;
        }
        StubServers.respond(exchange, 200, "application/json", out.toString());
    }

    /** The JSON API plugin: get_recent_posts, get_category_posts, get_category_index, get_post. */
    private void json(HttpExchange exchange, String method, Map<String, String> query, String siteUrl) throws IOException, JSONException {
        JSONObject out = new JSONObject().put("status", "ok");
        if (method.equals("get_recent_posts") || method.equals("get_category_posts")) {
            List<JSONObject> found = inCategory(method.equals("get_category_posts") ? number(query.get("id"), -1) : null);
            int count = number(query.get("count"), 10);
            JSONArray items = new JSONArray();
            for (JSONObject post : page(found, count, number(query.get("page"), 1))) {
                items.put(jsonPost(post, siteUrl));
            }
            out.put("pages", (found.size() + count - 1) / count).put("posts", items);
        } else if (method.equals("get_category_index")) {
            JSONArray items = new JSONArray();
            for (JSONObject category : objects("categories")) {
                items.put(new JSONObject().put("id", category.getInt("id")).put("title", category.getString("name"))
                        .put("post_count", inCategory(category.getInt("id")).size()));
            }
            out.put("categories", items);
        } else if (method.equals("get_post")) {
            for (JSONObject post : posts) {
                if (post.getInt("id") == number(query.get("post_id"), -1)) {
                    out.put("post", jsonPost(post, siteUrl));
                }
            }
        }
        if (!out.has("posts") && !out.has("categories") && !out.has("post")) {
            out = new JSONObject().put("status", "error").put("error", "Not found.");
        }
        send(exchange, 200, out);
    }

    private JSONObject jsonPost(JSONObject post, String siteUrl) throws JSONException {
        JSONArray attachments = new JSONArray(), comments = new JSONArray();
        for (JSONObject media : of("media", post.getInt("id"))) {
            String url = siteUrl + "/media/" + media.getString("file");
            attachments.put(new JSONObject().put("url", url).put("title", title(media)).put("mime_type", "image/png")
                    .put("images", new JSONObject().put("thumbnail", new JSONObject().put("url", url + "?w=150"))));
        }
        for (JSONObject comment : of("comments", post.getInt("id"))) {
            comments.put(new JSONObject().put("id", comment.getInt("id")).put("name", comment.getString("author"))
                    .put("content", "<p>" + comment.getString("content") + "</p>")
                    .put("parent", comment.getInt("parent")));
        }
        JSONObject image = featured(post);
        return new JSONObject().put("id", post.getInt("id")).put("title_plain", post.getString("title"))
                .put("content", post.getString("content")).put("excerpt", excerpt(post)).put("date", post.getString("date"))
                .put("author", new JSONObject().put("name", post.getString("author")))
                .put("comments", comments).put("comment_count", comments.length()).put("attachments", attachments)
                .put("thumbnail", image == null ? null : siteUrl + "/media/" + image.getString("file") + "?w=150");
    }

    /** The WordPress.com API: posts (with paging and a category slug), categories, replies. */
    private void dotCom(HttpExchange exchange, String[] parts, Map<String, String> query, String siteUrl) throws IOException, JSONException {
        JSONObject out = new JSONObject();
        if (parts.length == 2 && parts[1].equals("posts")) {
            Integer category = query.containsKey("category") ? -1 : null;
            for (JSONObject c : objects("categories")) {
                if (c.getString("slug").equals(query.get("category"))) {
                    category = c.getInt("id");
                }
            }
            List<JSONObject> found = inCategory(category);
            JSONArray items = new JSONArray();
            for (JSONObject post : page(found, number(query.get("number"), 20), number(query.get("page"), 1))) {
                JSONObject attachments = new JSONObject();
                for (JSONObject media : of("media", post.getInt("id"))) {
                    String url = siteUrl + "/media/" + media.getString("file");
                    attachments.put(String.valueOf(media.getInt("id")), new JSONObject().put("URL", url).put("mime_type", "image/png")
                            .put("title", title(media)).put("thumbnails", new JSONObject().put("thumbnail", url + "?w=150")));
                }
                JSONObject image = featured(post);
                items.put(new JSONObject().put("ID", post.getInt("id")).put("date", post.getString("date").replace(' ', 'T') + "+00:00")
                        .put("title", post.getString("title"))
                        .put("content", post.getString("content")).put("excerpt", excerpt(post))
                        .put("author", new JSONObject().put("name", post.getString("author")))
                        .put("featured_image", image == null ? "" : siteUrl + "/media/" + image.getString("file"))
                        .put("discussion", new JSONObject().put("comment_count", of("comments", post.getInt("id")).size()))
                        .put("attachments", attachments));
            }
            out.put("found", found.size()).put("posts", items);
        } else if (parts.length == 2 && parts[1].equals("categories")) {
            JSONArray items = new JSONArray();
            for (JSONObject category : objects("categories")) {
                items.put(new JSONObject().put("name", category.getString("name")).put("slug", category.getString("slug"))
                        .put("post_count", inCategory(category.getInt("id")).size()));
            }
            // The real WordPress.com answer also carries a found count, which is left out here.
            out.put("categories", items);
        } else if (parts.length == 4 && parts[1].equals("posts") && parts[3].equals("replies")) {
            JSONArray items = new JSONArray();
            for (JSONObject comment : of("comments", number(parts[2], 0))) {
                items.put(new JSONObject().put("ID", comment.getInt("id")).put("content", "<p>" + comment.getString("content") + "</p>")
                        .put("author", new JSONObject().put("login", comment.getString("author")).put("avatar_URL", avatar(comment, siteUrl)))
                        .put("parent", comment.getInt("parent") == 0 ? (Object) false : new JSONObject().put("ID", comment.getInt("parent"))));
            }
            out.put("found", items.length()).put("comments", items);
        } else {
            send(exchange, 404, new JSONObject().put("error", "unknown_endpoint"));
            return;
        }
        send(exchange, 200, out);
    }

    private JSONObject restMedia(JSONObject media, String siteUrl) throws JSONException {
        String url = siteUrl + "/media/" + media.getString("file");
        return new JSONObject().put("source_url", url).put("mime_type", "image/png").put("title", rendered(title(media)))
                .put("media_details", new JSONObject().put("sizes", new JSONObject()
                        .put("medium", new JSONObject().put("source_url", url + "?w=300"))
                        .put("large", new JSONObject().put("source_url", url + "?w=1024"))));
    }

    /** A solid PNG in the colour of the data's media entry (an avatar's from its name), w wide. */
    private void image(HttpExchange exchange, String file, String width) throws IOException, JSONException {
        int rgb = file.hashCode() & 0xFFFFFF;
        for (JSONObject media : objects("media")) {
            if (media.getString("file").equals(file)) {
                rgb = Integer.parseInt(media.getString("color"), 16);
            }
        }
        int w = number(width, 600);
        // Every picture is 3:2 and w pixels wide (600 by default), whatever size a real upload
        // has.
        BufferedImage picture = new BufferedImage(w, w * 2 / 3, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = picture.createGraphics();
        g.setColor(new Color(rgb));
        g.fillRect(0, 0, picture.getWidth(), picture.getHeight());
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(picture, "png", out);
        StubServers.respond(exchange, 200, "image/png", out.toByteArray());
    }

    private List<JSONObject> inCategory(Integer category) throws JSONException {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject post : posts) {
            JSONArray categories = post.getJSONArray("categories");
            for (int i = 0; i < categories.length(); i++) {
                if (category == null || categories.getInt(i) == category) {
                    found.add(post);
                    break;
                }
            }
        }
        return found;
    }

    private static List<JSONObject> page(List<JSONObject> all, int perPage, int page) {
        int from = Math.min(all.size(), Math.max(0, (page - 1) * perPage));
        return all.subList(from, Math.min(all.size(), from + perPage));
    }

    private JSONObject featured(JSONObject post) throws JSONException {
        List<JSONObject> media = of("media", post.getInt("id"));
        return media.isEmpty() ? null : media.get(0);
    }

    /** The entries of a list of the data whose "post" is postId. */
    private List<JSONObject> of(String list, int postId) throws JSONException {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject item : objects(list)) {
            if (item.getInt("post") == postId) {
                found.add(item);
            }
        }
        return found;
    }

    private List<JSONObject> objects(String list) throws JSONException {
        List<JSONObject> all = new ArrayList<>();
        JSONArray array = site.getJSONArray(list);
        for (int i = 0; i < array.length(); i++) {
            all.add(array.getJSONObject(i));
        }
        return all;
    }

    private static String excerpt(JSONObject post) throws JSONException {
        // The whole content, with its tags stripped, becomes the excerpt, where WordPress cuts an
        // automatic excerpt to 55 words and adds an ellipsis.
        return "<p>" + post.getString("content").replaceAll("<[^>]*>", "") + "</p>\n";
    }

    private static String title(JSONObject media) throws JSONException {
        return media.getString("file").replaceAll("\\.png$", "");
    }

    private static String avatar(JSONObject comment, String siteUrl) throws JSONException {
        return siteUrl + "/media/avatar-" + comment.getString("author").toLowerCase() + ".png?w=96";
    }

    private static JSONObject rendered(String text) throws JSONException {
        return new JSONObject().put("rendered", text);
    }

    private static int number(String text, int otherwise) {
        try {
            return text == null ? otherwise : Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> values = new HashMap<>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            values.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return values;
    }

    private static void send(HttpExchange exchange, int code, JSONObject body) throws IOException {
        StubServers.respond(exchange, code, "application/json", body.toString());
    }
}

package app.posts.loader.provider;

import app.posts.list.Category;
import app.posts.list.Post;
import app.posts.loader.PostFeed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * One WordPress API: builds the addresses of a feed's posts and reads its answers into Posts and
 * Categories. The page number is appended to the post addresses, which therefore end in "page=".
 */
public abstract class FeedProvider {
    /** Posts asked for per page. */
    public static final int PER_PAGE = 10;

    public abstract String getRecentPostsUrl(PostFeed feed);

    public abstract String getCategoryPostsUrl(PostFeed feed, String categoryId);

    /** The posts at url, setting feed.pageLimit from the answer; null when it can't be read. */
    public abstract ArrayList<Post> fetchPage(PostFeed feed, String url);

    /** The feed's categories; null when they can't be read. */
    public abstract ArrayList<Category> fetchPosts(PostFeed feed);

    /**
     * The body of the answer to url, or null when it fails. When header is given, its first entry
     * names a response header and receives that header's value.
     */
    public static String download(String url, String[] header) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try (InputStream in = connection.getInputStream()) {
                if (header != null) {
                    header[0] = connection.getHeaderField(header[0]);
                }
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int count; (count = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, count);
                }
                return out.toString("UTF-8");
            } finally {
                connection.disconnect();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static Date parseDate(String text, String pattern) throws ParseException {
        return new SimpleDateFormat(pattern, Locale.US).parse(text);
    }

    /** Pages needed for total items. */
    public static int pages(int total) {
        return (total + PER_PAGE - 1) / PER_PAGE;
    }
}

/*
 * Base of the post APIs. Subclasses supply the recent-post and category-post addresses, which
 * callers finish with a page number, and they parse answers into posts and categories. The static
 * helpers do the shared work: download fetches a body, fetchCategories reads a category list under
 * the keys a subclass names, parseDate reads a date with a given pattern, and pages turns a total
 * item count into a page count.
 */
package app.posts.loader.provider;

import app.posts.list.Category;
import app.posts.list.Post;
import app.posts.loader.PostFeed;
import app.util.CardUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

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
    public abstract ArrayList<Category> getCategories(PostFeed feed);

    /**
     * The body of the answer to url, or null when it fails. When header is given, its first entry
     * names a response header and receives that header's value.
     */
    public static String download(String url, String[] header) {
        try {
            // getInputStream sends the request and throws an IOException for error statuses, so a
            // failed request ends in the catch and returns null.
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try (InputStream in = connection.getInputStream()) {
                if (header != null) {
                    // Read after getInputStream, so the response headers have arrived; the name in
                    // header[0] is overwritten with the value, or with null when that header is
                    // absent.
                    header[0] = connection.getHeaderField(header[0]);
                }
                return CardUtils.read(in);
            } finally {
                // The stream is closed first by try-with-resources, and the connection is released
                // after it.
                connection.disconnect();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The categories at url, read under the API's own names: listKey names the array in the answer
     * (null when the answer is the array); null when they can't be read.
     */
    public static ArrayList<Category> fetchCategories(String url, String listKey, String idKey, String nameKey, String countKey) {
        try {
            String answer = download(url, null);
            // A null download makes parsing throw, so it ends in the catch just like a missing
            // key.
            JSONArray items = listKey == null ? new JSONArray(answer) : new JSONObject(answer).getJSONArray(listKey);
            ArrayList<Category> categories = new ArrayList<>();
            for (int i = 0; i < items.length(); i++) {
                JSONObject item = items.getJSONObject(i);
                // Every entry must have all three keys, and one bad entry drops the whole list.
                categories.add(new Category(item.getString(idKey), item.getString(nameKey), item.getInt(countKey)));
            }
            return categories;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static Date parseDate(String text, String pattern) throws ParseException {
        // SimpleDateFormat keeps mutable state, so each call gets its own instance; Locale.US
        // keeps month and day names from following the device language.
        return new SimpleDateFormat(pattern, Locale.US).parse(text);
    }

    /** Pages needed for total items. */
    public static int pages(int total) {
        // Rounds up: 0 gives 0, 10 gives 1, 11 gives 2 and 25 gives 3.
        return (total + PER_PAGE - 1) / PER_PAGE;
    }
}

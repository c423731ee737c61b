/*
 * Builds request URLs for a WordPress REST v2 base and turns one page of its posts answer into
 * Post objects. The list URL builders end in "&page=" so the caller appends the page number.
 * fetchPage downloads that URL, reads the total-pages header through the array handed to download,
 * and stores the count on the feed as its page limit. Each post gets id, title, content, excerpt,
 * date and first embedded author, plus image URLs when a featured image is embedded. Any failure,
 * including one missing field, drops the whole page and returns null.
 */
package app.posts.loader.provider;

import app.posts.list.Category;
import app.posts.list.Post;
import app.posts.loader.PostFeed;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The WordPress REST API (v2) at a base ending in wp-json/wp/v2/. Post lists are JSON arrays; the
 * number of pages comes in the X-WP-TotalPages header.
 */
public class RestCommentsUrl extends FeedProvider {

    public static String getCommentsUrl(String baseUrl, String postId) {
        return baseUrl + "comments?post=" + postId + "&per_page=100";
    }

    public static String getMediaUrl(String baseUrl, String postId) {
        return baseUrl + "media?parent=" + postId + "&per_page=100";
    }

    @Override
    public String getRecentPostsUrl(PostFeed feed) {
        // _embed=1 makes each post carry its author and featured media under _embedded, which
        // fetchPage reads; without it getJSONObject("_embedded") throws and the page comes back
        // null.
        return feed.baseUrl + "posts?_embed=1&per_page=" + PER_PAGE + "&page=";
    }

    @Override
    public String getCategoryPostsUrl(PostFeed feed, String categoryId) {
        return feed.baseUrl + "posts?_embed=1&categories=" + categoryId + "&per_page=" + PER_PAGE + "&page=";
    }

    @Override
    public ArrayList<Post> fetchPage(PostFeed feed, String url) {
        try {
            // The single slot goes in holding the header name; the parseInt two lines down only
            // works once download has put the header's value there, and otherwise it throws and
            // the page returns null.
            String[] totalPages = {"X-WP-TotalPages"};
            JSONArray items = new JSONArray(download(url, totalPages));
            feed.pageLimit = Integer.parseInt(totalPages[0]);
            ArrayList<Post> posts = new ArrayList<>();
            for (int i = 0; i < items.length(); i++) {
                JSONObject item = items.getJSONObject(i);
                Post post = new Post(Post.Kind.REST);
                post.postId = item.getLong("id");
                post.title = item.getJSONObject("title").getString("rendered");
                post.content = item.getJSONObject("content").getString("rendered");
                post.description = item.getJSONObject("excerpt").getString("rendered");
                post.date = parseDate(item.getString("date"), "yyyy-MM-dd'T'HH:mm:ss");
                JSONObject embedded = item.getJSONObject("_embedded");
                post.author = embedded.getJSONArray("author").getJSONObject(0).getString("name");
                JSONArray featured = embedded.optJSONArray("wp:featuredmedia");
                if (featured != null) {
                    JSONObject image = featured.getJSONObject(0);
                    JSONObject sizes = image.getJSONObject("media_details").getJSONObject("sizes");
                    // The large size, as MediaLoader keeps it, so the gallery finds the image among the media.
                    post.excerpt = sizes.has("large") ? sizes.getJSONObject("large").getString("source_url") : image.getString("source_url");
                    // Example: with large and medium sizes present, excerpt holds the large URL
                    // and url and thumbnailUrl the medium one; with neither, all three are the
                    // full image's source_url.
                    post.url = sizes.has("medium") ? sizes.getJSONObject("medium").getString("source_url") : post.excerpt;
                    post.thumbnailUrl = post.url;
                }
                posts.add(post);
            }
            return posts;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public ArrayList<Category> getCategories(PostFeed feed) {
        // per_page=100 with no page parameter asks for at most the first 100 categories.
        return fetchCategories(feed.baseUrl + "categories?per_page=100", null, "id", "name", "count");
    }
}

/*
 * Fills the FeedProvider contract for the JSON API plugin. Addresses are built on feed.baseUrl,
 * and fetchPage takes the page count straight from the answer's "pages" field. It then reads each
 * post with its comments and attachments.
 */
package app.posts.loader.provider;

import app.media.Attachment;
import app.posts.list.Category;
import app.posts.list.Post;
import app.posts.loader.PostFeed;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The JSON API plugin of a site at baseUrl (no trailing slash): baseUrl/api/get_recent_posts and
 * the like, answering {"status":"ok","pages":..,"posts":[..]}.
 */
public class JsonPostUrl extends FeedProvider {

    /** The start of a query on an API method: "/?" and the first parameter. */
    public static String queryPrefix(String parameter) {
        // Puts a slash before the query, so a method path becomes
        // .../api/get_recent_posts/?count=...
        return "/?" + parameter;
    }

    @Override
    public String getRecentPostsUrl(PostFeed feed) {
        return feed.baseUrl + "/api/get_recent_posts" + queryPrefix("count=") + PER_PAGE + "&page=";
    }

    @Override
    public String getCategoryPostsUrl(PostFeed feed, String categoryId) {
        // Category 5 gives .../api/get_category_posts/?id=5&count=10&page=.
        return feed.baseUrl + "/api/get_category_posts" + queryPrefix("id=") + categoryId + "&count=" + PER_PAGE + "&page=";
    }

    @Override
    public ArrayList<Post> fetchPage(PostFeed feed, String url) {
        try {
            JSONObject answer = new JSONObject(download(url, null));
            // The answer carries the page count itself, so pages() is not needed here.
            feed.pageLimit = answer.getInt("pages");
            JSONArray items = answer.getJSONArray("posts");
            ArrayList<Post> posts = new ArrayList<>();
            for (int i = 0; i < items.length(); i++) {
                JSONObject item = items.getJSONObject(i);
                Post post = new Post(Post.Kind.JSON);
                post.postId = item.getLong("id");
                post.title = item.getString("title_plain");
                post.content = item.getString("content");
                post.description = item.getString("excerpt");
                post.date = parseDate(item.getString("date"), "yyyy-MM-dd HH:mm:ss");
                post.author = item.getJSONObject("author").getString("name");
                // optString returns an empty string when there is no thumbnail, and the same value
                // goes into both url and thumbnailUrl.
                post.url = item.optString("thumbnail");
                post.thumbnailUrl = post.url;
                post.commentCount = item.getLong("comment_count");
                // The comments arrive inline with the post; getJSONArray throws when they are
                // absent, which drops the whole page.
                post.setComments(item.getJSONArray("comments"));
                JSONArray attachments = item.getJSONArray("attachments");
                for (int j = 0; j < attachments.length(); j++) {
                    JSONObject file = attachments.getJSONObject(j);
                    // optJSONObject gives null for a file without an images object, and such a
                    // file gets no thumbnail.
                    JSONObject images = file.optJSONObject("images");
                    String thumb = images == null ? null : images.getJSONObject("thumbnail").getString("url");
                    post.media.add(new Attachment(file.getString("url"), file.getString("mime_type"), thumb, file.getString("title")));
                }
                posts.add(post);
            }
            return posts;
        } catch (Exception e) {
            // Any missing field, bad date or failed download returns null for the whole page.
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public ArrayList<Category> getCategories(PostFeed feed) {
        // The category index names its fields id and title, where the Jetpack API uses slug and
        // name.
        return fetchCategories(feed.baseUrl + "/api/get_category_index/", "categories", "id", "title", "post_count");
    }
}

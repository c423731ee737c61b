/*
 * Fills the FeedProvider contract for the WordPress.com REST API, with the site name as
 * feed.baseUrl. Post addresses end in "page=" so the caller can add the page number. fetchPage
 * reads the answer's found count, its posts and their attachments.
 */
package app.posts.loader.provider;

import app.media.Attachment;
import app.posts.list.Category;
import app.posts.list.Post;
import app.posts.loader.PostFeed;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The WordPress.com API (sites hosted there or connected with Jetpack) for a bare site name such
 * as "example.com". Categories are named by their slug.
 */
public class JetpackCommentsUrl extends FeedProvider {
    public static final String API = "https://public-api.wordpress.com/rest/v1.1/sites/";

    /**
     * Address of up to 100 replies to one post; for example, site "example.com" and post "42" give
     * .../sites/example.com/posts/42/replies/?number=100.
     */
    public static String getCommentsUrl(String site, String postId) {
        return API + site + "/posts/" + postId + "/replies/?number=100";
    }

    @Override
    public String getRecentPostsUrl(PostFeed feed) {
        // For baseUrl "example.com" this yields .../sites/example.com/posts/?number=10&page=, and
        // the caller appends the page.
        return API + feed.baseUrl + "/posts/?number=" + PER_PAGE + "&page=";
    }

    @Override
    public String getCategoryPostsUrl(PostFeed feed, String categoryId) {
        return API + feed.baseUrl + "/posts/?category=" + categoryId + "&number=" + PER_PAGE + "&page=";
    }

    @Override
    public ArrayList<Post> fetchPage(PostFeed feed, String url) {
        try {
            JSONObject answer = new JSONObject(download(url, null));
            // The API reports only a total post count, so the page limit is derived from it: found
            // 23 gives 3 pages.
            feed.pageLimit = pages(answer.getInt("found"));
            JSONArray items = answer.getJSONArray("posts");
            ArrayList<Post> posts = new ArrayList<>();
            for (int i = 0; i < items.length(); i++) {
                JSONObject item = items.getJSONObject(i);
                Post post = new Post(Post.Kind.JETPACK);
                post.postId = item.getLong("ID");
                post.title = item.getString("title");
                post.content = item.getString("content");
                post.description = item.getString("excerpt");
                // The XXX pattern reads an ISO offset such as +00:00.
                post.date = parseDate(item.getString("date"), "yyyy-MM-dd'T'HH:mm:ssXXX");
                post.author = item.getJSONObject("author").getString("name");
                post.excerpt = item.getString("featured_image");
                post.commentCount = item.getJSONObject("discussion").getLong("comment_count");
                JSONObject attachments = item.getJSONObject("attachments");
                // Attachments come as an object keyed by id, so its keys are walked rather than
                // indexed.
                for (Iterator<String> ids = attachments.keys(); ids.hasNext(); ) {
                    JSONObject file = attachments.getJSONObject(ids.next());
                    // Files without a thumbnails object get a null thumbnail, which the gallery
                    // replaces with the file itself.
                    String thumb = file.has("thumbnails") ? file.getJSONObject("thumbnails").getString("thumbnail") : null;
                    post.media.add(new Attachment(file.getString("URL"), file.getString("mime_type"), thumb, file.getString("title")));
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
        // The slug stands in as the category id, and only the first 100 categories are asked for.
        return fetchCategories(API + feed.baseUrl + "/categories/?number=100", "categories", "slug", "name", "post_count");
    }
}

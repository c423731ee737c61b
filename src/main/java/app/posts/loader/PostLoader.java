/*
 * Runs on its own thread to fetch one post's full details from the base url's get_post endpoint
 * and copies its content, comment count and comments into the Post. The listener gets the post on
 * success and null when parsing throws.
 */
package app.posts.loader;

import app.posts.list.Post;

import app.posts.loader.provider.JsonPostUrl;
import app.util.CardUtils;

import org.json.JSONObject;

public final class PostLoader extends Thread {
    public Post post;
    public String url;
    public PostLoadedListener listener;

    public interface PostLoadedListener {
        void onPostLoaded(Post post);
    }

    public PostLoader(Post post, String baseUrl, PostLoadedListener listener) {
        this.post = post;
        this.url = baseUrl;
        this.listener = listener;
    }

    @Override
    public void run() {

        JSONObject result;
        long postId = post.postId;
        // The post id is added through JsonPostUrl.queryPrefix.
        String postUrl = url + "/api/get_post" + JsonPostUrl.queryPrefix("post_id=") + postId;
        result = CardUtils.getJsonObject(postUrl);

        try {
            // A status other than ok, compared without regard to case, ends the run without
            // calling the listener. A null result throws here and is reported as null.
            if (result.getString("status").equalsIgnoreCase("ok")) {
                JSONObject response = result.getJSONObject("post");
                post.content = response.getString("content");
                // comment_count is read as an int and widened to fit the Long field.
                post.commentCount = (long) response.getInt("comment_count");
                post.setComments(response.getJSONArray("comments"));
                post.detailsLoaded = true;
                if (listener != null) {
                    listener.onPostLoaded(this.post);
                }
            }
        }catch(Exception e) {
            e.printStackTrace();
            if(listener != null) {
                listener.onPostLoaded(null);
            }
        }
    }
}

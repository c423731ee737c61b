package app.posts.loader;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import app.posts.list.Post;
import app.posts.list.PostAdapter;

import app.posts.loader.provider.FeedProvider;
import app.posts.loader.provider.JetpackCommentsUrl;
import app.posts.loader.provider.JsonPostUrl;
import app.posts.loader.provider.RestCommentsUrl;

import java.util.ArrayList;

/**
 * The post feed is responsible for collecting all posts from the base url,
 * and show them in a recyclerview with an adapter.
 *
 */
public class PostFeed {
    public Activity activity;
    public String baseUrl;
    public Boolean searchMode;
    public FeedListener listener;

    public PostAdapter adapter = null;
    /**
     * Counts pages loaded. FeedFetchTask increments it before each fetch, so the first request
     * uses page 1, and takes it back when the fetch fails.
     */
    public Integer page = 0;
    public Long offset = 0L;
    public FeedProvider provider = null;
    public Integer pageLimit;
    public ArrayList<Post> posts = new ArrayList<Post>();
    public boolean loading;

    public PostFeed(RecyclerView recyclerView, Activity activity, String baseUrl, Boolean searchMode) {
        this.activity = activity;
        this.baseUrl = baseUrl;
        this.searchMode = searchMode;

        // Checked in this order: no http prefix picks JetpackCommentsUrl, a wp-json/wp/v2/ path
        // picks RestCommentsUrl, and anything else picks JsonPostUrl.
        if(!baseUrl.startsWith("http")) {
            provider = new JetpackCommentsUrl();

        }else if(baseUrl.contains("wp-json/wp/v2/")) {
            provider = new RestCommentsUrl();
        }else {
            provider = new JsonPostUrl();

        }
    }

    /**
     * This listener will be called when a PostFeed is loaded
     * asynchronously.
     */
    public interface FeedListener {
        void onLoaded();
    }

    public void setOnLoadedListener(FeedListener listener) {
        this.listener = listener;
    }
}

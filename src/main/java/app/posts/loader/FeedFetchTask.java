/*
 * Fetches one page of posts off the main thread through the feed's provider and hands the result
 * to the FeedController that started it. doInBackground advances feed.page and appends it to the
 * query. onPostExecute either passes the posts to onPageLoaded or, on a null result, shows an
 * error message, rolls the page back and clears the loading flag. The callback is cast to
 * FeedController throughout, so it must be one.
 */
package app.posts.loader;

import android.os.AsyncTask;

import app.posts.list.Post;
import app.posts.list.PostAdapter;

import app.posts.loader.provider.JsonPostUrl;
import app.posts.loader.provider.RestCommentsUrl;
import app.util.CardUtils;

import java.util.ArrayList;

/**
 * A task for asynchronously loading the next page.
 *
 */

public class FeedFetchTask extends AsyncTask<String, Void, ArrayList<Post>> {
    public String query;
    public PostFeed feed;
    public FeedCallback callback;
    public FeedFetchTask(String query, PostFeed feed, FeedCallback callback) {
        this.query = query;
        this.feed = feed;
        this.callback = callback;
    }

    @Override
    public void onPreExecute() {

    }

    @Override
    public ArrayList<Post> doInBackground(String... params) {
        feed.page++;
        // The page number is appended to the query as text, for example page 3 adds "3". Because
        // this changes the field, each load uses a new task.
        query += Integer.toString(feed.page);
        return feed.provider.fetchPage(feed, this.query);
    }

    @Override
    public void onPostExecute(ArrayList<Post> result) {
        if(result == null) {
            String msg;
            // The checks run in order and the first match sets the message: a quote in the base
            // url, a trailing slash with the JsonPostUrl provider, a REST provider whose base url
            // does not end in /v2/, and otherwise a generic JSON error.
            if(((FeedController) callback).feed.baseUrl.contains("\"")) {
                msg = "Your parameters should not contain the character \". Note that the quotes in the documentation" +
                        " only represent the parameters to enter in the configurator tool.";
            }else if(((FeedController) callback).feed.baseUrl.endsWith("/") && ((FeedController) callback).feed.provider instanceof JsonPostUrl) {
                msg = "Your base url " + ((FeedController) callback).feed.baseUrl + "should not not end with / (slash)";
            }else if(!((FeedController) callback).feed.baseUrl.endsWith("/v2/") && ((FeedController) callback).feed.provider instanceof RestCommentsUrl) {
                msg = ((FeedController) callback).feed.baseUrl + " is not a valid base url for the Wordpress REST API. A base url usually ends with wp-json/wp/v2/";
            }else{
                msg = "The result of '" + ((FeedController) callback).query + "' does not appear to return valid JSON or at least not in the expected format.";
            }
            ArrayList<Post> posts = ((FeedController) callback).feed.posts;
            // The error state 2 replaces the list only when no posts have loaded yet; posts
            // already shown stay visible.
            if(posts == null || posts.size() == 0) {
                PostAdapter adapter = ((FeedController) callback).feed.adapter;
                adapter.loadState = 2;
                adapter.notifyDataSetChanged();
            }

            CardUtils.showMessage(((FeedController) callback).feed.activity, msg);
            // The failed page is asked for again on the next load.
            feed.page--;
            ((FeedController) callback).resetLoading();
        }else {
            ((FeedController) callback).onPageLoaded(result);
        }

    }

    public interface FeedCallback {
    }
}

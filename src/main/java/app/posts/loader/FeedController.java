package app.posts.loader;

import android.widget.Toast;

import app.posts.list.Post;

import com.valbebex.songdownloader.allvideodownloader.R;

import java.util.ArrayList;

/**
 * This class is responsible for providing a postfeed with data that
 * it fetched from the base url.
 *
 */
public class FeedController implements FeedFetchTask.FeedCallback {
    public String query;
    public boolean reload;
    public PostFeed feed;

    public FeedController(String query, boolean reload, PostFeed feed) {
        this.query = query;
        this.reload = reload;
        this.feed = feed;
    }

    public final void resetLoading() {
        feed.loading = false;
    }

    /**
     * Ignores calls while a fetch is in flight. Only resetLoading clears the flag, on both success
     * and error.
     */
    public final void loadNextPage() {
        if(feed.loading) {
            return;
        }
        feed.loading = true;

        // A reload shows load state 3, drops the posts (and the slider row, which the categories
        // insert again) and restarts paging at page 1.
        if(reload) {
            feed.adapter.sliderView = null;
            feed.adapter.loadState = 3;
            feed.adapter.notifyDataSetChanged();
            feed.adapter.hasMore = true;
            feed.posts.clear();
            feed.page = 0;
        }
        FeedFetchTask task = new FeedFetchTask(query, feed, this);
        task.execute();
    }

    public void onPageLoaded(ArrayList<Post> moreItems) {
        if (moreItems.size() > 0) {
            feed.posts.addAll(moreItems);
        }
        // pageLimit must be set before the first page arrives, because it is unboxed here. Search
        // results never page.
        if(feed.page >= feed.pageLimit || feed.searchMode) {
            feed.adapter.hasMore = false;
        }

        feed.adapter.loadState = 1;
        feed.adapter.notifyDataSetChanged();
        // An empty page outside search shows a toast and does not notify the listener.
        if (moreItems.size() < 1 && !feed.searchMode) {
            Toast.makeText(feed.activity, feed.activity.getResources().getString(R.string.no_results), Toast.LENGTH_LONG).show();
            feed.adapter.loadState = 1;
            feed.adapter.notifyDataSetChanged();

        }else if (moreItems.size() > 0 && feed.listener != null) {
            feed.listener.onLoaded();
        }
        resetLoading();
    }
}

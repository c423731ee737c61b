/*
 * Fragment that shows a list of WordPress posts with swipe-to-refresh and paging. The order of
 * calls matters: onCreateView reads the arguments and builds the feed, adapter and listeners.
 * onActivityCreated, which runs later, then calls loadPosts, which depends on that feed and those
 * arguments. RefreshListener calls loadPosts again, and SliderItemClickListener reads feed,
 * activity and args, so these fields are shared state between the listeners.
 */
package app.news.wordpress.detail;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.valbebex.songdownloader.allvideodownloader.Download_Activity.MainActivity;
import com.valbebex.songdownloader.allvideodownloader.R;

import app.posts.list.PostAdapter;
import app.posts.loader.CategorySlider;
import app.posts.loader.FeedController;
import app.posts.loader.FetchPostsTask;
import app.posts.loader.PostFeed;
import app.posts.loader.SliderCallback;
import app.util.BaseCardAdapter;

/**
 * Fragment to load a list of posts.
 */
public class PostListFragment extends Fragment implements BaseCardAdapter.DataLoadListener {
    public RelativeLayout root;
    public PostFeed feed;
    public Activity activity;
    public RecyclerView recyclerView = null;
    public SwipeRefreshLayout refreshLayout;
    public String apiUrl;
    /**
     * Fragment arguments under MainActivity.dataKey: [0] API URL, [1] optional category, [2] optional
     * Disqus source.
     */
    public String[] args;


    /**
     * A non-empty category in args[1] loads that category's posts with no slider. A missing or
     * empty category loads recent posts and also fetches the category slider. For example, args
     * {url, ""} takes the second path. The chosen address is kept in apiUrl so that later pages
     * are fetched from the same place.
     */
    public void loadPosts() {
        if (args.length > 1 && !args[1].equals("")) {
            apiUrl = feed.provider.getCategoryPostsUrl(feed, args[1]);
            // First-page loads pass true to FeedController, while onMoreRequested passes false for
            // the pages that follow.
            new FeedController(apiUrl, true, feed).loadNextPage();
        } else {
            apiUrl = feed.provider.getRecentPostsUrl(feed);
            new FeedController(apiUrl, true, feed).loadNextPage();
            //then load slider:
            CategorySlider catSlider = new CategorySlider(feed);
            new FetchPostsTask(catSlider.feed, new SliderCallback(catSlider)).execute();
        }
    }

    /** The list's end came into view: the next page of the same address. */
    @Override
    public void onMoreRequested() {
        new FeedController(apiUrl, false, feed).loadNextPage();
    }

    @Override
    public void onActivityCreated(Bundle v) {
        super.onActivityCreated(v);
        activity = getActivity();
        loadPosts();
    }


    @Override
    @SuppressLint("InflateParams")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        root = (RelativeLayout) inflater.inflate(R.layout.downloader_fragment_list_refresh, container, false);
        // enable the options menu
        setHasOptionsMenu(true);
        // args[0] is read without a length check, so the arguments must hold at least the API URL
        // under MainActivity.dataKey.
        args = getArguments().getStringArray(MainActivity.dataKey);
        SliderItemClickListener sliderItemListener = new SliderItemClickListener(this);
        recyclerView = root.findViewById(R.id.list);
        refreshLayout = root.findViewById(R.id.swipeRefreshLayout);
        // The adapter receives this fragment as its DataLoadListener, which is how scrolling to
        // the end reaches onMoreRequested.
        feed = new PostFeed(recyclerView, getActivity(), args[0], false);
        feed.adapter = new PostAdapter(getContext(), feed.posts, PostListFragment.this, sliderItemListener, feed.searchMode);
        recyclerView.setAdapter(feed.adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(root.getContext(), LinearLayoutManager.VERTICAL, false));
        refreshLayout.setOnRefreshListener(new RefreshListener(this));
        return root;
    }
}

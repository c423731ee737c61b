/*
 * Swipe-to-refresh handler for PostListFragment. It reloads posts unless the feed is already
 * loading, in which case it shows a toast. It then stops the spinner at once, because the spinner
 * is not tied to the load.
 */
package app.news.wordpress.detail;

import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.Toast;

import com.valbebex.songdownloader.allvideodownloader.R;

public class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final PostListFragment fragment;

    public RefreshListener(PostListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        if (!fragment.feed.loading) {
            fragment.loadPosts();
        } else {
            Toast.makeText(fragment.activity, fragment.getString(R.string.already_loading), Toast.LENGTH_LONG).show();
        }
        fragment.refreshLayout.setRefreshing(false);
    }
}

/*
 * Handles a tap on a post in the detail activity's list. It opens that post in a new
 * WordpressDetailActivity, passing on the current activity's "apiurl" extra and its Disqus source
 * if there is one. It then finishes the current activity, so moving from post to post replaces the
 * screen instead of stacking screens.
 */
package app.news.wordpress.detail;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.valbebex.songdownloader.allvideodownloader.Downloader_All_News.News_providers.news_wordpress.ui.WordpressDetailActivity;

import app.posts.list.Post;
import app.posts.loader.PostFeed;

public class PostItemClickListener implements AdapterView.OnItemClickListener {
    public final WordpressDetailActivity activity;
    public final PostFeed feed;

    public PostItemClickListener(WordpressDetailActivity activity, PostFeed feed) {
        this.activity = activity;
        this.feed = feed;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View child, int position, long id) {
        // The adapter position is used directly as an index into feed.posts, so the list and the
        // feed must share the same order.
        Post post = feed.posts.get(position);
        Intent i = new Intent(activity, WordpressDetailActivity.class);
        i.putExtra("postitem", post);
        i.putExtra("apiurl", activity.getIntent().getStringExtra("apiurl"));
        if (activity.disqus != null)
            i.putExtra("disqus", activity.disqus);
        activity.startActivity(i);
        activity.finish();
    }
}

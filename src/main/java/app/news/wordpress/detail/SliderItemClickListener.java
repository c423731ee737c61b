/*
 * Handles taps on items in PostListFragment's list. It opens the tapped post in
 * WordpressDetailActivity unless the post is of kind SLIDER. It passes the fragment's API URL, and
 * the Disqus source only when the arguments hold a third entry.
 */
package app.news.wordpress.detail;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.valbebex.songdownloader.allvideodownloader.Downloader_All_News.News_providers.news_wordpress.ui.WordpressDetailActivity;

import app.posts.list.Post;

public class SliderItemClickListener implements AdapterView.OnItemClickListener {

    public final PostListFragment fragment;

    public SliderItemClickListener(PostListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View child, int position, long id) {
        Post post = fragment.feed.posts.get(position);
        // Items of kind SLIDER are ignored here, because tapping a slider entry does not open a
        // detail screen.
        if (!post.type.equals(Post.Kind.SLIDER)) {
            Intent i = new Intent(fragment.activity, WordpressDetailActivity.class);
            i.putExtra("postitem", post);
            i.putExtra("apiurl", fragment.args[0]);
            if (fragment.args.length > 2)
                i.putExtra("disqus", fragment.args[2]);
            fragment.startActivity(i, null);
        }
    }
}

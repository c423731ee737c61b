package app.news.wordpress.detail;

import android.view.View;

import com.valbebex.songdownloader.allvideodownloader.Downloader_All_News.News_providers.news_wordpress.ui.WordpressDetailActivity;
import com.valbebex.songdownloader.allvideodownloader.R;

import app.posts.loader.PostFeed;

/**
 * Feed listener that makes the detail activity's related-posts section visible once its feed
 * reports a completed load. This means the section shows only after loading finishes.
 */
public class RelatedShowListener implements PostFeed.FeedListener {
    public final WordpressDetailActivity activity;

    public RelatedShowListener(WordpressDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoaded() {
        activity.findViewById(R.id.related).setVisibility(View.VISIBLE);
    }
}

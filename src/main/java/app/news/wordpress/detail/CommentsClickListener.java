/*
 * Opens the comments screen for the post shown in the WordPress detail activity. It chooses the
 * comment source in a fixed order. A Disqus source on the activity wins over everything else.
 * Otherwise the post's kind picks a Jetpack or REST comments URL built from the activity's base
 * URL and post id, or the JSON post's own comments URL.
 */
package app.news.wordpress.detail;

import android.content.Intent;
import android.view.View;

import com.valbebex.songdownloader.allvideodownloader.Downloader_All_News.News_comments.NewsCommentsActivity;
import com.valbebex.songdownloader.allvideodownloader.Downloader_All_News.News_providers.news_wordpress.ui.WordpressDetailActivity;

import app.posts.list.Post;
import app.posts.loader.provider.JetpackCommentsUrl;
import app.posts.loader.provider.RestCommentsUrl;

public class CommentsClickListener implements View.OnClickListener {
    public final WordpressDetailActivity activity;
    public final Post post;

    public CommentsClickListener(WordpressDetailActivity activity, Post post) {
        this.activity = activity;
        this.post = post;
    }

    @Override
    public void onClick(View view) {
        Intent i = new Intent(activity, NewsCommentsActivity.class);
        // Disqus is checked before the post kind, so a JETPACK, REST or JSON post still uses
        // Disqus when the activity has a Disqus source. Only this branch sends DATA_ID, because
        // the other branches put the post id inside the URL.
        if (activity.disqus != null) {
            i.putExtra(NewsCommentsActivity.DATA_SOURCE, activity.disqus);
            i.putExtra(NewsCommentsActivity.DATA_TYPE, NewsCommentsActivity.TYPE_DISQUS);
            i.putExtra(NewsCommentsActivity.DATA_ID, activity.post.postId.toString());
        } else if (activity.post.type == Post.Kind.JETPACK) {
            i.putExtra(NewsCommentsActivity.DATA_SOURCE, JetpackCommentsUrl.getCommentsUrl(activity.baseUrl, activity.post.postId.toString()));
            i.putExtra(NewsCommentsActivity.DATA_TYPE, NewsCommentsActivity.TYPE_WORDPRESS_JETPACK);
        } else if (activity.post.type == Post.Kind.REST) {
            i.putExtra(NewsCommentsActivity.DATA_SOURCE, RestCommentsUrl.getCommentsUrl(activity.baseUrl, activity.post.postId.toString()));
            i.putExtra(NewsCommentsActivity.DATA_TYPE, NewsCommentsActivity.TYPE_WORDPRESS_REST);
        } else if (activity.post.type == Post.Kind.JSON) {
            // The JSON branch reads the comments URL from the post given to the constructor, while
            // the other branches use activity.post. A post without comments sends no source.
            i.putExtra(NewsCommentsActivity.DATA_SOURCE, post.comments != null ? post.comments.url : null);
            i.putExtra(NewsCommentsActivity.DATA_TYPE, NewsCommentsActivity.TYPE_WORDPRESS_JSON);
        }
        // A post whose kind matches none of the branches still starts NewsCommentsActivity, but
        // with no source or type extras.
        activity.startActivity(i);
    }
}

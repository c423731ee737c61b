/*
 * Runnable that asks the detail activity to load a post through its JSON path. It does so only for
 * posts of kind JSON. Any exception is printed and swallowed, so a failed load never escapes to
 * whatever runs this task.
 */
package app.news.wordpress.detail;

import com.valbebex.songdownloader.allvideodownloader.Downloader_All_News.News_providers.news_wordpress.ui.WordpressDetailActivity;

import app.posts.list.Post;

public class JsonPostLoader implements Runnable {
    public final WordpressDetailActivity activity;
    public final Post post;

    public JsonPostLoader(WordpressDetailActivity activity, Post post) {
        this.activity = activity;
        this.post = post;
    }

    @Override
    public void run() {
        try {
            if (this.post.type == Post.Kind.JSON) {
                activity.loadJsonPost(this.post);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

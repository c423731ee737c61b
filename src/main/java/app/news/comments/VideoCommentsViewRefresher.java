/*
 * Posted to the UI thread by VideoCommentsLoader. It swaps the adapter's items for the activity's
 * current comments and sets the no-results text on the empty TextView.
 */
package app.news.comments;

import android.widget.TextView;

import com.valbebex.songdownloader.allvideodownloader.R;

public class VideoCommentsViewRefresher implements Runnable {
    public final VideoCommentsLoader loader;

    public VideoCommentsViewRefresher(VideoCommentsLoader videoCommentsLoader) {
        loader = videoCommentsLoader;
    }

    @Override
    public void run() {
        loader.activity.adapter.clear();
        loader.activity.adapter.addAll(loader.activity.comments);
        ((TextView) loader.activity.findViewById(R.id.empty)).setText(loader.activity.getResources().getString(R.string.no_results));
    }
}

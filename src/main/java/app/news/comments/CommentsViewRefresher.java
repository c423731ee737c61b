/*
 * Posted to the UI thread by DataCommentsLoader, it replaces the adapter's contents with the
 * activity's comment list. It then sets the TextView with id empty to the no-results string.
 */
package app.news.comments;

import android.widget.TextView;

import com.valbebex.songdownloader.allvideodownloader.R;

public class CommentsViewRefresher implements Runnable {
    public final DataCommentsLoader loader;

    public CommentsViewRefresher(DataCommentsLoader dataCommentsLoader) {
        this.loader = dataCommentsLoader;
    }

    @Override
    public void run() {
        loader.activity.adapter.clear();
        loader.activity.adapter.addAll(loader.activity.comments);
        ((TextView) loader.activity.findViewById(R.id.empty)).setText(loader.activity.getResources().getString(R.string.no_results));
    }
}

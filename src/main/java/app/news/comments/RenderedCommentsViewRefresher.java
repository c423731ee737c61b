/*
 * Posted to the UI thread by RenderedCommentsLoader. It clears the adapter before adding every
 * comment from the activity, so earlier rows are not duplicated, and then sets the no-results
 * text.
 */
package app.news.comments;

import android.widget.TextView;

import com.valbebex.songdownloader.allvideodownloader.R;

public class RenderedCommentsViewRefresher implements Runnable {
    public final RenderedCommentsLoader loader;

    public RenderedCommentsViewRefresher(RenderedCommentsLoader renderedCommentsLoader) {
        loader = renderedCommentsLoader;
    }

    @Override
    public void run() {
        loader.activity.adapter.clear();
        loader.activity.adapter.addAll(loader.activity.comments);
        ((TextView) loader.activity.findViewById(R.id.empty)).setText(loader.activity.getResources().getString(R.string.no_results));
    }
}

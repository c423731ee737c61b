/*
 * The UI-thread step after ThreadedCommentsLoader. The adapter is emptied and refilled from the
 * activity's comments list, and the view with id empty gets the no-results string.
 */
package app.news.comments;

import android.widget.TextView;

import com.valbebex.songdownloader.allvideodownloader.R;

public class ThreadedCommentsViewRefresher implements Runnable {
    public final ThreadedCommentsLoader loader;

    public ThreadedCommentsViewRefresher(ThreadedCommentsLoader threadedCommentsLoader) {
        this.loader = threadedCommentsLoader;
    }

    @Override
    public void run() {
        loader.activity.adapter.clear();
        loader.activity.adapter.addAll(loader.activity.comments);
        ((TextView) loader.activity.findViewById(R.id.empty)).setText(loader.activity.getResources().getString(R.string.no_results));
    }
}

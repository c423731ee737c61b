/*
 * Runs on the UI thread after ContentCommentsLoader finishes. It refills the activity's adapter
 * from its comments list and puts the no-results text in the empty TextView.
 */
package app.news.comments;

import android.widget.TextView;

import com.valbebex.songdownloader.allvideodownloader.R;

public class ContentCommentsViewRefresher implements Runnable{
    public final ContentCommentsLoader loader;
    public ContentCommentsViewRefresher(ContentCommentsLoader contentCommentsLoader) {
        loader = contentCommentsLoader;
    }

    @Override
    public void run() {
        loader.activity.adapter.clear();
        loader.activity.adapter.addAll(loader.activity.comments);
        ((TextView) loader.activity.findViewById(R.id.empty)).setText(loader.activity.getResources().getString(R.string.no_results));
    }
}

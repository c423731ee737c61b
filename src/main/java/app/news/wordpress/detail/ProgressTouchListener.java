/*
 * Touch listener for the WordPress detail activity. It looks at whether the progress bar is
 * visible. It always returns false, so it never consumes a touch and every event goes on to the
 * view's normal handling.
 */
package app.news.wordpress.detail;

import android.annotation.SuppressLint;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;

import com.valbebex.songdownloader.allvideodownloader.Downloader_All_News.News_providers.news_wordpress.ui.WordpressDetailActivity;
import com.valbebex.songdownloader.allvideodownloader.R;

public class ProgressTouchListener implements View.OnTouchListener {
    public final WordpressDetailActivity activity;

    public ProgressTouchListener(WordpressDetailActivity activity) {
        this.activity = activity;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (activity.findViewById(R.id.progressBar).getVisibility() == View.VISIBLE) {
            int sdkVersion = Build.VERSION.SDK_INT;
        }
        // Returning false leaves the touch unhandled, so scrolling and clicks keep working while
        // the progress bar shows.
        return false;
    }
}

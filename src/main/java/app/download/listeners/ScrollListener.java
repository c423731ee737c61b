/*
 * Forwards every scroll change of the view it is set on to MainActivity.onScrolled, dropping the
 * old and new scroll offsets.
 */
package app.download.listeners;

import android.view.View;

import com.valbebex.songdownloader.allvideodownloader.Download_Activity.MainActivity;

public class ScrollListener implements View.OnScrollChangeListener {
    public final MainActivity activity;

    public ScrollListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        activity.onScrolled();
    }
}

/*
 * Opens the source chosen from MainActivity's list by position. Positions 0 and 1 load a video
 * site in the web view and swap the home layout for the browser, download button and progress bar.
 * Positions 2 and 3 ask for both storage permissions and hand this listener to the callback that
 * opens the chosen screen. Any other position does nothing.
 */
package app.download.listeners;

import android.Manifest;
import android.view.View;
import android.widget.AdapterView;

import com.valbebex.songdownloader.allvideodownloader.Download_Activity.MainActivity;

import app.permissions.PermissionHelper;

public class SourceItemClickListener implements AdapterView.OnItemClickListener {

    public final MainActivity activity;

    public SourceItemClickListener(MainActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Position 1 is the Dailymotion home page and position 0, below, is Vimeo; the view
        // changes are the same for both.
        if (position == 1) {
            activity.homeLayout.setVisibility(View.GONE);
            activity.downloadButton.setVisibility(View.VISIBLE);
            activity.webView.setVisibility(View.VISIBLE);
            activity.progressBar.setVisibility(View.VISIBLE);
            activity.webView.loadUrl("https://www.dailymotion.com");
        } else if (position == 0) {
            activity.homeLayout.setVisibility(View.GONE);
            activity.downloadButton.setVisibility(View.VISIBLE);
            activity.webView.setVisibility(View.VISIBLE);
            activity.progressBar.setVisibility(View.VISIBLE);
            activity.webView.loadUrl("https://vimeo.com");
        } else if (position == 2) {
            // Both storage permissions must be granted before the status or downloads screens
            // open.
            PermissionHelper.getInstance().request(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, new WhatsappStatusOpener(this));
        } else if (position == 3) {
             PermissionHelper.getInstance().request(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, new DownloadManagerOpener(this));
        }
    }
}

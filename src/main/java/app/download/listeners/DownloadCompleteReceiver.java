/*
 * Shows a toast when the system download manager reports a finished download whose id matches the
 * one MainActivity last stored from DownloadStartAction.
 */
package app.download.listeners;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.valbebex.songdownloader.allvideodownloader.Download_Activity.MainActivity;

public class DownloadCompleteReceiver extends BroadcastReceiver {
    public final MainActivity activity;

    public DownloadCompleteReceiver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // An intent without the id extra yields -1. Because each enqueue overwrites the stored id,
        // only the latest download produces the toast.
        long downloadId = intent.getLongExtra(
                DownloadManager.EXTRA_DOWNLOAD_ID, -1);
        if (activity.downloadId == downloadId) {
            Toast.makeText(activity, "Download Completed...", Toast.LENGTH_SHORT).show();

        }
    }
}

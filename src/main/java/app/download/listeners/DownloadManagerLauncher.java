/*
 * Permission callback that opens the download manager screen from MainActivity once the requested
 * permissions are granted; the status callback takes no action. It holds the activity directly,
 * whereas DownloadManagerPermissionAction reaches it through the navigation listener.
 */
package app.download.listeners;

import android.content.Intent;

import com.valbebex.songdownloader.allvideodownloader.DownloadVideo.DownloadVideo_Activity.DownloadManagerActivity;
import com.valbebex.songdownloader.allvideodownloader.Download_Activity.MainActivity;

import app.permissions.PermissionCallback;

public class DownloadManagerLauncher extends PermissionCallback {
    public final MainActivity activity;

    public DownloadManagerLauncher(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGranted() {
        activity.startActivity(new Intent(activity, DownloadManagerActivity.class));

    }

    @Override
    public void onStatus(String settingsCallback) {

    }
}

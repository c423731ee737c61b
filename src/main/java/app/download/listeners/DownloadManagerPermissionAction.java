/*
 * Permission callback used by the bottom navigation's download item. On grant it starts the
 * download manager screen from the navigation listener's activity, and it takes no action on a
 * status report.
 */
package app.download.listeners;

import android.content.Intent;

import com.valbebex.songdownloader.allvideodownloader.DownloadVideo.DownloadVideo_Activity.DownloadManagerActivity;

import app.permissions.PermissionCallback;

public class DownloadManagerPermissionAction extends PermissionCallback {
    public final BottomNavigationListener navigationListener;

    public DownloadManagerPermissionAction(BottomNavigationListener navigationListener) {
        this.navigationListener = navigationListener;
    }

    @Override
    public void onGranted() {
        navigationListener.activity.startActivity(new Intent(navigationListener.activity, DownloadManagerActivity.class));
    }

    @Override
    public void onStatus(String status) {


    }
}

/*
 * Starts a download for one row of MainActivity's video list. The row's position is fixed at
 * construction, and a click asks for both storage permissions. Once they are granted,
 * DownloadStartAction reads the adapter and position back from this listener.
 */
package app.download.listeners;

import android.Manifest;
import android.view.View;

import com.valbebex.songdownloader.allvideodownloader.Download_Activity.MainActivity;

import app.permissions.PermissionHelper;

public class DownloadClickListener implements View.OnClickListener {
    public final MainActivity.VideoListAdapter owner;
    public final int position;

    public DownloadClickListener(MainActivity.VideoListAdapter videoListAdapter, int position) {
        this.owner = videoListAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        PermissionHelper.getInstance().request(owner.activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, new DownloadStartAction(this));
    }
}

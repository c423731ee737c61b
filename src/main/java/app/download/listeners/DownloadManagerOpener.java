/*
 * Permission callback that, once granted, starts the download manager screen; status results are
 * ignored.
 */
package app.download.listeners;

import android.content.Intent;

import com.valbebex.songdownloader.allvideodownloader.DownloadVideo.DownloadVideo_Activity.DownloadManagerActivity;

import app.permissions.PermissionCallback;

public class DownloadManagerOpener extends PermissionCallback {

    public final SourceItemClickListener holder;

    public DownloadManagerOpener(final SourceItemClickListener holder) {
        this.holder = holder;
    }

    @Override
    public void onGranted() {
        // The context is the activity held by the click listener, so that listener must still hold
        // a usable activity when the grant arrives.
        final Intent intent = new Intent(this.holder.activity, DownloadManagerActivity.class);
        this.holder.activity.startActivity(intent);
    }

    @Override
    public void onStatus(final String result) {
    }

}

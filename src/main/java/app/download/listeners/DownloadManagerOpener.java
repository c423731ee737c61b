package app.download.listeners;

import android.content.Intent;

import com.valbebex.songdownloader.allvideodownloader.DownloadVideo.DownloadVideo_Activity.DownloadManagerActivity;

import app.callbacks.OpenCallback;

public class DownloadManagerOpener extends OpenCallback {

    public final SourceItemClickListener holder;

    public DownloadManagerOpener(final SourceItemClickListener holder) {
        this.holder = holder;
    }

    /**
     * Starts DownloadManagerActivity from the holder's activity; the overload that takes a result
     * does nothing.
     */
    @Override
    public void onOpen() {
        final Intent intent = new Intent(this.holder.activity, DownloadManagerActivity.class);
        this.holder.activity.startActivity(intent);
    }

    @Override
    public void onOpen(final String result) {
    }

}

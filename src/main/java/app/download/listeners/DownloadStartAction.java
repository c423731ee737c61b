/*
 * Runs after storage permissions are granted for a video row. It closes the adapter's dialog,
 * refreshes the adapter, and queues the row's video with the system download manager. It then
 * records the download id on MainActivity for DownloadCompleteReceiver and shows an interstitial
 * ad.
 */
package app.download.listeners;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.widget.Toast;

import java.io.File;

import app.ads.splash.InterstitialAds;
import app.permissions.PermissionCallback;

public class DownloadStartAction extends PermissionCallback {


    public final DownloadClickListener holder;

    public DownloadStartAction(DownloadClickListener holder) {
        this.holder = holder;
    }

    @Override
    public void onGranted() {
        holder.owner.dialog.dismiss();

        holder.owner.refresh();
        DownloadManager.Request request =
                new DownloadManager.Request(Uri.parse(holder.owner.videos.get(holder.position).url));
        // The file name is the title plus ".mp4" in a fixed folder, so a title "clip" saves as
        // "clip.mp4" there.
        request.setDestinationUri(Uri.fromFile(new File("/storage/emulated/0/Video Downloader HD/", holder.owner.videos.get(holder.position).title + ".mp4")));
        request.allowScanningByMediaScanner();
        // The system notification stays visible during the download and after it completes.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        DownloadManager downloadManager = (DownloadManager)
                holder.owner.activity.getSystemService(Context.DOWNLOAD_SERVICE);
        holder.owner.activity.downloadId = downloadManager.enqueue(request);
        Toast.makeText(holder.owner.activity, "Download Started...", Toast.LENGTH_SHORT).show();
        InterstitialAds.showInterstitial();
    }

    @Override
    public void onStatus(String status) {

    }
}

/*
 * Native ad listener that logs the error code under its own label when loading fails and does
 * nothing on a click; the activity argument is dropped.
 */
package app.ads.nativead;

import com.valbebex.songdownloader.allvideodownloader.DownloadVideo.DownloadVideo_Activity.DownloadManagerActivity;
import com.google.android.gms.ads.AdListener;

import app.util.LogBuilder;

public class NativeAdListener extends AdListener {

    public NativeAdListener(DownloadManagerActivity activity) {
    }

    @Override
    public void onAdFailedToLoad(int errorcode) {
        LogBuilder.log("ADMOB - native ads failed to load = ", errorcode);
    }

    @Override
    public void onAdClicked() {
    }
}

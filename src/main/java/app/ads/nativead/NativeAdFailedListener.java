/*
 * Ad listener whose only action is to log the error code when a unified native ad fails to load;
 * the activity argument is not kept.
 */
package app.ads.nativead;

import com.valbebex.songdownloader.allvideodownloader.DownloadVideo.DownloadVideo_Activity.DownloadManagerActivity;
import com.google.android.gms.ads.AdListener;

import app.util.LogBuilder;

public class NativeAdFailedListener extends AdListener {

    public NativeAdFailedListener(DownloadManagerActivity activity) {
    }

    @Override
    public void onAdFailedToLoad(int errorcode) {
        LogBuilder.log("ADMOB -unified- native ads failed to load = ", errorcode);
    }

}

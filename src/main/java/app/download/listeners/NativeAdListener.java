/*
 * Ad listener for native ads that logs the error code when loading fails and takes no action on
 * clicks; the activity argument is not stored.
 */
package app.download.listeners;

import com.valbebex.songdownloader.allvideodownloader.Download_Activity.Activity_VideoPlay;
import com.google.android.gms.ads.AdListener;

import app.util.LogBuilder;

public class NativeAdListener extends AdListener {

    public NativeAdListener(final Activity_VideoPlay activity) {
    }

    @Override
    public void onAdFailedToLoad(final int errorCode) {
        LogBuilder.log("ADMOB - native ads failed to load = ", errorCode);
    }

    @Override
    public void onAdClicked() {
    }

}

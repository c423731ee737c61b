/*
 * Ad listener whose only action is logging the error code when a unified native ad fails to load;
 * the activity passed in is never stored.
 */
package app.download.listeners;

import com.valbebex.songdownloader.allvideodownloader.Download_Activity.Activity_VideoPlay;
import com.google.android.gms.ads.AdListener;

import app.util.LogBuilder;

public class AdFailedListener extends AdListener {

    public AdFailedListener(final Activity_VideoPlay activity) {
    }

    @Override
    public void onAdFailedToLoad(final int errorCode) {
        LogBuilder.log("ADMOB -unified- native ads failed to load = ", errorCode);
    }

}

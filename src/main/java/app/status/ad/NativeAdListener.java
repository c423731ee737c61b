/*
 * Logs the error code under its own prefix when a native ad fails to load; clicks get an empty
 * override, so they produce no action here.
 */
package app.status.ad;

import com.valbebex.songdownloader.allvideodownloader.Whatsapp_Status.Whatsapp__Activity.WhtsappStatusActivity;
import com.google.android.gms.ads.AdListener;

import app.util.LogBuilder;

public class   NativeAdListener extends AdListener {

    public NativeAdListener(WhtsappStatusActivity activity) {
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        LogBuilder.log("ADMOB - native ads failed to load = ",
                 errorCode);
    }

    @Override
    public void onAdClicked() {
    }
};

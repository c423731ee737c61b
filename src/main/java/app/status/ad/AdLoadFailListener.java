/*
 * Reports a failed unified native ad load by logging its error code through LogBuilder; every
 * other ad event keeps AdListener's default behavior.
 */
package app.status.ad;

import com.valbebex.songdownloader.allvideodownloader.Whatsapp_Status.Whatsapp__Activity.WhtsappStatusActivity;
import com.google.android.gms.ads.AdListener;

import app.util.LogBuilder;

public class AdLoadFailListener extends AdListener {
    public AdLoadFailListener(WhtsappStatusActivity activity) {
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        LogBuilder.log("ADMOB -unified- native ads failed to load = ",
                 errorCode);
    }
};

/*
 * Ad listener for the settings screen whose only override ignores load failures, whatever the
 * error code.
 */
package app.download.listeners;

import com.valbebex.songdownloader.allvideodownloader.Download_Activity.Activity_Setting;
import com.google.android.gms.ads.AdListener;

public class SettingsAdLoadListener extends AdListener {
 public SettingsAdLoadListener(Activity_Setting activity) {
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
    }
}

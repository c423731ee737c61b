/*
 * Ad listener for the settings screen that takes no action when an ad fails to load or is clicked.
 */
package app.download.listeners;

import com.valbebex.songdownloader.allvideodownloader.Download_Activity.Activity_Setting;
import com.google.android.gms.ads.AdListener;

public class SettingsAdEventListener extends AdListener {
    public SettingsAdEventListener(Activity_Setting activity_setting) {
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
    }
    @Override
    public void onAdClicked() {

    }
}

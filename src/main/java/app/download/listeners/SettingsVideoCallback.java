/*
 * Video lifecycle callback for an ad on the settings screen; the end of playback triggers no
 * action.
 */
package app.download.listeners;

import com.valbebex.songdownloader.allvideodownloader.Download_Activity.Activity_Setting;
import com.google.android.gms.ads.VideoController;

public class SettingsVideoCallback  extends VideoController.VideoLifecycleCallbacks {
    public SettingsVideoCallback(Activity_Setting activity_setting) {
    }

    @Override
    public void onVideoEnd() {
        
    }
}

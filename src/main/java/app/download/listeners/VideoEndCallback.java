/*
 * Ad video lifecycle callback whose end-of-video hook is empty, so a finished video triggers
 * nothing here.
 */
package app.download.listeners;

import com.valbebex.songdownloader.allvideodownloader.Download_Activity.Activity_VideoPlay;
import com.google.android.gms.ads.VideoController;

public class VideoEndCallback extends VideoController.VideoLifecycleCallbacks {

    public VideoEndCallback(final Activity_VideoPlay activity) {
    }

    @Override
    public void onVideoEnd() {
    }

}

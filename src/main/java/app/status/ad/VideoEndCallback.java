/*
 * Video lifecycle callback whose end-of-video override is empty, so a finished ad video triggers
 * no action in the app.
 */
package app.status.ad;

import com.valbebex.songdownloader.allvideodownloader.Whatsapp_Status.Whatsapp__Activity.WhtsappStatusActivity;
import com.google.android.gms.ads.VideoController;

public class VideoEndCallback extends VideoController.VideoLifecycleCallbacks {

    public VideoEndCallback(WhtsappStatusActivity activity) {

    }

    @Override
    public void onVideoEnd() {
    }
}

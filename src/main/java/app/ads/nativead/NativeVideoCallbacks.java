/*
 * Video lifecycle callbacks for native ad video that react to nothing: the activity argument is
 * dropped and the end-of-video event is ignored.
 */
package app.ads.nativead;

import com.valbebex.songdownloader.allvideodownloader.DownloadVideo.DownloadVideo_Activity.DownloadManagerActivity;
import com.google.android.gms.ads.VideoController;

public class NativeVideoCallbacks extends VideoController.VideoLifecycleCallbacks {

    public NativeVideoCallbacks(DownloadManagerActivity activity) {
    }

    @Override
    public void onVideoEnd() {
    }
}

/*
 * Media scanner completion callback for the video-play activity that does nothing: the activity
 * argument is not kept and scan results are discarded.
 */
package app.download.listeners;

import android.media.MediaScannerConnection;
import android.net.Uri;

import com.valbebex.songdownloader.allvideodownloader.Download_Activity.Activity_VideoPlay;

public class VideoScanCompletedListener implements MediaScannerConnection.OnScanCompletedListener {

    public VideoScanCompletedListener(final Activity_VideoPlay activity) {
    }

    @Override
    public void onScanCompleted(final String path, final Uri uri) {
    }

}

/*
 * Media scanner completion callback for the image view activity that does nothing: the activity
 * argument is not kept and scan results are discarded.
 */
package app.download.listeners;

import android.media.MediaScannerConnection;
import android.net.Uri;

import com.valbebex.songdownloader.allvideodownloader.Download_Activity.Image_View_Activity;

public class ImageScanCompletedListener implements MediaScannerConnection.OnScanCompletedListener {

    public ImageScanCompletedListener(final Image_View_Activity activity) {
    }

    @Override
    public void onScanCompleted(final String path, final Uri uri) {
    }

}

/*
 * Dialog button handler that deletes the video at the stored path through the video-play activity,
 * then closes that activity's delete dialog.
 */
package app.download.listeners;

import android.content.DialogInterface;

import com.valbebex.songdownloader.allvideodownloader.Download_Activity.Activity_VideoPlay;

public class VideoPlayDialogListener implements DialogInterface.OnClickListener {

    public final Activity_VideoPlay activity;
    public final String path;

    public VideoPlayDialogListener(final Activity_VideoPlay activity, final String path) {
        this.activity = activity;
        this.path = path;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        // The file is deleted before the dialog closes, and the path is passed on as given, with
        // no check here.
        Activity_VideoPlay.deleteVideoFile(this.activity, this.path);
        Activity_VideoPlay.getDeleteDialog(this.activity).dismiss();
    }

}

/*
 * Dialog button handler that only closes the video-play activity's delete dialog; unlike
 * VideoPlayDialogListener, it keeps no path and deletes nothing.
 */
package app.download.listeners;

import android.content.DialogInterface;

import com.valbebex.songdownloader.allvideodownloader.Download_Activity.Activity_VideoPlay;

public class VideoDismissListener implements DialogInterface.OnClickListener {

    public final Activity_VideoPlay activity;

    public VideoDismissListener(final Activity_VideoPlay activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        // The dialog comes from the activity, not from the dialog argument.
        Activity_VideoPlay.getDeleteDialog(this.activity).dismiss();
    }

}

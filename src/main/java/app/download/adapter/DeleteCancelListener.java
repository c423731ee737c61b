/*
 * Dialog button handler that only dismisses the dialog; the adapter it holds is kept, but nothing
 * in the list or on disk changes here.
 */
package app.download.adapter;

import android.content.DialogInterface;

/**
 * Closes the delete dialog and keeps the video.
 */
public class DeleteCancelListener implements DialogInterface.OnClickListener {
    public final VideoListAdapter adapter;

    public DeleteCancelListener(VideoListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}

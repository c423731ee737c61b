/*
 * OK button of the details dialog: it only dismisses the dialog, and the row holder it keeps plays
 * no part in the click.
 */
package app.download.adapter;

import android.content.DialogInterface;

/**
 * Closes the video location dialog.
 */
public class DetailOkListener implements DialogInterface.OnClickListener {
    public final VideoListAdapter.VideoViewHolder holder;

    public DetailOkListener(VideoListAdapter.VideoViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}

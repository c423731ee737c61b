/*
 * Cancel button of the rename dialog; it dismisses the dialog the adapter keeps in its dialog
 * field, so that field must be set.
 */
package app.download.adapter;

import android.view.View;

/**
 * Closes the rename dialog and leaves the file as it is.
 */
public class RenameCancelListener implements View.OnClickListener {
    public final VideoListAdapter adapter;

    public RenameCancelListener(VideoListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        adapter.dialog.dismiss();
    }
}

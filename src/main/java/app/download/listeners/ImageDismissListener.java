/*
 * Dialog button handler that only closes the image view activity's delete dialog; unlike
 * ImageDialogListener, it deletes nothing and keeps no file.
 */
package app.download.listeners;

import android.content.DialogInterface;

import com.valbebex.songdownloader.allvideodownloader.Download_Activity.Image_View_Activity;

public class ImageDismissListener implements DialogInterface.OnClickListener {

    public final Image_View_Activity activity;

    public ImageDismissListener(final Image_View_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        // Dismisses the dialog the activity returns, not the one passed in as dialog.
        Image_View_Activity.getDeleteDialog(this.activity).dismiss();
    }

}

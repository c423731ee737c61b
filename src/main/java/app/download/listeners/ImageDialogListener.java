/*
 * Dialog button handler that deletes the stored image file through the image view activity and
 * then closes that activity's delete dialog.
 */
package app.download.listeners;

import android.content.DialogInterface;

import com.valbebex.songdownloader.allvideodownloader.Download_Activity.Image_View_Activity;

import java.io.File;

public class ImageDialogListener implements DialogInterface.OnClickListener {

    public final Image_View_Activity activity;

    public final File file;

    public ImageDialogListener(final Image_View_Activity activity, final File file) {
        this.activity = activity;
        this.file = file;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        // Deletion runs before the dismiss; the dialog to close is fetched from the activity
        // rather than taken from the dialog argument.
        Image_View_Activity.deleteImageFile(this.activity, this.file);
        Image_View_Activity.getDeleteDialog(this.activity).dismiss();
    }

}

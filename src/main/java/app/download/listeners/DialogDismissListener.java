/*
 * Closes the dialog it was built with when the clicked view is pressed, as with the OK button of
 * the download alert.
 */
package app.download.listeners;

import android.app.Dialog;
import android.view.View;

public class DialogDismissListener implements  View.OnClickListener {

    public final Dialog dialog;

    public DialogDismissListener(DownloadButtonClickListener downloadButtonClickListener, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }

}

/*
 * Exits the splash screen from its dialog: the dialog is dismissed first, then the splash activity
 * finishes, for any button clicked.
 */
package app.download.listeners;

import android.content.DialogInterface;

import com.valbebex.songdownloader.allvideodownloader.Download_Activity.Activity_Splash;

public class SplashExitDialogListener implements DialogInterface.OnClickListener {
    public final Activity_Splash activity;

    public SplashExitDialogListener(Activity_Splash activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.activity.finish();
    }
}

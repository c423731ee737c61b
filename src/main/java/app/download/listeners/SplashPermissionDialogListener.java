/*
 * Asks the system for every permission the splash screen still lacks, as listed by
 * getPendingPermissions, when a dialog button is clicked. The result returns to the splash
 * activity under request code 124.
 */
package app.download.listeners;

import android.content.DialogInterface;

import com.valbebex.songdownloader.allvideodownloader.Download_Activity.Activity_Splash;

public class SplashPermissionDialogListener implements DialogInterface.OnClickListener {
    public final Activity_Splash activity;

    public SplashPermissionDialogListener(Activity_Splash activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.requestPermissions(Activity_Splash.getPendingPermissions(this.activity).toArray(new String[Activity_Splash.getPendingPermissions(this.activity).size()]), 124);
    }
}

/*
 * Closes MainActivity when any button of the dialog it is attached to is clicked, since the button
 * index is ignored.
 */
package app.download.listeners;

import android.content.DialogInterface;

import com.valbebex.songdownloader.allvideodownloader.Download_Activity.MainActivity;

public class FinishOnClickListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;

    public FinishOnClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        activity.finish();
    }
}

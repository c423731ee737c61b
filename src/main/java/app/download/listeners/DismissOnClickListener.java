/*
 * Dismisses whichever dialog delivered the click, for any button index, so the dialog closes and
 * the activity stays open.
 */
package app.download.listeners;

import android.content.DialogInterface;

import com.valbebex.songdownloader.allvideodownloader.Download_Activity.MainActivity;

public class DismissOnClickListener implements DialogInterface.OnClickListener

{

    public DismissOnClickListener(MainActivity activity) {
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();

    }
}

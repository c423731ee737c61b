package app.download.listeners;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.valbebex.songdownloader.allvideodownloader.Download_Activity.MainActivity;
import com.valbebex.songdownloader.allvideodownloader.R;

/**
 * Opens the formats dialog for the found items, or shows an alert when none were found.
 */
public class DownloadButtonClickListener implements View.OnClickListener {

    public final MainActivity activity;

    public DownloadButtonClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // An empty list never reaches showVideoDialogFor; the user sees the alert dialog instead.
        if (activity.videoItems.size() == 0) {
            final Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // A transparent window background lets the custom layout's own shape show through.
            dialog.getWindow().setBackgroundDrawable(new
                    ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.downloader_dialog_alert);
            Button okbtn = dialog.findViewById(R.id.btn_aok);
            okbtn.setOnClickListener(new DialogDismissListener(this, dialog));  dialog.show();}
        else {
            MainActivity.showVideoDialogFor(activity, activity.videoItems);
        }
    }
}

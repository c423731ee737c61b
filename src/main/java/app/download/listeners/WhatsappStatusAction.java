/*
 * Permission callback that opens the status screen from MainActivity once the requested
 * permissions are granted; a status report produces no action.
 */
package app.download.listeners;

import android.content.Intent;

import com.valbebex.songdownloader.allvideodownloader.Download_Activity.MainActivity;
import com.valbebex.songdownloader.allvideodownloader.Whatsapp_Status.Whatsapp__Activity.WhtsappStatusActivity;

import app.permissions.PermissionCallback;

public class WhatsappStatusAction extends PermissionCallback {
    public final MainActivity activity;

    public WhatsappStatusAction(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGranted() {
        // Started from the activity itself, so the new screen sits on top of MainActivity in its
        // task.
        activity.startActivity(new Intent(activity,WhtsappStatusActivity.class));
    }

    @Override
    public void onStatus(String status) {

    }
}

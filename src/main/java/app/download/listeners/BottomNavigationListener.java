/*
 * Routes MainActivity's bottom navigation taps. Home rebuilds the main views, and downloads opens
 * the download manager once both storage permissions are granted. News records a flag and opens
 * the news screen, and settings opens the settings screen. Returning true marks the tapped item as
 * selected; an unknown item id returns false and leaves the selection unchanged.
 */
package app.download.listeners;

import android.Manifest;
import android.content.Intent;
import android.support.design.widget.BottomNavigationView;
import android.view.MenuItem;

import com.valbebex.songdownloader.allvideodownloader.Download_Activity.Activity_News;
import com.valbebex.songdownloader.allvideodownloader.Download_Activity.Activity_Setting;
import com.valbebex.songdownloader.allvideodownloader.Download_Activity.MainActivity;
import com.valbebex.songdownloader.allvideodownloader.R;

import app.permissions.PermissionHelper;

public class BottomNavigationListener implements BottomNavigationView.OnNavigationItemSelectedListener {
    public final MainActivity activity;

    public BottomNavigationListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {

        if (item.getItemId() ==R.id.action_nav_home) {

            MainActivity.initViewsFor(activity);
            return true;
        }
        else if (item.getItemId() == R.id.action_nav_download) {

            // The screen opens only from DownloadManagerPermissionAction.onGranted, which reaches
            // the activity through this listener's field.
            PermissionHelper.getInstance().request(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, new DownloadManagerPermissionAction(this));


            return true;
        } else if (item.getItemId() == R.id.action_nav_allnews) {

            // The flag is written before the news activity starts.
            MainActivity.saveFlagFor(activity, "checkallnews", true);

            activity.startActivity(new Intent(activity, Activity_News.class));

            return true;
        } else if (item.getItemId() == R.id.action_nav_setting) {

            activity.startActivity(new Intent(activity, Activity_Setting.class));

            return true;
        }
        return false;
    }
}

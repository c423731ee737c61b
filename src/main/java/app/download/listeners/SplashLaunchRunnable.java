/*
 * Leaves the splash screen for MainActivity. Finishing the splash right after the start removes it
 * from the back stack, so pressing back from MainActivity does not return to it.
 */
package app.download.listeners;

import android.content.Intent;

import com.valbebex.songdownloader.allvideodownloader.Download_Activity.Activity_Splash;
import com.valbebex.songdownloader.allvideodownloader.Download_Activity.MainActivity;

public class SplashLaunchRunnable implements Runnable {
    public final Activity_Splash activity;

    public SplashLaunchRunnable(Activity_Splash activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Intent i = new Intent(this.activity, MainActivity.class);
        this.activity.startActivityForResult(i, 0);
        this.activity.finish();
    }
}

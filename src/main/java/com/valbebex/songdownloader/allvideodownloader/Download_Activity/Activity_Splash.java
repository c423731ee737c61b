/*
 * Shows the splash layout, starts an interstitial load, and on Android 6.0 and later checks
 * storage read and write access before moving on. When nothing is missing, or on older releases, a
 * SplashLaunchRunnable is posted after a fixed delay. Otherwise the permissions are requested
 * under code 124. The reply arrives in onRequestPermissionsResult, which either posts the same
 * runnable after a toast or shows a dialog whose buttons get listener objects built with this
 * activity. The list of permissions still missing is kept in a field that a static accessor
 * exposes.
 */
package com.valbebex.songdownloader.allvideodownloader.Download_Activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import app.ads.splash.InterstitialAds;
import app.download.listeners.SplashExitDialogListener;
import app.download.listeners.SplashLaunchRunnable;
import app.download.listeners.SplashPermissionDialogListener;

import com.valbebex.songdownloader.allvideodownloader.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class Activity_Splash extends AppCompatActivity {
    /**
     * Filled by checkPermission during onCreate with every permission not yet granted; on releases
     * before 6.0 it stays null.
     */
    public ArrayList<String> pendingPermissions;

    /**
     * Static accessor that returns the list itself, so callers see and change the same instance
     * the activity holds.
     */
    public static ArrayList<String> getPendingPermissions(Activity_Splash splash) {
        return splash.pendingPermissions;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.downloader_activity_splash);
        InterstitialAds.loadInterstitial(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Collects a label only for permissions that checkPermission reported false for,
            // meaning missing with no rationale to show; the labels are only counted here, never
            // displayed.
            ArrayList<String> strings = new ArrayList<>();
            pendingPermissions = new ArrayList<>();
            if (!checkPermission(pendingPermissions, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                strings.add("Read Files.");
            }
            if (!checkPermission(pendingPermissions, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                strings.add("Write Files.");
            }
            // Any missing permission leads to a request with code 124, whether or not a label was
            // collected; the splash then waits for onRequestPermissionsResult instead of posting
            // the delay.
            if (pendingPermissions.size() > 0) {
                if (strings.size() > 0) {
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                        requestPermissions(pendingPermissions.toArray
                                (new String[pendingPermissions.size()]), 124);
                } else {
                    requestPermissions(pendingPermissions.toArray
                                    (new String[pendingPermissions.size()]),
                            124);
                    return;
                }
            } else {
                navigateAfterDelay();
            }
        } else {
            navigateAfterDelay();
        }
    }

    /**
     * The Handler is bound to the calling thread's looper, the main thread when called from
     * onCreate, and runs the runnable once after SPLASH_TIME_OUT, 2500 ms.
     */
    public final void navigateAfterDelay() {
        new Handler().postDelayed(new SplashLaunchRunnable(this), SPLASH_TIME_OUT);
    }

    private final static int SPLASH_TIME_OUT = 2500;

    @Override
    public void onRequestPermissionsResult(final int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 124) {
            // Both permissions start as granted and are then overwritten with the reported
            // results, so a permission the system didn't report on counts as granted; e.g. a reply
            // holding only WRITE, granted, leaves READ at its default and passes the check.
            Map<String, Integer> perms = new HashMap<>();
            perms.put(Manifest.permission.READ_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
            perms.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
            for (int i = 0; i < permissions.length; i++) {
                perms.put(permissions[i], grantResults[i]);
            }

            if (perms.get(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                    && perms.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "Permission is Granted.", Toast.LENGTH_SHORT).show();
                new Handler().postDelayed(new SplashLaunchRunnable(this), SPLASH_TIME_OUT);

            } else {
                // If either permission is denied, a dialog opens that setCancelable(false) keeps
                // up until one of its two buttons is pressed.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage("Storage permission is require to download videos.")
                        .setCancelable(false)
                        .setPositiveButton("Ok", new SplashPermissionDialogListener(this))
                        .setNegativeButton("Exit", new SplashExitDialogListener(this));
                AlertDialog alertDialog = builder.create();
                alertDialog.setTitle("Permission Required");
                alertDialog.show();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Returns false only when the permission isn't granted and no rationale should be shown; a
     * missing permission that does need a rationale returns true. Below 6.0 the check is skipped
     * and true is returned. Every missing permission is appended to the given list in both cases.
     */
    public final Boolean checkPermission(ArrayList<String> pendingPermission, String permission) {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                pendingPermission.add(permission);
                if (!shouldShowRequestPermissionRationale(permission)) {
                    return false;
                }
            }
        }
        return true;
    }
}

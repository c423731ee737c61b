/*
 * Robolectric checks of the launcher screen's storage-permission flow. startSplash() confirms that
 * the manifest's launch intent resolves to the splash, builds it, and takes away any
 * permission-request intent it started, so the next intent read is the one the splash itself
 * sends. Once storage is granted or already held, MainActivity starts after the splash's delay,
 * which lies between 2400 and 2500 ms, and the splash finishes. A refusal, delivered by refuse()
 * the way the platform answers, shows a "Permission Required" dialog. Its positive button asks
 * again, and its negative button ends the splash without opening main.
 */
package com.valbebex.songdownloader.allvideodownloader.Download_Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    /**
     * Read comes first and write second, and the result arrays below are indexed in this order.
     */
    private static final String[] STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private Activity_Splash startSplash() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // This fails if the manifest's launcher entry points at another activity.
        assertEquals(Activity_Splash.class.getName(), launch.getComponent().getClassName());
        Activity_Splash splash = Robolectric.buildActivity(Activity_Splash.class, launch).setup().get();
        Intent asked = shadowOf(splash).getNextStartedActivity();
        // Robolectric records a permission request as a started activity with this action. Taking
        // it here leaves the queue free for the MainActivity intent, and null means no request was
        // made.
        assertTrue(asked == null || "android.content.pm.action.REQUEST_PERMISSIONS".equals(asked.getAction()));
        return splash;
    }

    @Test
    public void storageAllowedOpensMainAfterTheDelay() {
        Activity_Splash splash = startSplash();
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        // 124 is the request code the splash uses for storage, and the result passed below must
        // carry the same code.
        assertEquals(124, request.requestCode);
        // Granting in the shadow application as well keeps later permission checks in step with
        // the granted result passed next.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        splash.onRequestPermissionsResult(124, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});

        // Nothing has started at 2400 ms, and MainActivity starts after 100 ms more (2500 in all),
        // so the delay lies in between.
        shadowOf(Looper.getMainLooper()).idleFor(2400, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void storageHeldAlreadyNeedsNoRequest() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        Activity_Splash splash = startSplash();
        // Null means requestPermissions was never called.
        assertNull(shadowOf(splash).getLastRequestedPermission());
        shadowOf(Looper.getMainLooper()).idleFor(2500, TimeUnit.MILLISECONDS);
        assertEquals(MainActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    /** Refuses read storage in the permission screen the splash opened, as Android answers. */
    private static void refuse(Activity_Splash splash, Intent asked) {
        // Names and results line up by index: read is denied and write is granted, and this single
        // denied entry is enough to bring up the dialog.
        Intent answer = new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, STORAGE)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS,
                        new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
        // The answer goes through the activity's result dispatch for the intent the splash
        // started, which hands it to onRequestPermissionsResult as Android does.
        shadowOf(splash).receiveResult(asked, Activity.RESULT_OK, answer);
    }

    @Test
    public void storageRefusedShowsPermissionRequiredWhichAsksAgainOrEndsTheSplash() {
        Activity_Splash splash = Robolectric.buildActivity(Activity_Splash.class).setup().get();
        refuse(splash, shadowOf(splash).getNextStartedActivity());
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Permission Required", shadowOf(dialog).getTitle().toString());
        // The positive button must ask again rather than finish the splash.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Draining posted work makes sure a request started from the click is recorded.
        shadowOf(Looper.getMainLooper()).idle();
        Intent askedAgain = shadowOf(splash).getNextStartedActivity();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, askedAgain.getAction());
        assertFalse(splash.isFinishing());

        refuse(splash, askedAgain);
        dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // After the second refusal, the negative button ends the splash.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(splash.isFinishing());
        // Even after the full delay has passed, MainActivity is never started for a refused
        // splash.
        shadowOf(Looper.getMainLooper()).idleFor(2500, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}

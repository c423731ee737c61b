/*
 * Runs the whole start-up path as a printed walk-through, with no assertions. Stub services and
 * the media-store provider start before the application object is read. The activity named by the
 * manifest's launch intent is then built, and its permission request and delayed start are
 * answered in order. MainActivity is built from the intent the splash started, and the main looper
 * is run for about five seconds so background work can land. Tiles, drawer items, bottom items and
 * tabs are then printed, with the items helper walking menus recursively.
 */
package com.valbebex.songdownloader.allvideodownloader;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import com.valbebex.songdownloader.allvideodownloader.Download_Activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.concurrent.TimeUnit;

import stubs.servers.ConfigHost;
import stubs.servers.FormatService;
import stubs.servers.MediaStoreProvider;
import stubs.servers.WordpressServer;

/**
 * The start: plays Android's part. MyApplication is made from the manifest, then the launcher
 * activity starts; the storage request is answered as a user who allows it, the splash delay
 * passes, the intent it starts opens MainActivity, and what the home screen shows is printed.
 * Run with -Dtest=AppStart (see README); surefire's default includes leave it out.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        // Providers and stub services come first, then the application and its launcher, so
        // whatever start-up reaches is already registered.
        ManifestProviders.install();
        ConfigHost.start();
        WordpressServer.start();
        FormatService.start();
        MediaStoreProvider.register();
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        // The launcher is found from the package's launch intent, so the manifest, not this code,
        // decides which class starts.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // asSubclass throws ClassCastException if the manifest's launcher class is not an
        // Activity.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();
        System.out.println("Launcher: " + launcher.getSimpleName());

        ShadowActivity.IntentForResult next = shadowOf(splash).getNextStartedActivityForResult();
        // A runtime permission request is recorded as an intent started for result, carrying the
        // platform's request-permissions action and a names extra.
        if (next != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(next.intent.getAction())) {
            String[] asked = next.intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
            System.out.println("Asks for: " + String.join(", ", asked) + " -> allowed");
            shadowOf(app).grantPermissions(asked);
            // One PERMISSION_GRANTED per requested name, so both arrays have the same length; the
            // grant on the shadow application comes before the callback, so later permission
            // checks also pass.
            int[] granted = new int[asked.length];
            java.util.Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
            splash.onRequestPermissionsResult(next.requestCode, asked, granted);
        }
        // Moves the main looper's clock forward 2.5 seconds, running delayed posts that fall due
        // in that time.
        shadowOf(Looper.getMainLooper()).idleFor(2500, TimeUnit.MILLISECONDS);
        // If the splash started nothing, next is null here and the print below throws
        // NullPointerException.
        next = shadowOf(splash).getNextStartedActivityForResult();
        System.out.println("Splash starts: " + next.intent.getComponent().getShortClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next.intent).setup().get();
        // Fifty rounds of a real 100 ms sleep followed by a looper run, about five seconds, so
        // results posted from other threads are handled on the main thread.
        for (int i = 0; i < 50; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }

        System.out.println("Screen: " + main.getClass().getSimpleName() + " \"" + main.getTitle() + "\"");
        StringBuilder tiles = new StringBuilder();
        // Each tile is bound into a fresh view and its grid_text label collected; the i == 0 check
        // keeps a comma off the front.
        for (int i = 0; i < main.gridView.getAdapter().getCount(); i++) {
            View tile = main.gridView.getAdapter().getView(i, null, main.gridView);
            tiles.append(i == 0 ? "" : ", ").append(((TextView) tile.findViewById(R.id.grid_text)).getText());
        }
        System.out.println("Tiles: " + tiles);
        System.out.println("Drawer: " + items(main.navigationView.getMenu()));
        System.out.println("Bottom bar: " + items(main.bottomNavigation.getMenu()));
        StringBuilder tabs = new StringBuilder();
        for (int i = 0; i < main.tabLayout.getTabCount(); i++) {
            tabs.append(i == 0 ? "" : ", ").append(main.tabLayout.getTabAt(i).getText());
        }
        System.out.println("Tabs: " + tabs);
    }

    /**
     * Joins the titles of visible items with commas and adds a submenu's items in brackets by
     * recursion; hidden items and their submenus are skipped, and an empty menu gives an empty
     * string.
     */
    private static String items(Menu menu) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < menu.size(); i++) {
            if (!menu.getItem(i).isVisible()) {
                continue;
            }
            // The separator is chosen by out.length() rather than i, so a skipped hidden first
            // item cannot leave a leading comma.
            out.append(out.length() == 0 ? "" : ", ").append(menu.getItem(i).getTitle());
            if (menu.getItem(i).hasSubMenu()) {
                out.append(" [").append(items(menu.getItem(i).getSubMenu())).append("]");
            }
        }
        return out.toString();
    }
}

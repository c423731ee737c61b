/*
 * Checks the home screen's navigation under Robolectric by driving MainActivity's exposed fields
 * and reading what the shadows record. The areas covered are the tile grid, search, drawer, bottom
 * bar and back button. start builds and resumes the activity and runs posted work; tests then read
 * the web view's last loaded URL or the next started intent. Screens that need storage are reached
 * either by granting it before start or by answering the permission request by hand.
 * assertBrowsing is the shared check that the home layout has given way to the web view and its
 * download button.
 */
package com.valbebex.songdownloader.allvideodownloader.Download_Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.NavigationView;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.valbebex.songdownloader.allvideodownloader.DownloadVideo.DownloadVideo_Activity.DownloadManagerActivity;
import com.valbebex.songdownloader.allvideodownloader.R;
import com.valbebex.songdownloader.allvideodownloader.Whatsapp_Status.Whatsapp__Activity.WhtsappStatusActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Order matters: storageRequested compares this list with the requested one, and the tests
     * pass grant results in the same order.
     */
    private static final String[] STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
    }

    /**
     * Binds the tile view for the position and passes it to performItemClick, so the grid's
     * listener gets a real view, then runs posted work.
     */
    private static void tapTile(MainActivity activity, int position) {
        View tile = activity.gridView.getAdapter().getView(position, null, activity.gridView);
        activity.gridView.performItemClick(tile, position, 0);
        idle();
    }

    private static String lastUrl(MainActivity activity) {
        // The shadow records the last URL given to loadUrl; no page is fetched.
        return shadowOf(activity.webView).getLastLoadedUrl();
    }

    private static void assertBrowsing(MainActivity activity, String url) {
        assertEquals(url, lastUrl(activity));
        assertEquals(View.GONE, activity.homeLayout.getVisibility());
        assertEquals(View.VISIBLE, activity.webView.getVisibility());
        assertEquals(View.VISIBLE, activity.downloadButton.getVisibility());
    }

    /** The storage request goes out and nothing opens before the answer. */
    private static ShadowActivity.PermissionsRequest storageRequested(MainActivity activity) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Arrays.asList(STORAGE), Arrays.asList(request.requestedPermissions));
        // getNextStartedActivity removes the intent it returns, so this call takes the
        // permission-request intent and the next call must find nothing else.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(activity).getNextStartedActivity().getAction());
        assertNull(shadowOf(activity).getNextStartedActivity());
        return request;
    }

    private static String nextStarted(MainActivity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Returns null when nothing was started, which the refusal test depends on.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void tilesShowTheirNamesAndTheSitesLoadInTheWebView() {
        MainActivity activity = start();
        assertEquals(View.VISIBLE, activity.homeLayout.getVisibility());
        assertEquals(View.GONE, activity.webView.getVisibility());
        // Four tiles: positions 0 and 1 open sites in the web view, 2 opens the status screen and
        // 3 opens downloads.
        assertEquals(4, activity.gridView.getAdapter().getCount());
        View whatsapp = activity.gridView.getAdapter().getView(2, null, activity.gridView);
        assertEquals("Whatsapp", ((TextView) whatsapp.findViewById(R.id.grid_text)).getText().toString());
        // A cell the grid recycles for another position shows that position's tile.
        View recycled = activity.gridView.getAdapter().getView(3, whatsapp, activity.gridView);
        assertEquals("My Downloads", ((TextView) recycled.findViewById(R.id.grid_text)).getText().toString());

        tapTile(activity, 0);
        assertBrowsing(activity, "https://vimeo.com");
        tapTile(activity, 1);
        assertBrowsing(activity, "https://www.dailymotion.com");

        // A page whose title ends in "status" opens with an empty title.
        activity.webView.loadUrl("https://www.dailymotion.com/status");
        WebViewClient client = shadowOf(activity.webView).getWebViewClient();
        // The client callbacks are called by hand in page-load order, because the shadow web view
        // fires none of them; afterwards pageTitle must be empty for this URL.
        client.onPageStarted(activity.webView, "https://www.dailymotion.com/status", null);
        client.onPageCommitVisible(activity.webView, "https://www.dailymotion.com/status");
        client.onPageFinished(activity.webView, "https://www.dailymotion.com/status");
        assertEquals("", activity.pageTitle);
    }

    @Test
    public void whatsappAndDownloadsTilesOpenTheirScreensOnceStorageIsAllowed() {
        MainActivity activity = start();
        // Without storage granted, tapping the status tile sends a permission request instead of
        // opening the screen.
        tapTile(activity, 2);
        ShadowActivity.PermissionsRequest request = storageRequested(activity);
        // The grant on the application comes before the result is delivered, so any permission
        // check made while handling the result also passes.
        grantStorage();
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals(WhtsappStatusActivity.class.getName(), nextStarted(activity));

        // Storage is granted by now, so the downloads tile opens its screen without a new request.
        tapTile(activity, 3);
        assertEquals(DownloadManagerActivity.class.getName(), nextStarted(activity));
    }

    @Test
    public void refusedStorageOpensNothing() {
        MainActivity activity = start();
        tapTile(activity, 3);
        ShadowActivity.PermissionsRequest request = storageRequested(activity);
        // One denied entry is enough to block the screen, even though the second permission is
        // granted.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
        assertNull(nextStarted(activity));
    }

    @Test
    public void searchLoadsTheDailyMotionSearchPage() {
        MainActivity activity = start();
        // Passing true submits the query; the expected URL keeps the query as typed, space
        // included.
        activity.searchView.setQuery("funny cats", true);
        idle();
        assertBrowsing(activity, "https://www.dailymotion.com/search/funny cats");
    }

    @Test
    public void drawerItemsOpenTheirTargetsAndCloseTheDrawer() {
        // Granted before start, so drawer items that need storage open directly, with no request
        // to answer.
        grantStorage();
        MainActivity activity = start();
        NavigationView navigation = activity.navigationView;

        // false opens the drawer without animation, so it is open at once.
        activity.drawerLayout.openDrawer(Gravity.START, false);
        navigation.getMenu().performIdentifierAction(R.id.action_vimeo, 0);
        // Robolectric draws no frames: let the closing slide run its course, then take the frame.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        // computeScroll moves the drawer to the end of its slide, so the closed state is settled
        // before it is checked.
        activity.drawerLayout.computeScroll();
        idle();
        assertBrowsing(activity, "https://vimeo.com");
        assertFalse(activity.drawerLayout.isDrawerOpen(Gravity.START));
        navigation.getMenu().performIdentifierAction(R.id.action_dailymotion, 0);
        assertBrowsing(activity, "https://www.dailymotion.com");

        navigation.getMenu().performIdentifierAction(R.id.action_whatsapp, 0);
        assertEquals(WhtsappStatusActivity.class.getName(), nextStarted(activity));
        navigation.getMenu().performIdentifierAction(R.id.action_mydownload, 0);
        assertEquals(DownloadManagerActivity.class.getName(), nextStarted(activity));
        navigation.getMenu().performIdentifierAction(R.id.action_setting, 0);
        assertEquals(Activity_Setting.class.getName(), nextStarted(activity));

        navigation.getMenu().performIdentifierAction(R.id.action_shareapp, 0);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // Only the ending is checked, so any text before the store link is allowed.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(
                "https://play.google.com/store/apps/details?id=" + activity.getPackageName()));

        navigation.getMenu().performIdentifierAction(R.id.action_feedback, 0);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The mail intent is nested in the chooser as EXTRA_INTENT; only its subject is checked.
        assertEquals("Feedback", mail.getStringExtra(Intent.EXTRA_SUBJECT));

        navigation.getMenu().performIdentifierAction(R.id.action_privatepolicy, 0);
        Intent privacy = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        assertEquals("http://www.google.com", privacy.getDataString());
    }

    @Test
    public void bottomItemsBringBackTheTilesAndOpenTheirScreens() {
        grantStorage();
        MainActivity activity = start();
        BottomNavigationView bottom = activity.bottomNavigation;
        // A site is opened first, so the home item must switch the web view back to the tiles.
        tapTile(activity, 0);

        bottom.setSelectedItemId(R.id.action_nav_home);
        idle();
        assertEquals(View.VISIBLE, activity.homeLayout.getVisibility());
        assertEquals(View.GONE, activity.webView.getVisibility());

        bottom.setSelectedItemId(R.id.action_nav_download);
        assertEquals(DownloadManagerActivity.class.getName(), nextStarted(activity));

        // With true as the default, this passes only if checkallnews is stored as false; after the
        // news item it must read true even with false as the default.
        assertFalse(activity.getSharedPreferences("ALLNEWS", Context.MODE_PRIVATE).getBoolean("checkallnews", true));
        bottom.setSelectedItemId(R.id.action_nav_allnews);
        assertEquals(Activity_News.class.getName(), nextStarted(activity));
        assertTrue(activity.getSharedPreferences("ALLNEWS", Context.MODE_PRIVATE).getBoolean("checkallnews", false));

        bottom.setSelectedItemId(R.id.action_nav_setting);
        assertEquals(Activity_Setting.class.getName(), nextStarted(activity));
    }

    @Test
    public void backGoesBackInThePageThenHomeThenAsksBeforeExit() {
        MainActivity activity = start();
        tapTile(activity, 1);
        // Two history entries let the first back press call goBack inside the page; the second
        // press finds no earlier page and returns to the tiles.
        shadowOf(activity.webView).pushEntryToHistory("https://www.dailymotion.com");
        activity.webView.loadUrl("https://www.dailymotion.com/video/x7tgad0");
        shadowOf(activity.webView).pushEntryToHistory("https://www.dailymotion.com/video/x7tgad0");

        activity.onBackPressed();
        assertEquals(1, shadowOf(activity.webView).getGoBackInvocations());
        assertEquals(View.VISIBLE, activity.webView.getVisibility());
        activity.onBackPressed();
        assertEquals(View.VISIBLE, activity.homeLayout.getVisibility());
        assertEquals(View.GONE, activity.webView.getVisibility());

        // From the tiles, back opens a dialog titled Exit Alert; its negative button dismisses it
        // and keeps the activity, and its positive button finishes the activity.
        activity.onBackPressed();
        idle();
        AlertDialog exit = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Exit Alert", shadowOf(exit).getTitle().toString());
        exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(exit.isShowing());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        idle();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
    }
}

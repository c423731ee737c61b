/*
 * Robolectric checks of the all-news screen and of News_HolderActivity, which hosts a single
 * fragment. The news screen's drawer menu comes from a config served through ConfigHost, and it
 * arrives off the main thread, so news() polls with real sleeps until newsAdapter exists. A drawer
 * item either replaces the tabs, asks for storage first (the Web item), or starts the holder.
 * browser() builds the holder from the intent openUrl produced and returns its BrowserHost, whose
 * web view, buttons, back key, link handling and SSL dialog are driven through Robolectric's
 * ShadowWebView. setUp() starts the server and installs the manifest's providers before each test,
 * and both must happen before any activity is built.
 */
package com.valbebex.songdownloader.allvideodownloader.Downloader_All_News;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Looper;
import android.support.design.widget.AppBarLayout;
import android.support.v7.app.AlertDialog;
import android.view.MenuItem;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebViewClient;

import app.news.rss.webview.BrowserHost;
import app.status.fragment.StatusImageFragment;

import com.valbebex.songdownloader.allvideodownloader.Download_Activity.Activity_News;
import com.valbebex.songdownloader.allvideodownloader.Download_Activity.MainActivity;
import com.valbebex.songdownloader.allvideodownloader.ManifestProviders;
import com.valbebex.songdownloader.allvideodownloader.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import stubs.servers.ConfigHost;

@RunWith(RobolectricTestRunner.class)
public class NewsScreensTest {
    /**
     * Read comes first and write second, matching the order of the grant results passed to
     * onRequestPermissionsResult.
     */
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * This is the page the config's Web item loads and the page every holder check opens.
     */
    private static final String PAGE = "https://www.dailymotion.com";

    @Before
    public void setUp() throws Exception {
        ConfigHost.start();
        ManifestProviders.install();
    }

    /** Opens the news screen as the bottom bar does and waits for the menu config. */
    private static Activity_News news() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The app opens this screen by selecting the news item on the bottom bar, so the screen is
        // started from the intent that selection produces.
        main.bottomNavigation.setSelectedItemId(R.id.action_nav_allnews);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(Activity_News.class.getName(), intent.getComponent().getClassName());
        Activity_News news = Robolectric.buildActivity(Activity_News.class, intent).setup().get();
        // This polls up to 200 rounds of 50 ms, about 10 seconds. The sleep lets the config arrive
        // on its own thread, and idle then runs the callback it posted to the main looper, which
        // creates newsAdapter.
        for (int i = 0; i < 200 && news.newsAdapter == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // This fails with the given message when the config did not arrive in time.
        assertNotNull("the menu config arrived", news.newsAdapter);
        return news;
    }

    /** Taps the drawer item with this title. */
    private static void tapDrawerItem(Activity_News news, String title) {
        // menuItems is static on Activity_News and filled from the config. Every item whose title
        // matches is tapped, and an unknown title taps nothing.
        for (MenuItem item : Activity_News.menuHelper.menuItems) {
            if (item.getTitle().toString().equals(title)) {
                news.navigationView.getMenu().performIdentifierAction(item.getItemId(), 0);
            }
        }
        // The work the drawer action posted is drained before the tabs are checked.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int scrollFlags(Activity_News news) {
        // The flags come from the toolbar's AppBarLayout params. The usual value is 5, SCROLL (1)
        // plus ENTER_ALWAYS (4), while 0 keeps the toolbar fixed.
        return ((AppBarLayout.LayoutParams) news.toolbar.getLayoutParams()).getScrollFlags();
    }

    /** Starts the holder with the intent the app sent and returns its web fragment. */
    private static BrowserHost browser(News_HolderActivity[] out, Intent intent) {
        // The holder is handed back through the one-slot array, because the method already returns
        // the fragment.
        out[0] = Robolectric.buildActivity(News_HolderActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The cast fails if the container holds any fragment other than a BrowserHost.
        return (BrowserHost) out[0].getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** The screen a link is tapped on (the app calls openUrl from an activity). */
    private static Activity caller() {
        // A bare Activity is enough to record the intent that openUrl starts.
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static Intent holderIntentFor(String url) {
        Activity caller = caller();
        // A third argument of false keeps the link in the app, so the intent targets the holder.
        // With true, as in the last test, the link goes outside.
        News_HolderActivity.openUrl(caller, url, false, false, null);
        return shadowOf(caller).getNextStartedActivity();
    }

    @Test
    public void allNewsOpensWithTheConfigMenuAndTheFirstItemsTabs() throws Exception {
        Activity_News news = news();
        assertNotNull(news.drawerLayout);
        // "Overview" is the config's first item, and its tabs are the ones shown at start.
        assertEquals("Overview", news.navigationView.getMenu().getItem(0).getTitle().toString());
        assertEquals(2, news.tabLayout.getTabCount());
        assertEquals("Cards", news.tabLayout.getTabAt(0).getText().toString());
        assertEquals("Posts", news.tabLayout.getTabAt(1).getText().toString());
        assertEquals(View.VISIBLE, news.tabLayout.getVisibility());
        // Neither tab controls the toolbar: it scrolls away (scroll | enterAlways).
        assertEquals(5, scrollFlags(news));
    }

    @Test
    public void stateSavedBeforeTheConfigArrivedOpensTheFirstTabs() throws Exception {
        // Setting up with an empty Bundle runs the restore path before any config has arrived, and
        // the screen must still fall back to the first item's tabs.
        Activity_News news = Robolectric.buildActivity(Activity_News.class).setup(new Bundle()).get();
        for (int i = 0; i < 200 && news.newsAdapter == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("Cards", news.newsAdapter.getPageTitle(0).toString());
        assertEquals(2, news.tabLayout.getTabCount());
    }

    @Test
    public void drawerItemSwitchesTheTabs() throws Exception {
        Activity_News news = news();
        tapDrawerItem(news, "Blog");
        // Blog has a single tab, so the strip is hidden and swiping is turned off through
        // pagingEnabled.
        assertEquals(1, news.tabLayout.getTabCount());
        assertEquals("Blog", news.newsAdapter.getPageTitle(0).toString());
        assertEquals(View.GONE, news.tabLayout.getVisibility());
        assertFalse(news.newsPager.pagingEnabled);
    }

    @Test
    public void backStoresCheckallnewsFalseAndLeaves() throws Exception {
        Activity_News news = news();
        // Mode 0 is MODE_PRIVATE. The open screen has stored checkallnews as true, and back must
        // store false before the screen finishes.
        assertTrue(news.getSharedPreferences("ALLNEWS", 0).getBoolean("checkallnews", false));
        news.onBackPressed();
        assertFalse(news.getSharedPreferences("ALLNEWS", 0).getBoolean("checkallnews", true));
        assertTrue(news.isFinishing());
    }

    @Test
    public void webTabAsksForStorageThenShowsItsPageUnderAFixedToolbar() throws Exception {
        Activity_News news = news();
        tapDrawerItem(news, "Web");
        // 123 is the news screen's storage request code, and the tabs stay as they were until it
        // is answered.
        assertEquals(123, shadowOf(news).getLastRequestedPermission().requestCode);
        assertEquals("Cards", news.newsAdapter.getPageTitle(0).toString());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        // Both results are 0, which is PackageManager.PERMISSION_GRANTED.
        news.onRequestPermissionsResult(123, STORAGE, new int[]{0, 0});
        shadowOf(Looper.getMainLooper()).idle();
        // primaryFragment is the page the adapter last set as primary, here the Web item's
        // BrowserHost.
        BrowserHost host = (BrowserHost) news.newsAdapter.primaryFragment;
        assertEquals(PAGE, shadowOf(host.webView).getLastLoadedUrl());
        // While the web page shows, the toolbar no longer scrolls away.
        assertEquals(0, scrollFlags(news));
    }

    @Test
    public void launcherItemOpensTheHolderWithItsFragment() throws Exception {
        Activity_News news = news();
        // This item starts the holder instead of replacing the tabs.
        tapDrawerItem(news, "Status images");
        Intent intent = shadowOf(news).getNextStartedActivity();
        assertEquals(News_HolderActivity.class.getName(), intent.getComponent().getClassName());
        // The news tabs stay as they were.
        assertEquals("Cards", news.newsAdapter.getPageTitle(0).toString());

        News_HolderActivity holder = Robolectric.buildActivity(News_HolderActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The holder shows the fragment named by the intent it was built from.
        assertTrue(holder.getSupportFragmentManager().findFragmentById(R.id.container) instanceof StatusImageFragment);
    }

    @Test
    public void holderPageLoadsAndItsButtonsAndBackWork() {
        News_HolderActivity[] holder = new News_HolderActivity[1];
        BrowserHost host = browser(holder, holderIntentFor(PAGE));
        ShadowWebView web = shadowOf(host.webView);
        assertEquals(PAGE, web.getLastLoadedUrl());
        // For a page, the holder titles itself "Web" and shows the browser's button bar.
        assertEquals("Web", holder[0].getTitle().toString());
        assertEquals(View.VISIBLE, host.navigation.getVisibility());

        // The platform's part: the user follows a link, pulls to refresh, the page finishes.
        web.pushEntryToHistory(PAGE);
        // Two history entries give the web view one step back, which the buttons and back key
        // below rely on.
        web.pushEntryToHistory(PAGE + "/video/x1");
        host.refreshLayout.setRefreshing(true);
        // The page finishing must stop the pull-to-refresh spinner.
        web.getWebViewClient().onPageFinished(host.webView, PAGE + "/video/x1");
        assertFalse(host.refreshLayout.isRefreshing());

        // Each button calls its web view method exactly once.
        host.getView().findViewById(R.id.browser_back).performClick();
        assertEquals(1, web.getGoBackInvocations());
        host.getView().findViewById(R.id.browser_forward).performClick();
        assertEquals(1, web.getGoForwardInvocations());
        host.getView().findViewById(R.id.browser_reload).performClick();
        assertEquals(1, web.getReloadInvocations());

        // Back goes back in the page history first, then leaves the screen.
        holder[0].onBackPressed();
        // The back button followed by forward left the history on its last entry. So the first
        // back key still goes back, to the first entry, instead of leaving.
        assertEquals(2, web.getGoBackInvocations());
        assertFalse(holder[0].isFinishing());
        // Nothing lies behind the first entry, so back now finishes the holder.
        holder[0].onBackPressed();
        assertTrue(holder[0].isFinishing());
    }

    @Test
    public void outsideLinkLeavesTheApp() {
        News_HolderActivity[] holder = new News_HolderActivity[1];
        BrowserHost host = browser(holder, holderIntentFor(PAGE));
        WebViewClient client = shadowOf(host.webView).getWebViewClient();

        // Returning false lets the web view load a same-site link itself, and nothing is started.
        assertFalse(client.shouldOverrideUrlLoading(host.webView, PAGE + "/video/x1"));
        assertNull(shadowOf(holder[0]).getNextStartedActivity());
        // A market: link is taken over (true) and handed to another app through a VIEW intent.
        assertTrue(client.shouldOverrideUrlLoading(host.webView, "market://details?id=com.whatsapp"));
        Intent intent = shadowOf(holder[0]).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=com.whatsapp", intent.getDataString());
    }

    @Test
    public void sslErrorAsksToProceedOrCancel() {
        News_HolderActivity[] holder = new News_HolderActivity[1];
        BrowserHost host = browser(holder, holderIntentFor(PAGE));
        WebViewClient client = shadowOf(host.webView).getWebViewClient();
        // This is an untrusted-certificate error for the page, with no certificate attached.
        SslError error = new SslError(SslError.SSL_UNTRUSTED, (SslCertificate) null, PAGE);

        SslErrorHandler proceed = new SslErrorHandler();
        client.onReceivedSslError(host.webView, proceed, error);
        // The dialog is a support AlertDialog, so it is found through ShadowDialog, which tracks
        // every Dialog, rather than ShadowAlertDialog.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Draining the looper lets the button's handler run.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(proceed).wasProceedCalled());

        SslErrorHandler cancel = new SslErrorHandler();
        client.onReceivedSslError(host.webView, cancel, error);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The negative button cancels the load and never proceeds.
        assertTrue(shadowOf(cancel).wasCancelCalled());
        assertFalse(shadowOf(cancel).wasProceedCalled());

        // Back, or a tap outside the dialog, cancels too.
        SslErrorHandler dismissed = new SslErrorHandler();
        client.onReceivedSslError(host.webView, dismissed, error);
        // cancel() is what back or a tap outside does, and the handler must still be cancelled
        // rather than left waiting.
        ShadowDialog.getLatestDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(dismissed).wasCancelCalled());
        assertFalse(shadowOf(dismissed).wasProceedCalled());
    }

    @Test
    public void openUrlOutsideStartsAViewIntentOrToastsNoApp() {
        Activity app = caller();
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "org.example.browser";
        browser.activityInfo.name = "org.example.browser.Browser";
        // Registering a browser that handles VIEW for this page gives the app an outside handler
        // to find.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(PAGE)), browser);

        News_HolderActivity.openUrl(app, PAGE, true, false, null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(PAGE, intent.getDataString());

        News_HolderActivity.openUrl(app, "vid://clip/1", true, false, null);
        // No activity resolves the vid: scheme, so nothing starts and the no_app toast shows
        // instead.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(app.getString(R.string.no_app), ShadowToast.getTextOfLatestToast());

        // Inline data always stays in the app's web view.
        News_HolderActivity.openUrl(app, "vid://clip/1", true, false, "<p>clip</p>");
        intent = shadowOf(app).getNextStartedActivity();
        assertEquals(News_HolderActivity.class.getName(), intent.getComponent().getClassName());
    }
}

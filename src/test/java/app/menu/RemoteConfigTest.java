/*
 * Robolectric tests for the remote configuration fetched by MainActivity and Activity_News. They
 * cover ad settings stored in MainActivity.prefs, the menu config that fills the drawer and the
 * pager's tabs, launcher items, permission-gated tabs, malformed configs and the ad timer. @Before
 * installs the manifest providers and starts ConfigHost and WordpressServer with default data. A
 * test that needs other answers restarts ConfigHost with a temp folder before building an
 * activity, because the fetch starts during setup. Replies arrive on other threads, so waits idle
 * the main looper, and ad requests are counted through the request queue's finished listener.
 */
package app.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import app.news.rss.webview.BrowserHost;
import app.status.fragment.StatusImageFragment;

import com.valbebex.songdownloader.allvideodownloader.Download_Activity.Activity_News;
import com.valbebex.songdownloader.allvideodownloader.Download_Activity.Activity_Setting;
import com.valbebex.songdownloader.allvideodownloader.Download_Activity.MainActivity;
import com.valbebex.songdownloader.allvideodownloader.Downloader_All_News.News_HolderActivity;
import com.valbebex.songdownloader.allvideodownloader.Downloader_All_News.News_util.layout.NewsDisableableViewPager;
import com.valbebex.songdownloader.allvideodownloader.ManifestProviders;
import com.valbebex.songdownloader.allvideodownloader.MyApplication;
import com.valbebex.songdownloader.allvideodownloader.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import stubs.servers.ConfigHost;
import stubs.servers.StubServers;
import stubs.servers.WordpressServer;

@RunWith(RobolectricTestRunner.class)
public class RemoteConfigTest {
    /**
     * The two storage permissions, in the order given to onRequestPermissionsResult; they are also
     * granted to the application before the successful retry.
     */
    private static final String[] STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Before
    public void serveConfig() throws Exception {
        ManifestProviders.install();
        ConfigHost.start();
        WordpressServer.start();
    }

    /**
     * Polls up to 400 times at 25 ms while draining the main looper, then asserts the condition
     * once more so a timeout fails the test.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * pagerAdapter stays null until the menu config has been parsed and the first item's tabs
     * built, so a non-null adapter marks the screen as ready.
     */
    private static MainActivity startMain() throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> main.pagerAdapter != null);
        return main;
    }

    /**
     * Unlike ConfigHost.start(), the fresh folder holds only this one file, so the host has
     * nothing to serve for any other path the app asks for.
     */
    private static void serveOnly(String name, String body) throws Exception {
        File dir = Files.createTempDirectory("config-host").toFile();
        Files.write(new File(dir, name).toPath(), body.getBytes("UTF-8"));
        ConfigHost.start(dir);
    }

    /**
     * Joins the tab texts with commas and no spaces; for example, tabs Cards and Posts give
     * "Cards,Posts".
     */
    private static String titles(TabLayout tabs) {
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.append(i == 0 ? "" : ",").append(tabs.getTabAt(i).getText());
        }
        return titles.toString();
    }

    @Test
    public void adSettingsAreStoredAndKeptWhenTheHostFailsOrAnswersBadly() throws Exception {
        // Counts every request the queue finishes, whether it succeeded or failed, so the waits
        // depend on how many requests have ended rather than on their outcome.
        AtomicInteger finished = new AtomicInteger();
        MyApplication.getInstance().getRequestQueue().addRequestFinishedListener(request -> finished.incrementAndGet());
        Robolectric.buildActivity(MainActivity.class).setup();
        // The first run gets the default answer, which stores name "admob" and time "45".
        waitFor(() -> finished.get() == 1);
        assertEquals("admob", MainActivity.prefs.getValue("name"));
        assertEquals("45", MainActivity.prefs.getValue("time"));

        // Three bad answers in turn: null marks a host with no folder, then an HTML page, then
        // JSON with success 1 whose list sits under the key jdoe. After each one, the stored
        // values must be unchanged.
        String[] answers = {null, "<html>busy</html>", "{\"success\": 1, \"jdoe\": [{\"name\": \"other\"}]}"};
        for (String answer : answers) {
            if (answer == null) {
                // A folder that does not exist gives the host nothing to serve for this round.
                ConfigHost.start(new File("stubs/servers/no-such-folder"));
            } else {
                serveOnly("get_all_admobfb.php", answer);
            }
            // The count is copied into an effectively final local so the lambda compares against
            // its value at this point.
            int before = finished.get();
            Robolectric.buildActivity(MainActivity.class).setup();
            waitFor(() -> finished.get() == before + 1);
            assertEquals("admob", MainActivity.prefs.getValue("name"));
            assertEquals("45", MainActivity.prefs.getValue("time"));
        }
    }

    @Test
    public void adSettingsRequestsOfBothScreensSendThePackageName() throws Exception {
        List<String> asked = new CopyOnWriteArrayList<>();
        // Every host in ConfigHost.HOSTS gets a handler that records the host plus the request URI
        // and then answers with ConfigHost's default data, so the test sees which host each screen
        // asked.
        for (String host : ConfigHost.HOSTS) {
            ConfigHost served = new ConfigHost(ConfigHost.DATA);
            StubServers.serve(host, exchange -> {
                asked.add(host + exchange.getRequestURI());
                served.handle(exchange);
            });
        }
        AtomicInteger finished = new AtomicInteger();
        MyApplication.getInstance().getRequestQueue().addRequestFinishedListener(request -> finished.incrementAndGet());
        Robolectric.buildActivity(MainActivity.class).setup();
        Robolectric.buildActivity(Activity_News.class).setup();
        // Two finished requests: one ad-settings fetch from each screen.
        waitFor(() -> finished.get() == 2);
        // Each screen must send the app's package name as the name parameter, and each host must
        // be asked once. Passing asked.toString() as the failure message shows what was actually
        // requested.
        String query = "/get_all_admobfb.php?name=com.valbebex.songdownloader.allvideodownloader";
        assertTrue(asked.toString(), asked.contains("ads.sample-host.example" + query));
        assertTrue(asked.toString(), asked.contains("ads.example" + query));
    }

    @Test
    public void menuConfigFillsTheDrawerAndOpensTheFirstItemsTabs() throws Exception {
        MainActivity main = startMain();
        Menu menu = main.navigationView.getMenu();
        // Item ids follow the config's order: ids 0 and 1 are top-level items, and the sub-menu's
        // first item, Blog, has id 2.
        MenuItem overview = menu.findItem(0);
        assertEquals("Overview", overview.getTitle().toString());
        assertEquals(R.id.main_group, overview.getGroupId());
        assertNotNull(overview.getIcon());
        assertTrue(overview.isVisible());
        assertEquals("Web", menu.findItem(1).getTitle().toString());
        // The loop keeps the last item that has a sub-menu; the config holds only one.
        MenuItem more = null;
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).hasSubMenu()) {
                more = menu.getItem(i);
            }
        }
        assertEquals("More", more.getTitle().toString());
        assertEquals(5, more.getSubMenu().size());
        assertEquals("Blog", more.getSubMenu().getItem(0).getTitle().toString());
        // Sub-menu items carry no icon, while the top-level item checked above has one.
        assertNull(more.getSubMenu().getItem(0).getIcon());

        // The main screen opens only the first tab: no tab strip, no swiping.
        assertEquals("Cards", titles(main.tabLayout));
        // The tab strip is GONE and paging is disabled because MainActivity opens only the first
        // tab.
        assertEquals(View.GONE, main.tabLayout.getVisibility());
        assertFalse(main.viewPager.pagingEnabled);

        // The news screen opens all of the first item's tabs.
        Activity_News news = Robolectric.buildActivity(Activity_News.class).setup().get();
        waitFor(() -> news.newsAdapter != null);
        TabLayout newsTabs = news.findViewById(R.id.news_tabs);
        assertEquals("Cards,Posts", titles(newsTabs));
        assertEquals(View.VISIBLE, newsTabs.getVisibility());
        assertTrue(((NewsDisableableViewPager) news.findViewById(R.id.news_viewpager)).pagingEnabled);
    }

    @Test
    public void choosingAnotherDrawerItemOpensItsTabsAndChecksIt() throws Exception {
        // The controller is kept so the same activity can later be recreated from its saved state.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        waitFor(() -> main.pagerAdapter != null);
        Menu menu = main.navigationView.getMenu();
        assertTrue(menu.findItem(0).isChecked());

        // Acts as a tap on Blog; idling lets the resulting fragment transaction run before the
        // tabs are read.
        menu.performIdentifierAction(2, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Blog", titles(main.tabLayout));
        assertTrue(menu.findItem(2).isChecked());
        assertFalse(menu.findItem(0).isChecked());

        // Recreated (a rotation, say), the screen shows the same tabs and item again.
        MainActivity again = controller.recreate().get();
        waitFor(() -> again.pagerAdapter != null);
        assertEquals("Blog", titles(again.tabLayout));
        assertTrue(again.navigationView.getMenu().findItem(2).isChecked());
    }

    @Test
    public void launcherItemsOpenTheirTargetOrToastWhenTheyCannot() throws Exception {
        MainActivity main = startMain();
        Menu menu = main.navigationView.getMenu();
        ShadowActivity shadow = shadowOf(main);

        // Ids 3 to 6 are launcher items, and none of them may change the pager, which the last
        // assertion checks.
        menu.performIdentifierAction(3, 0);
        Intent url = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, url.getAction());
        assertEquals("https://vimeo.com", url.getDataString());

        menu.performIdentifierAction(4, 0);
        // Nothing was started for id 4; the intent_failed toast is all the user gets.
        assertNull(shadow.getNextStartedActivity());
        assertEquals(main.getString(R.string.intent_failed), ShadowToast.getTextOfLatestToast());

        menu.performIdentifierAction(5, 0);
        assertEquals(Activity_Setting.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());

        menu.performIdentifierAction(6, 0);
        Intent holder = shadow.getNextStartedActivity();
        assertEquals(News_HolderActivity.class.getName(), holder.getComponent().getClassName());
        // The holder receives the fragment class itself as a Serializable extra under targetKey.
        assertEquals(StatusImageFragment.class, holder.getSerializableExtra(MainActivity.targetKey));

        // Launchers leave the pager as it was.
        assertEquals("Cards", titles(main.tabLayout));
    }

    @Test
    public void tabNeedingPermissionsAsksFirstAndOpensOnlyWhenGranted() throws Exception {
        MainActivity main = startMain();
        // The Web item needs storage permissions, so the first tap only requests them and leaves
        // the Cards tab in place.
        main.navigationView.getMenu().performIdentifierAction(1, 0);
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        // The request code must match the one passed back to onRequestPermissionsResult below.
        assertEquals(123, request.requestCode);
        assertEquals(2, request.requestedPermissions.length);
        assertEquals("Cards", titles(main.tabLayout));

        // A result with one denied grant only toasts permissions_required and opens nothing, even
        // though the request code matches.
        main.onRequestPermissionsResult(123, STORAGE,
                new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertEquals(main.getString(R.string.permissions_required), ShadowToast.getTextOfLatestToast());
        assertEquals("Cards", titles(main.tabLayout));

        // Granting both permissions through the shadow application makes the permission state the
        // app can query agree with the result array passed next.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        main.onRequestPermissionsResult(123, STORAGE,
                new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        shadowOf(Looper.getMainLooper()).idle();
        // Once granted, the pending Web item opens; its single tab is titled DailyMotion, and the
        // pager's primary fragment is a BrowserHost.
        assertEquals("DailyMotion", titles(main.tabLayout));
        assertTrue(main.pagerAdapter.primaryFragment instanceof BrowserHost);
    }

    @Test
    public void malformedConfigShowsInvalidConfiguration() throws Exception {
        // Three invalid configs: a tab whose provider is radio, an item without tabs, and text
        // that is not JSON.
        String[] configs = {
                "[{\"title\": \"Odd\", \"tabs\": [{\"title\": \"Odd\", \"provider\": \"radio\", \"arguments\": []}]}]",
                "[{\"title\": \"No tabs\"}]",
                "not json"};
        for (String config : configs) {
            // Clears the previous round's toast; otherwise the wait below would pass at once on
            // the old message.
            ShadowToast.reset();
            serveOnly("config.json", config);
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            String expected = main.getString(R.string.invalid_configuration);
            waitFor(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
            // An invalid config leaves pagerAdapter null, so no tabs are built.
            assertNull(main.pagerAdapter);
        }
    }

    @Test
    public void adsTimeExpiresOnceItsSecondsHavePassed() throws Exception {
        MainActivity main = startMain();
        // statappadstime is read as a number of seconds, the length of the expiry window.
        int seconds = Integer.parseInt(main.getString(R.string.statappadstime));
        // The first check stores the current time in LAST_DATE_ADS and reports not expired; the
        // next check comes right after, inside the window, so it is false too.
        assertFalse(MainActivity.isAdsTimeExpired());
        String first = MainActivity.prefs.getValue("LAST_DATE_ADS");
        assertFalse(first.isEmpty());
        assertFalse(MainActivity.isAdsTimeExpired());

        // The test writes LAST_DATE_ADS directly through prefs.editor, so it uses the same date
        // pattern the app parses.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Backdating by seconds minus 2 stays inside the window; for example, with 60 seconds the
        // stored time is 58 seconds ago.
        MainActivity.prefs.editor.putString("LAST_DATE_ADS",
                format.format(new Date(System.currentTimeMillis() - (seconds - 2) * 1000L))).commit();
        assertFalse(MainActivity.isAdsTimeExpired());
        // Backdating by seconds plus 1 passes the limit, so the next check returns true. That
        // check also stores a new time, so the check after it is false again.
        MainActivity.prefs.editor.putString("LAST_DATE_ADS",
                format.format(new Date(System.currentTimeMillis() - (seconds + 1) * 1000L))).commit();
        assertTrue(MainActivity.isAdsTimeExpired());
        assertFalse(MainActivity.isAdsTimeExpired());
    }
}

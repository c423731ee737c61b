/*
 * Robolectric checks of the settings screen, of the native ad panel that several screens fill, and
 * of the interstitial the splash loads. settings() builds a fully set-up settings activity and
 * drains the main looper, so work posted during creation has run. tapPreference() and the ad
 * checks both start from settings(). Each started screen is read back with getNextStartedActivity,
 * which removes the intent it returns, so a check sees only the intent its own action produced.
 * The interstitial lives in the static InterstitialAds.interstitialAd, which every screen built in
 * the same test shares.
 */
package com.valbebex.songdownloader.allvideodownloader.Download_Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.preference.Preference;
import android.support.v7.app.ActionBar;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.valbebex.songdownloader.allvideodownloader.DownloadVideo.DownloadVideo_Activity.DownloadManagerActivity;
import com.valbebex.songdownloader.allvideodownloader.R;
import com.valbebex.songdownloader.allvideodownloader.Whatsapp_Status.Whatsapp__Activity.WhtsappStatusActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.ads.splash.InterstitialAds;
import stubs.servers.MediaStoreProvider;

@RunWith(RobolectricTestRunner.class)
public class SettingsAndAdsTest {

    @Before
    public void setUp() {
        // This runs before every test, so the provider is registered before any screen is created.
        MediaStoreProvider.register();
    }

    private static Activity_Setting settings() {
        Activity_Setting activity = Robolectric.buildActivity(Activity_Setting.class).setup().get();
        // Idling runs the tasks posted to the main looper during setup. Without it, posted work
        // such as the ad panel would not exist yet when callers inspect the activity.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Taps the preference's row in the settings list and returns the activity it started. */
    private static Intent tapPreference(String key) {
        // A fresh settings activity is built for each tap, so no earlier started intent is still
        // queued.
        Activity_Setting activity = settings();
        Activity_Setting.SettingsFragment fragment = (Activity_Setting.SettingsFragment)
                activity.getFragmentManager().findFragmentById(R.id.fragment_container);
        Preference preference = fragment.findPreference(key);
        ListView list = fragment.getView().findViewById(android.R.id.list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // The rows of a preference list hold the Preference objects themselves, so an identity
            // match finds the row. If no row matches, nothing is clicked and null is returned.
            if (list.getAdapter().getItem(i) == preference) {
                // The click goes through the list's item listener at the row's position, as a real
                // tap would, so the view argument can be null.
                list.performItemClick(null, i, i);
            }
        }
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void settingsOpensFromTheDrawerAndTheBottomBarWithTitleAndUpGoesBack() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // This runs the drawer item's action as if the user had tapped it.
        main.navigationView.getMenu().performIdentifierAction(R.id.action_setting, 0);
        assertEquals(Activity_Setting.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // The drawer's intent was already taken above, so the next intent read comes from the
        // bottom bar.
        main.bottomNavigation.setSelectedItemId(R.id.action_nav_setting);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(Activity_Setting.class.getName(), intent.getComponent().getClassName());

        // Building from the bar's own intent checks that the screen starts from what the app
        // actually sends.
        Activity_Setting setting = Robolectric.buildActivity(Activity_Setting.class, intent).setup().get();
        ActionBar bar = setting.getSupportActionBar();
        assertEquals("Settings", bar.getTitle().toString());
        // The Up arrow is shown only when the DISPLAY_HOME_AS_UP bit is set in the options mask.
        assertTrue((bar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        // This delivers the Up button as an options-item click on android.R.id.home, and the
        // screen must finish in reply.
        shadowOf(setting).clickMenuItem(android.R.id.home);
        assertTrue(setting.isFinishing());
    }

    @Test
    public void privacyPolicyOpensThePage() {
        Intent intent = tapPreference("privacypolicy");
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse("http://www.google.com"), intent.getData());
    }

    @Test
    public void shareSendsTheStoreLink() {
        Intent intent = tapPreference("share");
        assertEquals(Intent.ACTION_SEND, intent.getAction());
        // The package name comes from the running application, so the expected link follows
        // whatever package the build uses.
        assertEquals("Hey check out my app at: https://play.google.com/store/apps/details?id="
                + RuntimeEnvironment.getApplication().getPackageName(), intent.getStringExtra(Intent.EXTRA_TEXT));
    }

    /** The panel each screen's own populate code filled, sized from the screen height. */
    private static void assertAdPanel(Activity activity) {
        // The populate code runs from posted work, so the looper is drained before the panel is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        FrameLayout placeholder = activity.findViewById(R.id.fl_adplaceholder);
        assertEquals(View.VISIBLE, placeholder.getVisibility());
        // The placeholder must hold exactly one child, so populating it twice would add a second
        // view and fail here.
        assertEquals(1, placeholder.getChildCount());
        UnifiedNativeAdView ad = (UnifiedNativeAdView) placeholder.getChildAt(0);
        assertEquals("Test Ad", ((TextView) ad.getHeadlineView()).getText().toString());
        assertEquals("Install", ((TextView) ad.getCallToActionView()).getText().toString());
        // The icon and advertiser views must be hidden rather than left empty.
        assertEquals(View.GONE, ad.getIconView().getVisibility());
        assertEquals(View.GONE, ad.getAdvertiserView().getVisibility());
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Both heights scale the screen height against a 1280-pixel base with integer division.
        // For an 800-pixel screen the panel is 800*400/1280 = 250 and the image is 800*200/1280 =
        // 125.
        assertEquals(metrics.heightPixels * 400 / 1280, activity.findViewById(R.id.hybridads).getLayoutParams().height);
        assertEquals(metrics.heightPixels * 200 / 1280, ad.findViewById(R.id.ad_image).getLayoutParams().height);
    }

    @Test
    public void settingsDownloadsPlayerAndStatusSaverShowTheNativeAdPanel() {
        assertAdPanel(settings());
        assertAdPanel(Robolectric.buildActivity(DownloadManagerActivity.class).setup().get());
        // The "videoposition" extra carries a file path, not an index.
        Intent play = new Intent(RuntimeEnvironment.getApplication(), Activity_VideoPlay.class)
                .putExtra("videoposition", "/storage/emulated/0/Video Downloader HD/a.mp4");
        assertAdPanel(Robolectric.buildActivity(Activity_VideoPlay.class, play).setup().get());
        assertAdPanel(Robolectric.buildActivity(WhtsappStatusActivity.class).setup().get());
    }

    @Test
    public void interstitialLoadsAtTheSplashAndAScreenShowsItOnceLoaded() {
        // Only the splash is built here, and its setup starts loading the shared interstitial.
        Robolectric.buildActivity(Activity_Splash.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        InterstitialAd ad = InterstitialAds.interstitialAd;
        assertTrue(ad.isLoaded());
        // A screen skips the ad about one time in five, so screens are opened until one shows it.
        for (int opened = 0; ad.shownCount == 0 && opened < 40; opened++) {
            // Each new settings screen gets one chance to show the ad. The loop stops at the first
            // showing, and if 40 screens pass with no showing the count stays 0 and the assertion
            // below fails.
            settings();
        }
        // The loop stops as soon as the ad is shown, so a count of 2 would mean a single screen
        // showed it twice.
        assertEquals(1, ad.shownCount);
    }
}

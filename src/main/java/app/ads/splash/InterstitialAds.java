/*
 * Keeps one shared interstitial ad. loadInterstitial builds a new ad for the splash activity,
 * starts its request and attaches a SplashAdListener. That listener reloads after the ad is closed
 * and retries a minute after a failure. showInterstitial shows the current ad only once it has
 * finished loading.
 */
package app.ads.splash;

import com.valbebex.songdownloader.allvideodownloader.Download_Activity.Activity_Splash;
import com.valbebex.songdownloader.allvideodownloader.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Random;


public class InterstitialAds {

    /**
     * Replaced on every load, so only the newest ad can be shown.
     */
    public static InterstitialAd interstitialAd;

    public static int screenHeight;


    public static void loadInterstitial(Activity_Splash activity) {

        interstitialAd = new InterstitialAd(activity);

        interstitialAd.setAdUnitId(activity.getResources().getString(R.string.inter_admob));

        interstitialAd.loadAd(new AdRequest.Builder().build());

        interstitialAd.setAdListener(new SplashAdListener(activity));
    }

    public static void showInterstitial() {

        // Skip showing the ad roughly one time in five
        final Random random = new Random();
        int rAdd = random.nextInt(5);
        if (rAdd == 1) {
            return;
        }

        // Null until the first load; an ad that is still loading is skipped rather than waited
        // for.
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

}

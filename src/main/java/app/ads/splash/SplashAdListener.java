package app.ads.splash;

import com.valbebex.songdownloader.allvideodownloader.Download_Activity.Activity_Splash;
import com.google.android.gms.ads.AdListener;

import app.util.LogBuilder;

public final class SplashAdListener extends AdListener{

    public final Activity_Splash activity;

    public SplashAdListener(Activity_Splash activity) {
        this.activity = activity;
    }

    /**
     * Every load failure logs the code and starts a fresh load for the same activity.
     */
    public void onAdFailedToLoad(int errorcode) {
        LogBuilder.log(" errorcode = ", errorcode);
        InterstitialAds.loadInterstitial(activity);
    }

    /**
     * Closing the ad also queues the next one.
     */
    public void onAdClosed() {
        InterstitialAds.loadInterstitial(activity);
    }

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }

    public void onAdLeftApplication() {
    }

    public void onAdClicked() {
    }
}

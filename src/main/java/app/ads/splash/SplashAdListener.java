package app.ads.splash;

import android.os.Handler;
import android.os.Looper;

import com.valbebex.songdownloader.allvideodownloader.Download_Activity.Activity_Splash;
import com.google.android.gms.ads.AdListener;

import app.util.LogBuilder;

public final class SplashAdListener extends AdListener implements Runnable {

    public final Activity_Splash activity;

    public SplashAdListener(Activity_Splash activity) {
        this.activity = activity;
    }

    /**
     * Every load failure logs the code and starts a fresh load for the same activity a minute
     * later, so a device without network or fill doesn't ask again at once.
     */
    public void onAdFailedToLoad(int errorcode) {
        LogBuilder.log(" errorcode = ", errorcode);
        new Handler(Looper.getMainLooper()).postDelayed(this, 60000);
    }

    @Override
    public void run() {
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

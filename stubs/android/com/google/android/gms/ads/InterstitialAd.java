// Stand-in for the AdMob SDK's com.google.android.gms.ads.InterstitialAd: loadAd finishes on the
// main looper (then onAdLoaded), and show() only records that the ad was shown.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class InterstitialAd {

    private String adUnitId;
    private AdListener adListener;
    private boolean loaded;
    /** How many times show() displayed this ad. */
    public int shownCount;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loaded = true;
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Shows nothing, fires no open or close events, and stays loaded, unlike the SDK, where one
     * load shows once.
     */
    public void show() {
        if (loaded) {
            shownCount++;
        }
    }
}

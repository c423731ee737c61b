/*
 * Places a loaded native ad in the settings screen's placeholder frame, making the frame visible
 * first.
 */
package app.download.listeners;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.FrameLayout;

import com.valbebex.songdownloader.allvideodownloader.Download_Activity.Activity_Setting;
import com.valbebex.songdownloader.allvideodownloader.R;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

public class SettingsNativeAdListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {
    public final Activity_Setting activity;

    public SettingsNativeAdListener(Activity_Setting activity) {
        this.activity = activity;
    }


    @Override
    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
      FrameLayout frameLayout = activity.findViewById(R.id.fl_adplaceholder);
      frameLayout.setVisibility(View.VISIBLE);
      // Inflated without a parent because it is added to the frame by hand below; the annotation
      // silences the lint warning about the null root.
      @SuppressLint("InflateParams") UnifiedNativeAdView adView = (UnifiedNativeAdView) activity.getLayoutInflater().inflate(R.layout.ad_native_admob, null);
     // The ad view is filled before it is attached.
     Activity_Setting.showNativeAd(activity, unifiedNativeAd, adView);
      // Clearing the frame first keeps only the newest ad in it when several loads arrive.
      frameLayout.removeAllViews();
      frameLayout.addView(adView);
    }
}

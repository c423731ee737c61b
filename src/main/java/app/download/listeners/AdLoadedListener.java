/*
 * When a unified native ad loads, shows the placeholder frame in the video-play activity, inflates
 * the native ad layout, has the activity fill it from the ad, then makes it the frame's only
 * child.
 */
package app.download.listeners;

import android.view.View;
import android.widget.FrameLayout;

import com.valbebex.songdownloader.allvideodownloader.Download_Activity.Activity_VideoPlay;
import com.valbebex.songdownloader.allvideodownloader.R;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

public class AdLoadedListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {

    public final Activity_VideoPlay activity;

    public AdLoadedListener(final Activity_VideoPlay activity) {
        this.activity = activity;
    }

    @Override
    public void onUnifiedNativeAdLoaded(final UnifiedNativeAd unifiedNativeAd) {
        final FrameLayout frameLayout = this.activity.findViewById(R.id.fl_adplaceholder);
        frameLayout.setVisibility(View.VISIBLE);
        // Inflated with no parent, so the view gets no layout params from the frame until addView
        // below attaches it.
        final UnifiedNativeAdView adView = (UnifiedNativeAdView) activity.getLayoutInflater().inflate(R.layout.ad_native_admob, null);
        Activity_VideoPlay.showNativeAd(this.activity, unifiedNativeAd, adView);
        // Clearing first leaves one ad view in the frame even when ads load more than once.
        frameLayout.removeAllViews();
        frameLayout.addView(adView);
    }

}

/*
 * Shows a loaded unified native ad in the activity's placeholder frame. It reveals the frame,
 * inflates the ad view layout and lets the activity bind the ad to that view. It then swaps the
 * view in as the frame's only child.
 */
package app.ads.nativead;

import android.view.View;
import android.widget.FrameLayout;

import com.valbebex.songdownloader.allvideodownloader.DownloadVideo.DownloadVideo_Activity.DownloadManagerActivity;
import com.valbebex.songdownloader.allvideodownloader.R;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

public class NativeAdLoadedListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {

    public final DownloadManagerActivity activity;

    public NativeAdLoadedListener(DownloadManagerActivity activity) {
        this.activity = activity;
    }

    public void onUnifiedNativeAdLoaded(final UnifiedNativeAd nativeAdUnified) {

        FrameLayout frameLayout = activity.findViewById(R.id.fl_adplaceholder);
        frameLayout.setVisibility(View.VISIBLE);
        // Inflated with no parent, so the view stays detached until it is added to the frame
        // below.
        UnifiedNativeAdView adView = (UnifiedNativeAdView) activity.getLayoutInflater().inflate(R.layout.ad_native_admob, null);

        // Binding happens before attaching, so the view enters the frame already holding this ad.
        DownloadManagerActivity.showNativeAd(activity, nativeAdUnified, adView);

        // Ensure that only one ad is displayed.
        frameLayout.removeAllViews();
        frameLayout.addView(adView);
    }
}

/*
 * Places each loaded unified native ad into the activity's ad placeholder. It reveals the
 * placeholder, inflates the admob ad layout, and has the activity's static populateNativeAdView
 * fill that view from the ad. It then swaps the view in as the placeholder's only child.
 */
package app.status.ad;

import android.view.View;
import android.widget.FrameLayout;

import com.valbebex.songdownloader.allvideodownloader.R;
import com.valbebex.songdownloader.allvideodownloader.Whatsapp_Status.Whatsapp__Activity.WhtsappStatusActivity;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

public class NativeAdLoadedListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {

    public final WhtsappStatusActivity activity;

    public NativeAdLoadedListener(WhtsappStatusActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
        FrameLayout frameLayout = activity.findViewById(R.id.fl_adplaceholder);
        frameLayout.setVisibility(View.VISIBLE);
        UnifiedNativeAdView adView = (UnifiedNativeAdView) activity.getLayoutInflater()
                .inflate(R.layout.ad_native_admob, null);
        WhtsappStatusActivity.populateNativeAdView(activity, unifiedNativeAd, adView);
        // Clearing first means a later load replaces the previous ad view rather than stacking
        // another one in the frame.
        frameLayout.removeAllViews();
        frameLayout.addView(adView);
    }
}

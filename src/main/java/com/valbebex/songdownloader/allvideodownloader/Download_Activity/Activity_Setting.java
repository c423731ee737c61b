/*
 * Shows the settings screen: a toolbar with an up arrow, a preference list from an XML resource
 * and a native ad slot. onCreate places SettingsFragment into fragment_container, shows an
 * interstitial and stores the screen height in the static InterstitialAds.screenHeight. It then
 * sizes the ad container and starts a native ad load whose listeners each receive this activity.
 * The static showNativeAd forwards a loaded ad to populateAdView, which sizes the media views from
 * the stored height, then fills and registers the ad's views.
 */
package com.valbebex.songdownloader.allvideodownloader.Download_Activity;

import android.support.v7.app.AppCompatActivity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceFragment;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ads.splash.InterstitialAds;
import app.media.downloader.core.listeners.PrivacyPolicyListener;
import app.download.listeners.SettingsAdEventListener;
import app.download.listeners.SettingsAdLoadListener;
import app.download.listeners.SettingsNativeAdListener;
import app.download.listeners.SettingsVideoCallback;
import app.download.listeners.ShareAppPreferenceListener;

import com.valbebex.songdownloader.allvideodownloader.R;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.util.List;

public class Activity_Setting extends AppCompatActivity {
    /**
     * Frame that hosts the native ad; onCreate sets its height to 400/1280 of the screen height.
     */
    public FrameLayout adContainer;

    /**
     * A framework PreferenceFragment, not a support one, so it is added through getFragmentManager
     * rather than getSupportFragmentManager.
     */
    @TargetApi(11)
    public static class SettingsFragment extends PreferenceFragment {
        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
        }

        @Override
        public void onCreate(Bundle bundle) {
            super.onCreate(bundle);
            addPreferencesFromResource(R.xml.dow_pref_setting);
            setHasOptionsMenu(true);
            // findPreference returns null when a key is missing, so both "privacypolicy" and
            // "share" must exist in dow_pref_setting. Each listener receives this fragment.
            findPreference("privacypolicy").setOnPreferenceClickListener(new PrivacyPolicyListener(this));
            findPreference("share").setOnPreferenceClickListener(new ShareAppPreferenceListener(this));
        }
    }

    /**
     * Static entry point that only forwards to populateAdView.
     */
    public static void showNativeAd(Activity_Setting activitySetting, UnifiedNativeAd unifiedNativeAd, UnifiedNativeAdView unifiedNativeAdView) {
        activitySetting.populateAdView(unifiedNativeAd, unifiedNativeAdView);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.downloader_activity_setting);
        setSupportActionBar(findViewById(R.id.toolbar_setting));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.setting);
        // replace, not add, so on recreation the restored fragment in the container is swapped for
        // a fresh one instead of being stacked.
        getFragmentManager().beginTransaction().replace(R.id.fragment_container, new SettingsFragment()).commit();
        InterstitialAds.showInterstitial();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Stored statically for populateAdView, which reads it when an ad arrives.
        InterstitialAds.screenHeight = displayMetrics.heightPixels;
        this.adContainer = findViewById(R.id.hybridads);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this.adContainer.getLayoutParams();
        // Multiplying before dividing keeps precision in integer math. A 1920-pixel-tall screen
        // gives 1920 * 400 / 1280 = 600 pixels.
        layoutParams.height = InterstitialAds.screenHeight * 400 / 1280;
        // The ad unit id comes from the native_admob string resource.
        AdLoader.Builder builder = new AdLoader.Builder(this, getResources().getString(R.string.native_admob));
        builder.forUnifiedNativeAd(new SettingsNativeAdListener(this));
        builder.withAdListener(new SettingsAdLoadListener(this));
        // Video creatives start muted.
        builder.withNativeAdOptions(new NativeAdOptions.Builder().setVideoOptions(new VideoOptions.Builder().setStartMuted(true).build()).build());
        // build() creates the loader and loadAd sends a default request at once; results arrive
        // through the listeners.
        builder.withAdListener(new SettingsAdEventListener(this)).build().loadAd(new AdRequest.Builder().build());
    }

    public final void populateAdView(UnifiedNativeAd unifiedNativeAd, UnifiedNativeAdView unifiedNativeAdView) {
        VideoController videoController = unifiedNativeAd.getVideoController();
        // Video lifecycle events of this ad go to SettingsVideoCallback, which receives this
        // activity.
        videoController.setVideoLifecycleCallbacks(new SettingsVideoCallback(this));
        MediaView mediaView = unifiedNativeAdView.findViewById(R.id.ad_media);
        ImageView imageView = unifiedNativeAdView.findViewById(R.id.ad_image);
        // Half the container ratio, shared by both the media and image views. A 1920-pixel screen
        // gives 1920 * 200 / 1280 = 300 pixels.
        int mediaHeight = InterstitialAds.screenHeight * 200 / 1280;
        LinearLayout.LayoutParams mediaLayoutParams = (LinearLayout.LayoutParams) mediaView.getLayoutParams();
        LinearLayout.LayoutParams imageLayoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
        mediaLayoutParams.height = mediaHeight;
        imageLayoutParams.height = mediaHeight;
        // Only one of the media view or the image view is registered and shown.
        if (videoController.hasVideoContent()) {
            unifiedNativeAdView.setMediaView(mediaView);
            imageView.setVisibility(View.GONE);
            videoController.getAspectRatio();
        } else {
            unifiedNativeAdView.setImageView(imageView);
            mediaView.setVisibility(View.GONE);
            List<NativeAd.Image> images = unifiedNativeAd.getImages();
            // An ad with no images leaves the image view registered but empty.
            if (images.size() > 0) {
                imageView.setImageDrawable(images.get(0).getDrawable());
            }
        }
        // The asset views are registered first, so the getter calls below return these same views.
        unifiedNativeAdView.setHeadlineView(unifiedNativeAdView.findViewById(R.id.ad_headline));
        unifiedNativeAdView.setCallToActionView(unifiedNativeAdView.findViewById(R.id.ad_call_to_action));
        unifiedNativeAdView.setIconView(unifiedNativeAdView.findViewById(R.id.ad_app_icon));
        unifiedNativeAdView.setAdvertiserView(unifiedNativeAdView.findViewById(R.id.ad_advertiser));
        ((TextView) unifiedNativeAdView.getHeadlineView()).setText(unifiedNativeAd.getHeadline());
        ((Button) unifiedNativeAdView.getCallToActionView()).setText(unifiedNativeAd.getCallToAction());
        // The icon and advertiser are optional and are hidden when missing.
        if (unifiedNativeAd.getIcon() == null) {
            unifiedNativeAdView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) unifiedNativeAdView.getIconView()).setImageDrawable(unifiedNativeAd.getIcon().getDrawable());
            unifiedNativeAdView.getIconView().setVisibility(View.VISIBLE);
        }
        if (unifiedNativeAd.getAdvertiser() == null) {
            unifiedNativeAdView.getAdvertiserView().setVisibility(View.GONE);
        } else {
            ((TextView) unifiedNativeAdView.getAdvertiserView()).setText(unifiedNativeAd.getAdvertiser());
            unifiedNativeAdView.getAdvertiserView().setVisibility(View.VISIBLE);
        }
        // setNativeAd comes last, after every asset view has been registered and filled.
        unifiedNativeAdView.setNativeAd(unifiedNativeAd);
    }
}

/*
 * Shows a two-page pager with a video tab and an image tab, and fills a native ad slot below it.
 * onCreate builds the pager and shows an interstitial. It then stores the screen height in the
 * static InterstitialAds.screenHeight, sizes the ad container from that height and starts a native
 * ad load whose listeners each receive this activity. The static showNativeAd forwards a loaded ad
 * to populateAdView, which reads the same stored height to size the media area, so onCreate must
 * run first. Permission results are offered to PermissionHelper before the default handling.
 */
package com.valbebex.songdownloader.allvideodownloader.DownloadVideo.DownloadVideo_Activity;

import android.support.v7.app.AppCompatActivity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ads.splash.InterstitialAds;
import app.media.downloader.core.download.adapter.DownloadPagerAdapter;
import app.ads.nativead.NativeAdFailedListener;
import app.ads.nativead.NativeAdListener;
import app.ads.nativead.NativeAdLoadedListener;
import app.ads.nativead.NativeVideoCallbacks;
import app.download.fragment.ImageFragment;
import app.download.fragment.VideoFragment;
import app.permissions.PermissionHelper;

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

public class DownloadManagerActivity extends AppCompatActivity {
    /**
     * Frame that hosts the native ad; onCreate sets its height to 400/1280 of the screen height.
     */
    public FrameLayout adContainer;

    /**
     * Static entry point that only forwards to populateAdView; it adds no logic of its own.
     */
    public static void showNativeAd(DownloadManagerActivity downloadManagerActivity, UnifiedNativeAd unifiedNativeAd, UnifiedNativeAdView unifiedNativeAdView) {
        downloadManagerActivity.populateAdView(unifiedNativeAd, unifiedNativeAdView);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.downloader_activity_download_manager);
        ViewPager viewPager = findViewById(R.id.download_manager_viewpager);
        // Each fragment is added together with its title, so the two lists stay the same length
        // and in the same order: video first, images second.
        DownloadPagerAdapter pagerAdapter = new DownloadPagerAdapter(getSupportFragmentManager());
        VideoFragment videoFragment = new VideoFragment();
        pagerAdapter.fragments.add(videoFragment);
        pagerAdapter.titles.add("Download Videos");
        ImageFragment imageFragment = new ImageFragment();
        pagerAdapter.fragments.add(imageFragment);
        pagerAdapter.titles.add("Download Images");
        // The adapter is set before setupWithViewPager so the TabLayout can read both titles when
        // it builds its tabs.
        viewPager.setAdapter(pagerAdapter);
        ((TabLayout) findViewById(R.id.download_manager_tab)).setupWithViewPager(viewPager);
        InterstitialAds.showInterstitial();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Stored in a static field that populateAdView reads later, so it must be set before any
        // ad is shown.
        InterstitialAds.screenHeight = displayMetrics.heightPixels;
        this.adContainer = findViewById(R.id.hybridads);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this.adContainer.getLayoutParams();
        // Multiplying before dividing keeps precision in integer math. A 1920-pixel-tall screen
        // gives 1920 * 400 / 1280 = 600 pixels, which is 5/16 of the height. Dividing first would
        // give 400 / 1280 = 0.
        layoutParams.height = InterstitialAds.screenHeight * 400 / 1280;
        // The ad unit id comes from the native_admob string resource. Each listener below is
        // handed this activity.
        AdLoader.Builder builder = new AdLoader.Builder(this, getResources().getString(R.string.native_admob));
        builder.forUnifiedNativeAd(new NativeAdLoadedListener(this));
        builder.withAdListener(new NativeAdFailedListener(this));
        // Video creatives start muted.
        builder.withNativeAdOptions(new NativeAdOptions.Builder().setVideoOptions(new VideoOptions.Builder().setStartMuted(true).build()).build());
        // build() creates the loader and loadAd sends a default request at once; the outcome
        // arrives later through the listeners.
        builder.withAdListener(new NativeAdListener(this)).build().loadAd(new AdRequest.Builder().build());
    }

    public final void populateAdView(UnifiedNativeAd unifiedNativeAd, UnifiedNativeAdView unifiedNativeAdView) {
        // Video lifecycle events of this ad go to NativeVideoCallbacks, which receives this
        // activity.
        VideoController videoController = unifiedNativeAd.getVideoController();
        videoController.setVideoLifecycleCallbacks(new NativeVideoCallbacks(this));
        MediaView mediaView = unifiedNativeAdView.findViewById(R.id.ad_media);
        ImageView imageView = unifiedNativeAdView.findViewById(R.id.ad_image);
        // Half the container ratio, applied to both the media view and the image view. A
        // 1920-pixel screen gives 1920 * 200 / 1280 = 300 pixels.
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
        // Each asset view is registered with the ad view first, so the getHeadlineView and
        // getCallToActionView calls below return the views found here.
        unifiedNativeAdView.setHeadlineView(unifiedNativeAdView.findViewById(R.id.ad_headline));
        unifiedNativeAdView.setCallToActionView(unifiedNativeAdView.findViewById(R.id.ad_call_to_action));
        unifiedNativeAdView.setIconView(unifiedNativeAdView.findViewById(R.id.ad_app_icon));
        unifiedNativeAdView.setAdvertiserView(unifiedNativeAdView.findViewById(R.id.ad_advertiser));
        ((TextView) unifiedNativeAdView.getHeadlineView()).setText(unifiedNativeAd.getHeadline());
        ((Button) unifiedNativeAdView.getCallToActionView()).setText(unifiedNativeAd.getCallToAction());
        // The icon and advertiser are optional: hidden when missing, shown again when present.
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

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * The toolbar's up arrow behaves like the back button and reports the event as handled.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * Hands the answer to the storage request of the video and image tabs to PermissionHelper.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // PermissionHelper returns true when it consumed the result; only otherwise does the
        // default handler run.
        if (!PermissionHelper.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults)) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}

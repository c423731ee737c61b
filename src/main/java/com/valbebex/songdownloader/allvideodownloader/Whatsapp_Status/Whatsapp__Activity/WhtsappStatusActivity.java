/*
 * Builds a status screen with a toolbar and up arrow, a ViewPager holding an images fragment and a
 * videos fragment wired to a TabLayout, and a native ad slot. onCreate stores the screen height in
 * the shared static InterstitialAds.screenHeight, sizes the ad container from it and only then
 * starts the ad load, whose listeners are each handed this activity. populateNativeAdView reads
 * that same static height, so it gives sensible sizes only after onCreate has stored it.
 */
package com.valbebex.songdownloader.allvideodownloader.Whatsapp_Status.Whatsapp__Activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.ads.splash.InterstitialAds;
import app.media.downloader.core.download.adapter.DownloadPagerAdapter;
import app.status.ad.AdLoadFailListener;
import app.status.ad.NativeAdListener;
import app.status.ad.NativeAdLoadedListener;
import app.status.ad.VideoEndCallback;
import app.status.fragment.StatusImageFragment;
import app.status.fragment.StatusVideoFragment;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.valbebex.songdownloader.allvideodownloader.R;

import java.util.List;

/**
 * WhatsApp status saver: a toolbar, an images tab and a videos tab, and a native ad in
 * fl_adplaceholder, sized from the screen height.
 */
public class WhtsappStatusActivity extends AppCompatActivity {

    /**
     * Lets the ad listener classes, which are given this activity, fill the ad view.
     */
    public static void populateNativeAdView(WhtsappStatusActivity activity, UnifiedNativeAd unifiedNativeAd, UnifiedNativeAdView adView) {
        // The controller reports whether the ad has video, which picks the branch below, and gets
        // an end-of-video callback bound to the activity.
        VideoController videoController = unifiedNativeAd.getVideoController();
        videoController.setVideoLifecycleCallbacks(new VideoEndCallback(activity));
        MediaView mediaView = adView.findViewById(R.id.ad_media);
        ImageView imageView = adView.findViewById(R.id.ad_image);
        // The media is 200/1280 of the screen height, half the panel, as on the other screens.
        mediaView.getLayoutParams().height = InterstitialAds.screenHeight * 200 / 1280;
        // Multiplying before dividing keeps precision: a 1920-pixel screen gives 1920 * 200 / 1280
        // = 300 pixels, truncated only at the end.
        imageView.getLayoutParams().height = InterstitialAds.screenHeight * 200 / 1280;
        // Only one of the media view or the image view is registered and shown.
        if (videoController.hasVideoContent()) {
            adView.setMediaView(mediaView);
            imageView.setVisibility(View.GONE);
        } else {
            adView.setImageView(imageView);
            mediaView.setVisibility(View.GONE);
            List<NativeAd.Image> images = unifiedNativeAd.getImages();
            // With no images the image view is still registered but is left without a drawable.
            if (images.size() > 0) {
                imageView.setImageDrawable(images.get(0).getDrawable());
            }
        }
        // The getters below return the views registered here, so registration has to come before
        // they are cast and filled.
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));
        ((TextView) adView.getHeadlineView()).setText(unifiedNativeAd.getHeadline());
        ((Button) adView.getCallToActionView()).setText(unifiedNativeAd.getCallToAction());
        // The icon and advertiser are optional and are hidden when missing.
        if (unifiedNativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(unifiedNativeAd.getIcon().getDrawable());
            // Each branch sets visibility itself, so the result never depends on the layout's
            // starting value.
            adView.getIconView().setVisibility(View.VISIBLE);
        }
        if (unifiedNativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.GONE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(unifiedNativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }
        // Called last, once every asset view is registered and filled.
        adView.setNativeAd(unifiedNativeAd);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.downloader_activity_whtsapp_status);
        setSupportActionBar(findViewById(R.id.toolbar));
        getSupportActionBar().setTitle(R.string.whatsapp_status_title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ViewPager viewPager = findViewById(R.id.whtsapp_status_viewpager);
        // fragments and titles are parallel lists: index 0 is images and index 1 videos, and each
        // add to one needs a matching add to the other.
        DownloadPagerAdapter pagerAdapter = new DownloadPagerAdapter(getSupportFragmentManager());
        pagerAdapter.fragments.add(new StatusImageFragment());
        pagerAdapter.titles.add(getString(R.string.whatsapp_status_images));
        pagerAdapter.fragments.add(new StatusVideoFragment());
        pagerAdapter.titles.add(getString(R.string.whatsapp_status_videos));
        // The adapter is set before setupWithViewPager so the tabs are built from its titles.
        viewPager.setAdapter(pagerAdapter);
        ((TabLayout) findViewById(R.id.whtsapp_status_tab)).setupWithViewPager(viewPager);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // This write comes before the ad load starts, so populateNativeAdView never sizes the ad
        // from a height left unset.
        InterstitialAds.screenHeight = displayMetrics.heightPixels;
        // The container gets 400/1280 of the height: a 1920-pixel screen gives 1920 * 400 / 1280 =
        // 600 pixels, twice the 300 used for the ad media.
        findViewById(R.id.hybridads).getLayoutParams().height = InterstitialAds.screenHeight * 400 / 1280;
        AdLoader.Builder builder = new AdLoader.Builder(this, getString(R.string.native_admob));
        builder.forUnifiedNativeAd(new NativeAdLoadedListener(this));
        builder.withAdListener(new AdLoadFailListener(this));
        // Video ads start muted.
        builder.withNativeAdOptions(new NativeAdOptions.Builder().setVideoOptions(new VideoOptions.Builder().setStartMuted(true).build()).build());
        // The request carries no extra targeting; the ad arrives later through the listeners
        // above.
        builder.withAdListener(new NativeAdListener(this)).build().loadAd(new AdRequest.Builder().build());
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar's up arrow acts as back, and true reports the navigation as handled.
        onBackPressed();
        return true;
    }
}

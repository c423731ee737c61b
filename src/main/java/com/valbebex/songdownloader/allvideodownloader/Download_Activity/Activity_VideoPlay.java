/*
 * Plays a video file whose path arrives in the launching intent, using a system media controller,
 * and offers share, copy-to-folder or delete from the toolbar menu depending on an intent flag. On
 * creation it also shows an interstitial, stores the screen height in the static
 * InterstitialAds.screenHeight and requests a native ad whose listeners are built with this
 * activity. populateNativeAd later sizes the ad media from that stored height, so onCreate must
 * run first. Deleting asks for confirmation through listener objects, and removing a file also
 * removes its MediaStore row and rescans the path before the screen closes.
 */
package com.valbebex.songdownloader.allvideodownloader.Download_Activity;

import app.util.AppHelper;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import app.ads.splash.InterstitialAds;
import app.download.listeners.AdFailedListener;
import app.download.listeners.AdLoadedListener;
import app.download.listeners.NativeAdListener;
import app.download.listeners.VideoDismissListener;
import app.download.listeners.VideoEndCallback;
import app.download.listeners.VideoPlayDialogListener;
import app.download.listeners.VideoPlayerPreparedListener;
import app.download.listeners.VideoScanCompletedListener;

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

import java.io.File;
import java.io.IOException;
import java.util.List;

@SuppressWarnings("deprecation")
public class Activity_VideoPlay extends AppCompatActivity {

    public VideoView videoView;
    /**
     * Raw path from the "videoposition" extra; it is the playback URI, the share and copy source
     * and the delete target.
     */
    public String videoPath;
    public MediaController mediaController;
    /**
     * Intent extras kept so onCreateOptionsMenu can read the "videoboolean" flag later.
     */
    public Bundle extras;
    public AlertDialog deleteDialog;
    /**
     * Last path segment of videoPath, used as the file name of the copy.
     */
    public String videoName;

    /**
     * Static bridge that lets code holding this activity reach populateNativeAd.
     */
    public static void showNativeAd(Activity_VideoPlay activityVideoPlay, UnifiedNativeAd nativeAd, UnifiedNativeAdView nativeAdView) {
        activityVideoPlay.populateNativeAd(nativeAd, nativeAdView);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * Creates the fixed download folder and any missing parents; when the folder already exists
     * mkdirs returns false, and that result is ignored.
     */
    public void createDownloadDirectory()
    {
        File root = new File("/storage/emulated/0/Video Downloader HD/");
        root.mkdirs();
    }
    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.downloader_activity_video_play);
        Toolbar mToolbar = findViewById(R.id.toolbar_showwhtsappvideo);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.videoview);
        videoView = findViewById(R.id.simpleVideoView);
        extras = getIntent().getExtras();
        if (extras != null) {
            videoPath = extras.getString("videoposition");
            String[] videopathsplit=null;
            if(videoPath!=null)
            {
                // Example: "/storage/emulated/0/a/clip.mp4" splits to ["", "storage", "emulated",
                // "0", "a", "clip.mp4"], so "clip.mp4" becomes videoName. split drops trailing
                // empty strings, so a path ending in "/" still yields its last non-empty segment.
                videopathsplit=videoPath.split("/");
            }
            // This fallback is the decimal text of the resource id integer, and it is kept only
            // when there is no usable path.
            videoName=String.valueOf(R.string.app_name);
            // A path made only of slashes splits to an empty array, so the length check keeps the
            // fallback name.
            if(videopathsplit!=null&&videopathsplit.length>0)
            {
                int videoNameId=videopathsplit.length-1;
                videoName=videopathsplit[videoNameId];
            }
        }
        // set the media controller in the VideoView
        if (mediaController == null) {
            mediaController = new MediaController(Activity_VideoPlay.this);
            // set the anchor view for the video view
            mediaController.setAnchorView(videoView);
        }
        videoView.setMediaController(mediaController);
        videoView.setVideoURI(Uri.parse(videoPath));
        videoView.requestFocus();
        videoView.setOnPreparedListener(new VideoPlayerPreparedListener(this));
        InterstitialAds.showInterstitial();
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Written to a static field that populateNativeAd also reads; it must be set here before
        // the native ad arrives.
        InterstitialAds.screenHeight = metrics.heightPixels;
        // Loading Ads :
        adContainer = findViewById(R.id.hybridads);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) adContainer.getLayoutParams();
        // Scales the ad area to 400/1280 of the screen height, multiplying before dividing so
        // integer division loses less; e.g. 1920 px gives 1920*400/1280 = 600 px.
        layoutParams.height = InterstitialAds.screenHeight *400/1280;
        AdLoader.Builder builder = new AdLoader.Builder(this, getResources().getString(R.string.native_admob));
        builder.forUnifiedNativeAd(new AdLoadedListener(this));
        builder.withAdListener(new AdFailedListener(this));
        // Native video ads start muted.
        VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(true).build();
        NativeAdOptions adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();
        builder.withNativeAdOptions(adOptions);
        // The loader is built only after every listener and option is attached; loadAd starts an
        // asynchronous request whose outcome reaches those listeners.
        AdLoader adLoader = builder.withAdListener(new NativeAdListener(this)).build();
        adLoader.loadAd(new AdRequest.Builder().build());

    }

    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.dow_play_video_menu, menu);
        for (int i = 0; i < menu.size(); i++) {
            Drawable drawable = menu.getItem(i).getIcon();
            if (drawable != null) {
                // mutate gives this icon its own state, so the white filter doesn't tint other
                // users of the same drawable resource.
                drawable.mutate();
                drawable.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
            }
        }
        if (extras != null) {
            // A missing key reads as false, which shows Delete; true shows only Download. Without
            // any extras, both items keep the visibility set in the menu file.
            boolean isDownload = extras.getBoolean("videoboolean");
            final MenuItem optionDownload = menu.findItem(R.id.action_play_download);
            final MenuItem optionDelete = menu.findItem(R.id.action_play_delete);
            if (isDownload) {
                optionDownload.setVisible(true);
                optionDelete.setVisible(false);
            } else if (!isDownload) {
                optionDownload.setVisible(false);
                optionDelete.setVisible(true);
            }
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_play_share:
                if (videoPath != null) {
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("video/*");
                    File file = new File(videoPath);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
                    startActivity(Intent.createChooser(shareIntent, "Share Video !!!"));
                }
                return true;
            case R.id.action_play_download:
                try {
                    // The folder is created on each tap, before the copy target is built.
                    createDownloadDirectory();
                    // The copy keeps the source file name inside the shared download folder. Any
                    // exception is printed and told instead of the saved toast.
                    File sdCard = new File("/storage/emulated/0/Video Downloader HD/" + new File(videoName));
                    String path = String.valueOf(sdCard);
                    AppHelper.copyFile(false, new File(videoPath),path , getApplicationContext());
                    Toast.makeText(getApplicationContext(), "Video Download !!!", Toast.LENGTH_SHORT).show();
                }catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "Video Not Downloaded !!!", Toast.LENGTH_SHORT).show();
                }
                return true;
            case R.id.action_play_delete:
                // With no path this case falls through to default, and the item goes to the
                // superclass.
                if (videoPath != null) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle("Delete Video");
                    builder.setMessage("Are You Sure Want To Delete Video?");
                    builder.setPositiveButton("Yes", new VideoPlayDialogListener(this, videoPath));
                    builder.setNegativeButton("No", new VideoDismissListener(this));
                    // Kept in a field so getDeleteDialog can hand it to code outside the class.
                    deleteDialog = builder.create();
                    deleteDialog.show();
                    return true;
                }
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing here and resuming in onResume tie playback to the activity being in the
        // foreground.
        videoView.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        videoView.resume();
    }

    /**
     * Static entry point to removeVideoFile for code that holds a reference to this activity.
     */
    public static void deleteVideoFile(Activity_VideoPlay activityVideoPlay, String videoPath) {
        activityVideoPlay.removeVideoFile(videoPath);
    }

    /**
     * If the file is gone or can't be deleted only a toast is shown. Otherwise the file, its
     * MediaStore row and a rescan of the path go together before the screen closes.
     */
    public final void removeVideoFile(String videoPath) {
        File fdel = new File(videoPath.toString());
        // exists is checked first, so delete only runs on a file that is present; a false from
        // either call ends in the failure toast.
        if (fdel.exists() && fdel.delete()) {
            deleteFromMediaStore(getApplicationContext().getContentResolver(), fdel);
            Toast.makeText(getApplicationContext(), "Video Delete Successfully...", Toast.LENGTH_SHORT).show();
            // The scan runs asynchronously and reports to VideoScanCompletedListener, while finish
            // is called right away.
            MediaScannerConnection.scanFile(getApplicationContext(), new String[]{fdel.toString()}, null, new VideoScanCompletedListener(this));
            finish();
        } else {
            Toast.makeText(getApplicationContext(), "Video Does Not Delete...", Toast.LENGTH_SHORT).show();
        }
    }

    public static AlertDialog getDeleteDialog(Activity_VideoPlay activityVideoPlay) {
        return activityVideoPlay.deleteDialog;
    }


    // =============NATIVEAD=====================
    public FrameLayout adContainer;

    public final void populateNativeAd(UnifiedNativeAd nativeAd, UnifiedNativeAdView nativeAdView) {

        // The ad's video lifecycle events go to VideoEndCallback, built with this activity.
        VideoController vc = nativeAd.getVideoController();

        vc.setVideoLifecycleCallbacks(new VideoEndCallback(this));

        MediaView mediaView = nativeAdView.findViewById(R.id.ad_media);
        ImageView mainImageView = nativeAdView.findViewById(R.id.ad_image);

        // The media view and the image view share one height of 200/1280 of the stored screen
        // height, e.g. 1920 px gives 300 px; this relies on onCreate having set screenHeight.
        int req_height=(InterstitialAds.screenHeight*200)/1280;
        LinearLayout.LayoutParams mediaLayoutParams=(LinearLayout.LayoutParams) mediaView.getLayoutParams();
        mediaLayoutParams.height=req_height;

        LinearLayout.LayoutParams imageLayoutParams=(LinearLayout.LayoutParams) mainImageView.getLayoutParams();
        imageLayoutParams.height=req_height;

        // Apps can check the VideoController's hasVideoContent property to determine if the
        // NativeAd has a video asset.
        if (vc.hasVideoContent()) {
            // Video ads register the MediaView and hide the image view; the else branch does the
            // reverse.
            nativeAdView.setMediaView(mediaView);
            mainImageView.setVisibility(View.GONE);

            float mAspectRatio = vc.getAspectRatio();

        } else {
            nativeAdView.setImageView(mainImageView);
            mediaView.setVisibility(View.GONE);
            List<NativeAd.Image> images = nativeAd.getImages();
            // Only the first image is shown; an empty list leaves the image view blank.
            if (images.size() > 0) {
                mainImageView.setImageDrawable(images.get(0).getDrawable());
            }
        }

        // The asset views are registered here so the getters below can fill them.
        nativeAdView.setHeadlineView(nativeAdView.findViewById(R.id.ad_headline));
        nativeAdView.setCallToActionView(nativeAdView.findViewById(R.id.ad_call_to_action));
        nativeAdView.setIconView(nativeAdView.findViewById(R.id.ad_app_icon));
        nativeAdView.setAdvertiserView(nativeAdView.findViewById(R.id.ad_advertiser));

        // Some assets are guaranteed to be in every UnifiedNativeAd.
        ((TextView) nativeAdView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((Button) nativeAdView.getCallToActionView()).setText(nativeAd.getCallToAction());

        // These assets aren't guaranteed to be in every UnifiedNativeAd, so it's important to
        // check before trying to display them.
        if (nativeAd.getIcon() == null) {
            nativeAdView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) nativeAdView.getIconView()).setImageDrawable(
                    nativeAd.getIcon().getDrawable());
            nativeAdView.getIconView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getAdvertiser() == null) {
            nativeAdView.getAdvertiserView().setVisibility(View.GONE);
        } else {
            ((TextView) nativeAdView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            nativeAdView.getAdvertiserView().setVisibility(View.VISIBLE);
        }

        // This method tells the Google Mobile Ads SDK that you have finished populating your
        // native ad view with this native ad. The SDK will populate the adview's MediaView
        // with the media content from this native ad.
        nativeAdView.setNativeAd(nativeAd);

    }

    /**
     * Deletes the MediaStore row whose _data column equals the file's path. The canonical path is
     * tried first, with the absolute path as fallback if resolving it throws. If no row was
     * removed and the absolute path differs from the one tried, for instance because a symbolic
     * link was resolved, the delete is retried with the absolute path.
     */
    public void deleteFromMediaStore(ContentResolver contentResolver, File file) {
        String str;
        try {
            str = file.getCanonicalPath();
        } catch (IOException e) {
            str = file.getAbsolutePath();
        }
        Uri contentUri = MediaStore.Files.getContentUri("external");
        if (contentResolver.delete(contentUri, "_data=?", new String[]{str}) == 0) {
            String absolutePath = file.getAbsolutePath();
            if (!absolutePath.equals(str)) {
                contentResolver.delete(contentUri, "_data=?", new String[]{absolutePath});
            }
        }
    }

}

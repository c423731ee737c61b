/*
 * Shows one image file, named by a path in the launching intent, through Glide, with a toolbar
 * menu that either copies it into a fixed download folder or deletes it, chosen by an intent flag.
 * Copying is skipped when a private preference string already contains the file's name. A
 * successful copy is followed by a media-scan broadcast for the new path. Deleting asks for
 * confirmation through listener objects built with this activity and the file. Static helpers give
 * outside code access to deleteImage and the open dialog; deleteImage removes the file and its
 * MediaStore row and starts a rescan before finishing.
 */
package com.valbebex.songdownloader.allvideodownloader.Download_Activity;

import app.util.AppHelper;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.Toast;

import app.ads.splash.InterstitialAds;
import app.download.listeners.ImageDialogListener;
import app.download.listeners.ImageDismissListener;
import app.download.listeners.ImageScanCompletedListener;

import com.bumptech.glide.Glide;
import com.valbebex.songdownloader.allvideodownloader.R;

import java.io.File;
import java.io.IOException;

public class Image_View_Activity extends AppCompatActivity{
    /**
     * Set once in onCreate from the "imgposition" extra and used by every menu action.
     */
    public File imageFile;
    public AlertDialog deleteDialog;
    /**
     * Value of the "downloadmyimage" extra; true shows only the Download item, false only Delete.
     */
    public boolean downloadEnabled;

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    public void createDownloadDirectory() {
        File root = new File("/storage/emulated/0/Video Downloader HD/");
        root.mkdirs();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.downloader_activity_show_img_whtsapp);
        Toolbar mToolbar=findViewById(R.id.toolbar_showwhtsappimg);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.photoview);
        // The download folder is created on every start, before any copy.
        createDownloadDirectory();
        Bundle bundle= getIntent().getExtras();
        String url=bundle.getString("imgposition");
        imageFile = new File(url);
        ImageView imageView=findViewById(R.id.img_showwhtsappimg);
        downloadEnabled = getIntent().getExtras().getBoolean("downloadmyimage");
        // Glide loads the file into the view asynchronously.
        Glide.with(this).load(imageFile).into(imageView);
        InterstitialAds.showInterstitial();

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Uses the same menu resource as the video screen and tints each icon white on its own
        // mutated copy, so other users of the drawable keep their color.
        getMenuInflater().inflate(R.menu.dow_play_video_menu, menu);
        for (int i = 0; i < menu.size(); i++) {
            Drawable drawable = menu.getItem(i).getIcon();
            if (drawable != null) {
                drawable.mutate();
                drawable.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
            }
        }
        final MenuItem optionDownload = menu.findItem(R.id.action_play_download);
        final MenuItem optionDelete = menu.findItem(R.id.action_play_delete);
        if (downloadEnabled) {
            optionDownload.setVisible(true);
            optionDelete.setVisible(false);
        } else if (!downloadEnabled) {
            optionDownload.setVisible(false);
            optionDelete.setVisible(true);
        }
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_play_share:
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("image/*");
                Uri photoUri = Uri.fromFile(imageFile);
                shareIntent.putExtra(Intent.EXTRA_STREAM, photoUri);
                startActivity(Intent.createChooser(shareIntent, "Share Image !!!"));
                return true;
            case R.id.action_play_delete:
                if (imageFile != null) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle("Delete Video");
                    builder.setMessage("Are You Sure Want To Delete Video?");
                    builder.setPositiveButton("Yes", new ImageDialogListener(this, imageFile));
                    builder.setNegativeButton("No", new ImageDismissListener(this));
                    deleteDialog = builder.create();
                    deleteDialog.show();
                    return true;
                }
                // When imageFile is null, the item goes to the superclass.
                return super.onOptionsItemSelected(item);
            case R.id.action_play_download:
            {
                SharedPreferences prefs = getSharedPreferences("checkstatusimage",
                        Context.MODE_PRIVATE);
                // The check below is a substring test on the whole stored string, so any stored
                // text that contains the image name, even inside a longer name, blocks the copy.
                String stringCheck=prefs.getString("statusimage","");
                if (stringCheck!=null){
                    if (stringCheck.contains(imageFile.getName())){
                        Toast.makeText(getApplicationContext(), "Image Alredy Downloaded !!!", Toast.LENGTH_SHORT).show();
                    }else {
                        try {
                            // The copy keeps the original name in the shared download folder. An
                            // IOException is told, and nothing is reported saved or scanned.
                            File sdCard = new File("/storage/emulated/0/Video Downloader HD/" + imageFile.getName());
                            String path = String.valueOf(sdCard);
                            AppHelper.copyFile(false, imageFile,path , getApplicationContext());
                        }catch (IOException e){
                            e.printStackTrace();
                            Toast.makeText(this, "Image Not Downloaded !!!", Toast.LENGTH_SHORT).show();
                            return true;
                        }
                        Toast.makeText(this, "Image Download !!!", Toast.LENGTH_SHORT).show();
                        // Asks the media scanner to index the copy at its new path so it shows up
                        // in media apps.
                        Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        scanIntent.setData(Uri.fromFile(new File("/storage/emulated/0/Video Downloader HD/" + imageFile.getName())));
                        sendBroadcast(scanIntent);
                    }
                }
                return true;
            }
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Static entry point to deleteImage for code that holds this activity.
     */
    public static void deleteImageFile(Image_View_Activity activity, File imageFile) {
        activity.deleteImage(imageFile);
    }

    /**
     * Returns the last confirm dialog built by the delete item, or null if none has been shown.
     */
    public static AlertDialog getDeleteDialog(Image_View_Activity activity) {
        return activity.deleteDialog;
    }

    /**
     * Builds a fresh File from the given path; if it no longer exists or can't be deleted only a
     * toast is shown. Otherwise the file, its MediaStore row and a rescan go together before the
     * screen closes.
     */
    public final void deleteImage(File file) {
        File fdel = new File(file.toString());
        // The short-circuit keeps delete from running on a missing file.
        if (fdel.exists() && fdel.delete()) {
            deleteFromMediaStore(getApplicationContext().getContentResolver(), fdel);
            Toast.makeText(getApplicationContext(), "Image Delete Successfully...", Toast.LENGTH_SHORT).show();
            // The scan is asynchronous and reports to ImageScanCompletedListener; finish is called
            // without waiting for it.
            MediaScannerConnection.scanFile(getApplicationContext(), new String[]{fdel.toString()}, null, new ImageScanCompletedListener(this));
            finish();
        } else {
            Toast.makeText(getApplicationContext(), "Image Does Not Delete...", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same lookup as the video screen: the canonical path first, the absolute path if resolving
     * throws, then one retry with the absolute path when no row was removed and the two paths
     * differ.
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

/*
 * Shows image attachments in a scrolling, zoomable gallery. The two static starters put a
 * serializable ArrayList of attachments in the intent under attachmentsKey. onCreate reads that
 * list back, keeps the entries whose mime type contains the image type, wraps each one as a
 * gallery item and passes them all to the gallery view. The toolbar's up arrow closes the
 * activity.
 */
package com.valbebex.songdownloader.allvideodownloader.Downloader_All_News.News_attachmentviewer.News_ui;

import app.util.AppHelper;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import app.modules.shared.core.content.attachments.gallery.GalleryItem;
import app.modules.shared.core.content.attachments.gallery.GalleryItemImpl;
import app.media.Attachment;
import app.util.CardUtils;

import com.valbebex.songdownloader.allvideodownloader.Downloader_All_News.News_attachmentviewer.News_widgets.NewsScrollGalleryView;
import com.valbebex.songdownloader.allvideodownloader.R;

import java.util.ArrayList;
import java.util.Collections;

public class NewsAttachmentActivity extends AppCompatActivity {

    public static String attachmentsKey = "images";
    public NewsScrollGalleryView galleryView;

    public static void startWithAttachment(Context context, Attachment attachment) {
        Intent intent = new Intent(context, NewsAttachmentActivity.class);
        // The single attachment is wrapped in an ArrayList so that onCreate can read the extra
        // back as the same list type that startWithAttachments stores.
        intent.putExtra(attachmentsKey, new ArrayList<>(Collections.singleton(attachment)));
        context.startActivity(intent);
    }

    public static void startWithAttachments(Context context, ArrayList<Attachment> attachments) {
        Intent intent = new Intent(context, NewsAttachmentActivity.class);
        intent.putExtra(attachmentsKey, attachments);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppHelper.applyTheme(this);
        setContentView(R.layout.downloader_activity_attachment);

        Toolbar toolbar = findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
  CardUtils.applyThemeColor(this, getResources().getColor(R.color.black));

        	 // The extra must be present: if it is null, attachments.size() below throws.
        	 ArrayList<Attachment> attachments = (ArrayList<Attachment>) getIntent().getSerializableExtra(attachmentsKey);

        galleryView = findViewById(R.id.scroll_gallery_view);
        FragmentManager fragmentManager = getSupportFragmentManager();

        // Only image attachments are shown in the gallery
        ArrayList<GalleryItem> items = new ArrayList<>(attachments.size());
        for (Attachment attachment : attachments) {
            if (attachment instanceof Attachment) {
                Attachment imageAttachment = (Attachment) attachment;
                // This is a substring test on mimeType, so any mime type that contains
                // Attachment.IMAGE_TYPE qualifies. Entries that do not match are dropped, and the
                // list can end up empty.
                if (imageAttachment.mimeType.contains(Attachment.IMAGE_TYPE)) {
                    items.add(new GalleryItemImpl(imageAttachment));
                }
            }
        }

        // The dimension resource is returned as a float in pixels and the cast truncates it.
        galleryView.setThumbnailSize((int) galleryView.getContext().getResources().getDimension(R.dimen.thumbnail_height))
                .setZoom(true)
                .setFragmentManager(fragmentManager)
                .addMedia(items);
        // With exactly one image, the thumbnail strip would only repeat it, so it is hidden.
        if (items.size() == 1){
            galleryView.hideThumbnails(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}

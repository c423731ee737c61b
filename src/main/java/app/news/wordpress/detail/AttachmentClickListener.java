/*
 * Opens the attachment viewer for a WordPress post when a view is clicked. It takes the post's
 * media list from the detail activity and reorders it so that the post's current image comes
 * first, then hands the list to NewsAttachmentActivity. If the post has no media list, the click
 * does nothing.
 */
package app.news.wordpress.detail;

import android.view.View;

import com.valbebex.songdownloader.allvideodownloader.Downloader_All_News.News_attachmentviewer.News_ui.NewsAttachmentActivity;
import com.valbebex.songdownloader.allvideodownloader.Downloader_All_News.News_providers.news_wordpress.ui.WordpressDetailActivity;

import java.util.ArrayList;

import app.media.Attachment;

public class AttachmentClickListener implements View.OnClickListener {
    public final WordpressDetailActivity activity;

    public AttachmentClickListener(WordpressDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // A null media list skips the viewer entirely, so a post with an image but no media list
        // opens nothing.
        if (activity.post.media != null) {
            String imageUrl = activity.post.getImageUrl();
            ArrayList<Attachment> attFilter = new ArrayList<>();
            boolean first = false;
            // Each match is inserted at index 0, so when several attachments match, the last one
            // found ends up first. For media [A, B1, C, B2], where B1 and B2 match, the result is
            // [B2, B1, A, C].
            for (Attachment att : activity.post.media) {
                // attachments matching the current image are moved to the front
                if (imageUrl.equals(att.thumbnailUrl) || imageUrl.equals(att.url)) {
                    attFilter.add(0, att);
                    first = true;
                } else {
                    attFilter.add(att);
                }
            }
            // No media entry matched the image, so an attachment is built from the image URL. This
            // keeps the viewer opening on the picture the user saw. For media [A, C] the result is
            // [image, A, C].
            if (!first) {
                attFilter.add(0, Attachment.fromUrl(imageUrl));
            }
            NewsAttachmentActivity.startWithAttachments(activity, attFilter);
        }
    }
}

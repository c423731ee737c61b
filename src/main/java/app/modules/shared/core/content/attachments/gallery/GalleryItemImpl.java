/*
 * Adapts an attachment to a gallery item, with the attachment's address as the image.
 */
package app.modules.shared.core.content.attachments.gallery;

import app.media.Attachment;

/**
 * A gallery image from an image attachment. An attachment without a thumbnail (null or the
 * string "null") shows its own image in the strip.
 */
public class GalleryItemImpl implements GalleryItem {
    public final Attachment attachment;

    public GalleryItemImpl(Attachment attachment) {
        this.attachment = attachment;
    }

    @Override
    public String getImageUrl() {
        return attachment.url;
    }

    @Override
    public String getThumbnailUrl() {
        String thumbnail = attachment.thumbnailUrl;
        // A thumbnail that is null or the text "null" falls back to the full image.
        return thumbnail == null || thumbnail.equals("null") ? attachment.url : thumbnail;
    }
}

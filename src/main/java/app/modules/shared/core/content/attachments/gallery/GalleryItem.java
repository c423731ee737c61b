/*
 * Gives a gallery the address of an image and of its thumbnail.
 */
package app.modules.shared.core.content.attachments.gallery;

/**
 * One image of the gallery: the picture for its page and the one for its thumbnail.
 */
public interface GalleryItem {
    String getImageUrl();

    String getThumbnailUrl();
}

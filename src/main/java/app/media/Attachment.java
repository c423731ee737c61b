/*
 * Serializable record of one attached file: its address, MIME type, optional thumbnail and title,
 * plus a factory for bare image addresses.
 */
package app.media;

import java.io.Serializable;
import java.net.URLConnection;

/**
 * A file attached to a post (image, audio or other): its address, a thumbnail when there is one,
 * its MIME type and title.
 */
public class Attachment implements Serializable {
    public static final String IMAGE_PREFIX = "image/";
    public static final String IMAGE_TYPE = "image";
    public static final String AUDIO_PREFIX = "audio/";

    public String url;
    public String mimeType;
    public String thumbnailUrl;
    public String title;

    public Attachment(String url, String mimeType, String thumbnailUrl, String title) {
        this.url = url;
        this.mimeType = mimeType;
        this.thumbnailUrl = thumbnailUrl;
        this.title = title;
    }

    /** An image attachment for an image address; its type is guessed from the file name. */
    public static Attachment fromUrl(String url) {
        String type = URLConnection.guessContentTypeFromName(url);
        // The address doubles as the thumbnail, and the title stays null.
        return new Attachment(url, type != null ? type : IMAGE_PREFIX + "*", url, null);
    }
}

/*
 * Holds one list entry: its text fields, attachments, date and comment data, partly filled later
 * by PostLoader and MediaLoader. getImageUrl picks one image for the entry, and the SLIDER kind
 * marks the placeholder row where the category slider sits.
 */
package app.posts.list;

import app.media.Attachment;
import app.util.ContentLink;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;

public class Post implements Serializable {

    public enum Kind {
        JETPACK,
        JSON,
        REST,
        SLIDER
    }

    public Post(Kind type) {
        this.type = type;
        // Starting with an empty list lets getImageUrl check the size without a null test.
        media = new ArrayList<Attachment>();
    }

    public Kind type;
    public String content;
    public String title;
    public String description;
    public String excerpt;
    public String url;
    public String thumbnailUrl;
    public String author;
    public boolean detailsLoaded = false;
    public ContentLink comments;
    public Long commentCount;
    public Long postId;

    public ArrayList<Attachment> media;

    public Date date;

    public void setComments(JSONArray items) {
        this.comments = new ContentLink(items);
    }

    public String getImageUrl() {
        // The order is a non-empty excerpt, then the first attachment's url if its mime type
        // starts with Attachment.IMAGE_PREFIX, then that attachment's thumbnail, then a url other
        // than empty or "(null)". For example, with no excerpt and a non-image first attachment
        // that has a thumbnail, it returns the thumbnail.
        if(excerpt != null && !excerpt.equals("")) {
            return excerpt;
        }else if(media.size() > 0 && media.get(0).mimeType.startsWith(Attachment.IMAGE_PREFIX)) {
            return media.get(0).url;
        }else if(media.size() > 0 && media.get(0).thumbnailUrl != null) {
            return media.get(0).thumbnailUrl;
        }else if(url != null && !url.equals("") && ! url.equals("(null)")) {
            return url;
        }
        return null;

    }

    public Long getCommentCount() {
        // A missing count reads as 0.
        return (commentCount == null ? 0 : commentCount);
    }


}

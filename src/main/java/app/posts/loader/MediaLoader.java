/*
 * Runs on its own thread to fetch a post's attachments from the REST media url built from the base
 * url and post id, appending one Attachment per entry to post.media. When every entry parses, it
 * marks the details loaded and passes the post to the listener on this thread. A JSON error passes
 * null instead, and a null fetch result returns without calling the listener.
 */
package app.posts.loader;

import app.posts.list.Post;

import app.media.Attachment;
import app.posts.loader.provider.RestCommentsUrl;
import app.util.CardUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public final class MediaLoader extends Thread {
    public Post post;
    public String url;
    public PostLoader.PostLoadedListener listener;

    public MediaLoader(Post post, String baseUrl, PostLoader.PostLoadedListener listener) {
        this.post = post;
        this.url = baseUrl;
        this.listener = listener;
    }

    @Override
    public void run() {

        JSONArray result;
        Long postId = post.postId;
        String mediaUrl = RestCommentsUrl.getMediaUrl(url, "" + postId);
        result = CardUtils.getJsonArray(mediaUrl);
        if(result == null) {
            return;
        }
        try {
            for (int i = 0; i < result.length(); i++) {
                JSONObject response = result.getJSONObject(i);
                // Stays the text "null" unless an image has a medium size.
                String thumbUrl = "null";
                String sourceUrl;

                String mimeType = response.getString("mime_type");
                if(!mimeType.startsWith(Attachment.IMAGE_PREFIX)) {
                    sourceUrl = response.getString("source_url");
                }else{
                    JSONObject media_details = response.getJSONObject("media_details");
                    JSONObject sizes = media_details.getJSONObject("sizes");
                    // Images prefer the large size and fall back to the original source_url; other
                    // types always use the original.
                    sourceUrl = sizes.has("large") ? sizes.getJSONObject("large").getString("source_url") : response.getString("source_url");
                    thumbUrl = sizes.has("medium") ? sizes.getJSONObject("medium").getString("source_url") : "null";
                }

                JSONObject title = response.getJSONObject("title");
                String t_rendered = title.getString("rendered");
                Attachment attachment = new Attachment(sourceUrl, response.getString("mime_type"), thumbUrl, t_rendered);
                if(mimeType.startsWith(Attachment.AUDIO_PREFIX)) {
                    JSONObject media_details = response.getJSONObject("media_details");
                    String artist = media_details.getString("artist");
                    String album = media_details.getString("album");
                    long length = media_details.getLong("length");
                }
                // Attachments are added as they parse, so those before a failing entry remain in
                // post.media even though the listener then gets null.
                post.media.add(attachment);

            }
            post.detailsLoaded = true;
            if(listener != null) {
                listener.onPostLoaded(post);
            }
        }catch(Exception e) {
            e.printStackTrace();
            if(listener != null) {
                listener.onPostLoaded(null);
            }
        }
    }
}

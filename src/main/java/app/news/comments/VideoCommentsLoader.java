/*
 * Reads the items array from CardUtils.getJsonObject for the url. For each item whose snippet
 * holds a topLevelComment, it adds a flat CommentData with the display text, author name and
 * profile image to the activity's list. No ids or parents are read. VideoCommentsViewRefresher is
 * posted to the UI thread afterwards.
 */
package app.news.comments;

import app.util.CardUtils;

import com.valbebex.songdownloader.allvideodownloader.Downloader_All_News.News_comments.NewsCommentsActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoCommentsLoader implements Runnable {
    public final NewsCommentsActivity activity;
    public final String url;
    public VideoCommentsLoader(NewsCommentsActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void run() {
        try {
            JSONArray items;
            JSONObject result = CardUtils.getJsonObject(url);
            items = result.getJSONArray("items");
            for (int i = 0; i < items.length(); i++) {
                JSONObject snippet;
                JSONObject object = items.getJSONObject(i);
                // Items without topLevelComment are skipped. An item missing snippet altogether
                // throws and ends the loop, but comments already added are kept.
                if (object.getJSONObject("snippet").has("topLevelComment")) {
                    JSONObject topLevelComment;
                    topLevelComment = object.getJSONObject("snippet").getJSONObject("topLevelComment");
                    snippet = topLevelComment.getJSONObject("snippet");
                    CommentData comment = new CommentData();
                    comment.text = snippet.getString("textDisplay");
                    comment.username = snippet.getString("authorDisplayName");
                    comment.avatarUrl = snippet.getString("authorProfileImageUrl");
                    // Appended without clearing, so comments already in the activity's list stay.
                    activity.comments.add(comment);
                }
            }
        } catch (NullPointerException
                | JSONException e) {
            e.printStackTrace();
        }

        activity.runOnUiThread(new VideoCommentsViewRefresher(this));
    }
}

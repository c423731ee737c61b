/*
 * Fetches a comment array through CardUtils.getJsonArray for the url and turns each object into
 * CommentData with rendered text, author name and avatar link. Comments with parent 0 go onto the
 * activity's comment list, and all others are passed to addSubComments.
 * RenderedCommentsViewRefresher is then posted to the UI thread.
 */
package app.news.comments;

import app.util.CardUtils;

import com.valbebex.songdownloader.allvideodownloader.Downloader_All_News.News_comments.NewsCommentsActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RenderedCommentsLoader implements Runnable {
    public final NewsCommentsActivity activity;
    public final String url;
    public RenderedCommentsLoader(NewsCommentsActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void run() {
        try {
            JSONArray array = CardUtils.getJsonArray(url);
            ArrayList<CommentData> subComments = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                CommentData comment = new CommentData();
                comment.text = object.getJSONObject("content").getString("rendered").trim()
                        .replace("<p>", "").replace("</p>", "");
                comment.username = object.getString("author_name");
                comment.id = object.getInt("id");
                // Only the avatar stored under the key 96 is taken. An object without
                // author_avatar_urls throws and stops the loop, so later comments are never read.
                comment.avatarUrl = object.getJSONObject("author_avatar_urls").getString("96");
                comment.parentId = object.getInt("parent");
                comment.depth = 0;
                if (comment.parentId == 0) {
                    activity.comments.add(comment);
                } else {
                    subComments.add(comment);
                }
            }
            activity.addSubComments(subComments);
        } catch (NullPointerException
                | JSONException e) {
            e.printStackTrace();
        }

        // Posted even after a failure, so the list still refreshes with whatever was parsed.
        activity.runOnUiThread(new RenderedCommentsViewRefresher(this));
    }
}

/*
 * Loads the comments array from the JSON object that CardUtils.getJsonObject returns for the url.
 * Each entry's content, author login, avatar and upper-case ID are mapped into CommentData.
 * Top-level comments go onto the activity's list and replies go to addSubComments.
 * ThreadedCommentsViewRefresher is posted to the UI thread afterwards, even when parsing fails.
 */
package app.news.comments;

import app.util.CardUtils;

import com.valbebex.songdownloader.allvideodownloader.Downloader_All_News.News_comments.NewsCommentsActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ThreadedCommentsLoader implements Runnable {
    public final NewsCommentsActivity activity;
    public final String url;
    public ThreadedCommentsLoader(NewsCommentsActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void run() {
        try {
            JSONArray items;
            JSONObject aComment;
            items = CardUtils.getJsonObject(url).getJSONArray("comments");
            ArrayList<CommentData> subComments = new ArrayList<>();
            for (int i = 0; i < items.length(); i++) {
                aComment = items.getJSONObject(i);
                CommentData comment = new CommentData();
                comment.text = aComment.getString("content").trim()
                        .replace("<p>", "").replace("</p>", "");
                comment.username = aComment.getJSONObject("author").getString("login");
                comment.avatarUrl = aComment.getJSONObject("author").getString("avatar_URL");
                comment.id = aComment.getInt("ID");
                
                // optJSONObject returns null when parent is absent or is not an object, as with
                // "parent": false, and that makes the comment top-level. By contrast, "parent":
                // {"ID": 42} gives a parentId of 42 and sends the comment to subComments.
                JSONObject parent = aComment.optJSONObject("parent");
                if (parent != null) {
                    comment.parentId = parent.getInt("ID");
                } else {
                    comment.parentId = 0;
                }

                comment.depth = 0;
                if (comment.parentId == 0) {
                    activity.comments.add(comment);
                } else {
                    subComments.add(comment);
                }
            }
            // Reached only when the whole array parsed; an exception skips this call.
            activity.addSubComments(subComments);
        } catch (NullPointerException
                | JSONException e) {
            e.printStackTrace();
        }

        activity.runOnUiThread(new ThreadedCommentsViewRefresher(this));
    }
}

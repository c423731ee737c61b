package app.news.comments;

import com.valbebex.songdownloader.allvideodownloader.Downloader_All_News.News_comments.NewsCommentsActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses a JSON array string of comments with content, name, id and parent. Replies are split from
 * top-level comments.
 */
public class ContentCommentsLoader implements Runnable{
    public final NewsCommentsActivity activity;
    public final String json;
    public ContentCommentsLoader(NewsCommentsActivity activity, String json) {
        this.activity = activity;
        this.json = json;
    }
    @Override
    public void run() {
        try {
            JSONObject aComment;
            JSONArray jsonArray = new JSONArray(json);
            ArrayList<CommentData> subComments = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                aComment = jsonArray.getJSONObject(i);
                CommentData comment = new CommentData();
                // Trim runs before the paragraph tags are removed. For example, "  <p>Hi</p>\n"
                // becomes "Hi".
                comment.text = aComment.getString("content").trim()
                        .replace("<p>", "").replace("</p>", "");
                comment.username = aComment.getString("name");
                comment.id = aComment.getInt("id");
                comment.parentId = aComment.getInt("parent");
                comment.depth = 0;
                // Parent 0 marks a top-level comment, which goes straight into the shown list.
                if (comment.parentId == 0) {
                    activity.comments.add(comment);
                } else {
                    subComments.add(comment);
                }
            }
            // Replies are handed over only after the loop, so every top-level comment is already
            // in the list, whatever the array order.
            activity.addSubComments(subComments);
        } catch (NullPointerException
                | JSONException e) {
            e.printStackTrace();
        }

        activity.runOnUiThread(new ContentCommentsViewRefresher(this));
    }
}

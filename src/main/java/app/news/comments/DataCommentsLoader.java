/*
 * Parses a JSON object whose data array holds comments with only text and username, and rebuilds
 * the activity's comment list from it. CommentsViewRefresher is then posted to the UI thread.
 */
package app.news.comments;

import com.valbebex.songdownloader.allvideodownloader.Downloader_All_News.News_comments.NewsCommentsActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataCommentsLoader implements Runnable {
    public final NewsCommentsActivity activity;
    public final String json;
    public DataCommentsLoader(NewsCommentsActivity activity, String json) {
        this.activity = activity;
        this.json = json;
    }

    @Override
    public void run() {
        try {
            // The list is emptied before parsing, so a malformed string leaves it empty or holding
            // only the entries read before the error.
            activity.comments.clear();

            JSONArray jsonArray;
            JSONObject answer = new JSONObject(json);
            jsonArray = answer.getJSONArray("data");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                CommentData comment = new CommentData();
                comment.text = object.getString("text");
                // No id, parent or avatar is read, so every comment stays flat at depth 0 with no
                // avatar.
                comment.username = object.getString("username");
                activity.comments.add(comment);
            }

        } catch (NullPointerException
                | JSONException e) {
            e.printStackTrace();
        }

        activity.runOnUiThread(new CommentsViewRefresher(this));
    }
}

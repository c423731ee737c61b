/*
 * Reads the news config JSON and copies each entry's "name" and "time" into Activity_News fields
 * and its newsStorage preferences, mirroring the MainActivity config listener. onFragmentsCleared
 * runs first, so it happens even when the payload is rejected or fails to parse.
 */
package app.download.listeners;

import com.android.volley.Response;
import com.valbebex.songdownloader.allvideodownloader.Download_Activity.Activity_News;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsConfigResponseListener implements Response.Listener<JSONObject> {
    public final Activity_News newsActivity;

    public NewsConfigResponseListener(Activity_News newsActivity) {
        this.newsActivity = newsActivity;
    }

    @Override
    public void onResponse(JSONObject jsonObject) {
        System.out.println("response" + jsonObject.toString());
        newsActivity.onFragmentsCleared();
        try {
            // Only a "success" of 1 is stored. A missing or non-numeric value throws
            // JSONException, which is printed and ends parsing, while entries already handled stay
            // saved.
            if (jsonObject.getInt("success") == 1) {
                newsActivity.jsonArray = jsonObject.getJSONArray("jdoe");
                // Later entries overwrite earlier ones, so after entries A and B the fields and
                // keys hold B's values.
                for (int i = 0; i < newsActivity.jsonArray.length(); i++) {
                    JSONObject jobject = newsActivity.jsonArray.getJSONObject(i);
                    newsActivity.adName = jobject.getString("name");
                    newsActivity.adTime = jobject.getInt("time");
                    System.out.println("admobfb" + newsActivity.adName);
                    Activity_News.newsStorage.editor.putString("name", newsActivity.adName);
                    Activity_News.newsStorage.editor.commit();
                    if (String.valueOf(newsActivity.adTime).equals("")) {
                        Activity_News.newsStorage.editor.putString("time", String.valueOf(1));
                        Activity_News.newsStorage.editor.commit();
                    } else {
                        // The integer time is saved as a string, e.g. 10 as "10".
                        Activity_News.newsStorage.editor.putString("time", String.valueOf(newsActivity.adTime));
                        Activity_News.newsStorage.editor.commit();
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

/*
 * Reads the config JSON returned to MainActivity and copies each entry's "name" and "time" into
 * the activity's fields and its shared preferences. The progress indicator is hidden before
 * parsing, so it goes away whether or not the payload is usable.
 */
package app.download.listeners;

import com.android.volley.Response;
import com.valbebex.songdownloader.allvideodownloader.Download_Activity.MainActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class AdConfigResponseListener implements Response.Listener<JSONObject> {
    public final MainActivity activity;

    public AdConfigResponseListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject jsonObject) {
        System.out.println("response" + jsonObject.toString());
        activity.hideProgress();
        try {
            // Only a "success" value of 1 leads to storage; a missing key throws JSONException,
            // which is caught below and printed.
            if (jsonObject.getInt("success") == 1) {
                activity.jsonArray = jsonObject.getJSONArray("jdoe");
                // Each entry overwrites the same fields and preference keys, so with entries A
                // then B, B's name and time are what remain.
                for (int i = 0; i < activity.jsonArray.length(); i++) {
                    JSONObject jobject = activity.jsonArray.getJSONObject(i);
                    activity.adName = jobject.getString("name");
                    activity.adTime = jobject.getInt("time");
                    System.out.println("admobfb" + activity.adName);
                    MainActivity.prefs.editor.putString("name", activity.adName);
                    MainActivity.prefs.editor.commit();
                    if (String.valueOf(activity.adTime).equals("")) {
                        MainActivity.prefs.editor.putString("time", String.valueOf(1));
                        MainActivity.prefs.editor.commit();
                    } else {
                        // The time is stored as text, so 5 becomes "5".
                        MainActivity.prefs.editor.putString("time", String.valueOf(activity.adTime));
                        MainActivity.prefs.editor.commit();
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

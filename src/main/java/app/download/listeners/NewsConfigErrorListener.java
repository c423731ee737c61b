/*
 * Handles a failed news config request by logging the message through VolleyLog and standard
 * output. It then calls the news activity's onFragmentsCleared, the same call the success listener
 * makes before parsing.
 */
package app.download.listeners;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.valbebex.songdownloader.allvideodownloader.Download_Activity.Activity_News;

public class NewsConfigErrorListener implements Response.ErrorListener {
    public final Activity_News newsActivity;

    public NewsConfigErrorListener(Activity_News newsActivity) {
        this.newsActivity = newsActivity;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        VolleyLog.d("Activity_News", "Error: " + volleyError.getMessage());
        System.out.println("error" + volleyError.getMessage());
        newsActivity.onFragmentsCleared();
    }
}

/*
 * Handles a failed config request for MainActivity by printing the Volley error message and hiding
 * the progress indicator, so the screen does not keep showing it after the failure.
 */
package app.download.listeners;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.valbebex.songdownloader.allvideodownloader.Download_Activity.MainActivity;

public class AdConfigErrorListener implements Response.ErrorListener {
    public final MainActivity activity;

    public AdConfigErrorListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        System.out.println("error" + volleyError.getMessage());
        activity.hideProgress();
    }
}

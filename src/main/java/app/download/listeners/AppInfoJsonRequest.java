package app.download.listeners;

import android.net.Uri;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.valbebex.songdownloader.allvideodownloader.Download_Activity.MainActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Config request that sends a JSON content type header and this app's package name in lower case
 * as the query parameter "name", e.g. "?name=com.example.app".
 */
public class AppInfoJsonRequest extends JsonObjectRequest {
    public final MainActivity activity;

    public AppInfoJsonRequest(MainActivity activity, int method, String url, JSONObject jsonRequest, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, url, jsonRequest, listener, errorListener);
        this.activity = activity;
    }

    @Override
    public Map<String, String> getHeaders() {
        HashMap<String, String> headers = new HashMap<String, String>();
        headers.put("Content-Type", "application/json");
        return headers;
    }

    @Override
    public Map<String, String> getParams() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("name", activity.getApplicationContext().getPackageName().toString().toLowerCase());
        return params;
    }

    /** Volley leaves a JSON request's params unsent, so they go in the query. */
    @Override
    public String getUrl() {
        return Uri.parse(super.getUrl()).buildUpon().appendQueryParameter("name", getParams().get("name")).build().toString();
    }
}

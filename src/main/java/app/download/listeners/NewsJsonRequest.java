package app.download.listeners;

import android.net.Uri;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.valbebex.songdownloader.allvideodownloader.Download_Activity.Activity_News;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Request for the news screen. Like the main config request, it sends a JSON content type header
 * and the lower-cased package name as the query parameter "name".
 */
public class NewsJsonRequest extends JsonObjectRequest {
    public final Activity_News activity;

    public NewsJsonRequest(Activity_News activity, int method, String url, JSONObject jsonRequest, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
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

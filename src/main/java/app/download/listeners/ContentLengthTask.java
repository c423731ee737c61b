/*
 * Looks up the size of a remote file on a background thread and shows it in a list row's size view
 * on the UI thread, formatted by the adapter's formatSize.
 */
package app.download.listeners;

import android.app.Activity;
import android.os.AsyncTask;
import android.widget.TextView;

import com.valbebex.songdownloader.allvideodownloader.Download_Activity.MainActivity;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

public class ContentLengthTask extends AsyncTask<Void, Void, Long> {
    public final MainActivity.VideoListAdapter owner;
    public final Activity activity;
    public final TextView sizeView;
    public final String url;



    public ContentLengthTask(MainActivity.VideoListAdapter videoListAdapter, String url, Activity activity, TextView sizeView) {
        this.owner = videoListAdapter;
        this.url = url;
        this.activity = activity;
        this.sizeView = sizeView;
    }

    @Override
    public Long doInBackground(Void... voids) {
        // Stays 0 when opening the URL or reading the header throws, and onPostExecute then leaves
        // the view's text as it was.
        Long result = 0L;
        try {
            URL website = new URL(url);
            URLConnection connection = website.openConnection();
            // getContentLength returns an int, which is widened here to the long the task reports.
            result = (long) connection.getContentLength();
            // Only the length header is used, so an HTTP connection is closed right after reading
            // it.
            if (connection instanceof HttpURLConnection) {
                ((HttpURLConnection) connection).disconnect();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    @Override
    public void onPostExecute(Long value) {
        super.onPostExecute(value);
        if (value != 0) {
            String formateedSize = owner.formatSize(value, activity);
            sizeView.setText(formateedSize);
        }

    }
}

/*
 * Receives the outcome of a format parse: either an error message or a non-empty list of parsed
 * video items.
 */
package app.download.callback;

import com.valbebex.songdownloader.allvideodownloader.Download_Activity.MainActivity;

import java.util.ArrayList;

public interface FormatParseCallback {
    void onError(String error);

    void onFormatsParsed(ArrayList<MainActivity.VideoItem> formats);
}

/*
 * Fetches a page with jsoup off the UI thread and turns each row of its formats table into a
 * MainActivity.VideoItem. Each item carries the row's link, format label, quality and a title. The
 * result goes to listener on the UI thread in onPostExecute: onFormatsParsed for a non-empty list,
 * onError with "no data" otherwise. Any failure makes doInBackground return null, from a rejected
 * URL to a missing anchor or empty cell list in one row. So one bad row discards every row.
 */
package app.download.parse;

import android.os.AsyncTask;

import app.download.callback.FormatParseCallback;

import com.valbebex.songdownloader.allvideodownloader.Download_Activity.MainActivity;

import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;

public class FormatParseTask extends AsyncTask<String, Integer, ArrayList<MainActivity.VideoItem>> {
    /**
     * Read only in onPostExecute, so it must be set before the task finishes; when it is null the
     * result is dropped without notice.
     */
    public FormatParseCallback listener;

    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected ArrayList<MainActivity.VideoItem> doInBackground(String... urls) {
        Connection connection;
        Element document;
        ArrayList arrayList = new ArrayList();
        try {
            // Only urls[0] is read. A URL that jsoup rejects ends the task with null, which is
            // reported as an error.
            connection = Jsoup.connect(urls[0]);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        try {
            document = connection.get();
            // Takes every row of the first formats-table body. If that table or body is absent,
            // first() gives null and the thrown exception discards the whole parse.
            ArrayList rows = document.select("table.formats-table").first().select("tbody").first().getElementsByTag("tr");
            for (int i = 0; i < rows.size(); i++) {
                Element rowElement = (Element) rows.get(i);
                Element row = rowElement.getElementsByTag("tr").first();
                String href = row.select("td").last().getElementsByTag("a").first().attr("href");
                String dataHref = row.select("td").last().getElementsByTag("a").first().attr("data-href");
                String format = row.select("td").first().text();
                // next() shifts each cell to its following sibling, so the first cell (the format)
                // is skipped. Of the rest, only cells with text are kept, and the first of those
                // becomes the quality.
                ArrayList cells = row.select("td").next();
                ArrayList cellTexts = new ArrayList(cells.size());
                Iterator it = cells.iterator();
                while (it.hasNext()) {
                    Element cell = (Element) it.next();
                    if (cell.hasText()) {
                        cellTexts.add(cell.text());
                    }
                }
                String quality = (String) cellTexts.get(0);
                String summary = format + " - " + document.select("td#format-id-size-" + format.substring(0, format.length() - 1)).text() + " - " + href;
                // falls back to the current time when the link has no .mp4 file name
                String title = new SimpleDateFormat("dd-MM-yyyy HH-mm-ss").format(System.currentTimeMillis());
                try {
                    // Takes the text between the last slash and the last .mp4; for example,
                    // "/v/clip.mp4" gives "clip". Without .mp4 the end index is -1, substring
                    // throws, and the timestamp title stays.
                    title = dataHref.substring(dataHref.lastIndexOf("/") + 1, dataHref.lastIndexOf(".mp4"));
                } catch (Exception titleError) {
                    titleError.printStackTrace();
                }
                arrayList.add(new MainActivity.VideoItem(href, format, quality, title));
            }
            return arrayList;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(ArrayList<MainActivity.VideoItem> result) {
        super.onPostExecute(result);
        if (this.listener != null) {
            // A null result from any failure and an empty table are both reported as "no data".
            if (result == null || result.size() == 0) {
                this.listener.onError("no data");
            } else {
                this.listener.onFormatsParsed(result);
            }
        }
    }
}

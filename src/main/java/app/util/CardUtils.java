/*
 * Static helpers shared by the list screens. getJsonArray and getJsonObject build on
 * getDataFromUrl, which builds on read. A failed fetch gives an empty string, which the JSON
 * parsers reject, so their callers see null in either case. The other helpers map a card index to
 * a background colour, format counts, check connectivity, show toasts and colour the status bar.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.widget.Toast;

import com.valbebex.songdownloader.allvideodownloader.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;

/**
 * Shared helpers of the cards, posts and comments screens: fetching and reading JSON, network state,
 * card colours, counts and messages.
 */
public class CardUtils {
    private static final int[] CARD_BACKGROUNDS = {R.color.card_background_1, R.color.card_background_2,
            R.color.card_background_3, R.color.card_background_4, R.color.card_background_5};

    /** The background of the card at index 1 to 5. */
    public static int getCardBackground(int index) {
        // Example: index 1 gives the first colour, 5 the fifth, and 6 wraps back to the first;
        // index 0 or below gives a negative remainder and an ArrayIndexOutOfBoundsException.
        return CARD_BACKGROUNDS[(index - 1) % CARD_BACKGROUNDS.length];
    }

    /** The body of url, or an empty string when it can't be fetched. */
    public static String getDataFromUrl(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try {
                // The body is read to its end before disconnect runs in finally. An HTTP error
                // status makes getInputStream throw an IOException, which the catch below turns
                // into an empty string.
                return read(connection.getInputStream());
            } finally {
                connection.disconnect();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    /** The asset file name as text, or null when there is none. */
    public static String readLocal(Context context, String name) {
        try {
            return read(context.getAssets().open(name));
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** The stream's text (UTF-8); closes the stream. */
    public static String read(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            // The bytes are gathered first and decoded once, so a multi-byte character split
            // across two buffer reads still decodes correctly.
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }

    public static boolean isOnline(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager and no active network both count as offline.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** A count as shown on a chip: 950, 1.2K, 3.4M. */
    public static String formatCount(double count) {
        // Example: 950 gives "950", 1234 gives "1.2K" and 3400000 gives "3.4M". 999999 gives
        // "1000.0K", because the switch to M comes only at a million. Locale.US keeps the decimal
        // mark a dot.
        if (count < 1000) {
            return String.valueOf((long) count);
        }
        if (count < 1000000) {
            return String.format(Locale.US, "%.1fK", count / 1000);
        }
        return String.format(Locale.US, "%.1fM", count / 1000000);
    }

    public static void showMessage(Activity activity, String message) {
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
    }

    /** The JSON array at url, or null when it can't be fetched or read. */
    public static JSONArray getJsonArray(String url) {
        try {
            // The empty body of a failed fetch fails here too, as a JSONException, and yields
            // null.
            return new JSONArray(getDataFromUrl(url));
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** The JSON object at url, or null when it can't be fetched or read. */
    public static JSONObject getJsonObject(String url) {
        try {
            return new JSONObject(getDataFromUrl(url));
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** A config that failed to load is reported only when the device is online. */
    public static boolean shouldShowConfigError(Activity activity) {
        return isOnline(activity);
    }

    /** Colours the status bar. */
    public static void applyThemeColor(Activity activity, int color) {
        // setStatusBarColor exists only from API 21, so older devices keep their default bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setStatusBarColor(color);
        }
    }
}

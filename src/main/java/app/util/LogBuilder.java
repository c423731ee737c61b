package app.util;

import android.util.Log;

/**
 * Builds the app's debug messages: create(text) starts a message that callers append values to,
 * log(text, value) writes a message with one value to the log.
 */
public class LogBuilder {
    private static final String TAG = "LogBuilder";

    public static StringBuilder create(String text) {
        return new StringBuilder(text);
    }

    public static String log(String text, int value) {
        String message = create(text).append(value).toString();
        Log.d(TAG, message);
        return message;
    }
}

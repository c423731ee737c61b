/*
 * Joins text and value into one message, writes it to the debug log under a fixed tag and returns
 * it.
 */
package app.util;

import android.util.Log;

/**
 * Builds the app's debug messages: log(text, value) writes a message with one value to the log.
 */
public class LogBuilder {
    private static final String TAG = "LogBuilder";

    public static String log(String text, int value) {
        String message = text + value;
        Log.d(TAG, message);
        return message;
    }
}

/*
 * Wraps one private preferences file named after the package. Its single editor is shared, so
 * writers must call apply or commit. getValue returns an empty string for a key that was never
 * set.
 */
package app.menu;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's string settings (ad name and time, last ad date): getValue reads one, editor writes.
 */
public class PrefsHelper {
    public final SharedPreferences prefs;
    public final SharedPreferences.Editor editor;

    public PrefsHelper(Context context) {
        prefs = context.getSharedPreferences(context.getPackageName() + "_settings", Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    public String getValue(String key) {
        return prefs.getString(key, "");
    }
}

/*
 * Shares a store link to this app as plain text through an ACTION_SEND intent when the preference
 * is tapped.
 */
package app.download.listeners;

import android.content.Intent;
import android.preference.Preference;

import com.valbebex.songdownloader.allvideodownloader.Download_Activity.Activity_Setting;

public class ShareAppPreferenceListener implements Preference.OnPreferenceClickListener {
    public final Activity_Setting.SettingsFragment fragment;

    public ShareAppPreferenceListener(Activity_Setting.SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        // The link ends with the package name, so "com.example.app" gives
        // "...details?id=com.example.app".
        shareIntent.putExtra(Intent.EXTRA_TEXT, "Hey check out my app at: https://play.google.com/store/apps/details?id=" + fragment.getActivity().getPackageName());
        shareIntent.setType("text/plain");
        fragment.startActivity(shareIntent);
        // True tells the preference framework the click was handled.
        return true;
    }
}

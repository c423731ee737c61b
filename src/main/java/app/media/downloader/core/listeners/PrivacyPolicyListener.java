/*
 * Settings preference click handler that starts a view intent for a fixed web address from the
 * settings fragment.
 */
package app.media.downloader.core.listeners;

import android.content.Intent;
import android.net.Uri;
import android.preference.Preference;

import com.valbebex.songdownloader.allvideodownloader.Download_Activity.Activity_Setting;

/**
 * Opens the privacy policy page in the browser, the same page as the drawer's privacy item.
 */
public class PrivacyPolicyListener implements Preference.OnPreferenceClickListener {
    public final Activity_Setting.SettingsFragment fragment;

    public PrivacyPolicyListener(Activity_Setting.SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("http://www.google.com"));
        fragment.startActivity(intent);
        // Returning true tells the preference framework the click was handled.
        return true;
    }
}

/*
 * Static helpers for activities: applying the one app theme, reading the primary dark colour and
 * the light-status-bar flag of the theme, and copying or moving a file. None of them keeps state.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.content.ContextCompat;

import com.valbebex.songdownloader.allvideodownloader.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Theme set-up, theme colours and file copies for the save actions.
 */
public class AppHelper {

    /** Sets the app theme on an activity, before its setContentView. */
    public static void applyTheme(Activity activity) {
        activity.setTheme(R.style.AppTheme);
    }

    /** The primary dark colour. */
    public static int getPrimaryDarkColor(Context context) {
        return ContextCompat.getColor(context, R.color.colorPrimaryDark);
    }

    /** Whether the activity's theme asks for a light status bar. */
    public static boolean isLightStatusBar(Activity activity) {
        // The attribute is read from the activity's current theme, so applyTheme must run first
        // for the app theme's value to count. recycle returns the TypedArray to its pool, so the
        // value is taken out before that call.
        TypedArray values = activity.getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowLightStatusBar});
        boolean light = values.getBoolean(0, false);
        values.recycle();
        return light;
    }

    /** Copies source to the path target; with move the source is deleted afterwards. */
    public static void copyFile(boolean move, File source, String target, Context context) throws IOException {
        File targetFile = new File(target);
        // mkdirs creates any missing folders of the target path; a target with no parent folder
        // makes getParentFile return null and this line throws.
        targetFile.getParentFile().mkdirs();
        InputStream in = new FileInputStream(source);
        try {
            OutputStream out = new FileOutputStream(targetFile);
            try {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
        // The source is deleted only after both streams have closed without an exception, so a
        // copy that fails leaves the source in place.
        if (move) {
            source.delete();
        }
    }
}

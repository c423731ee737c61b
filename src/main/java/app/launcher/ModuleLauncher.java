/*
 * Opens a target described by a two-element string array, where element 0 is a URL, package name
 * or class name and element 1 picks how to open it. URLs open through a view intent, and URLs
 * containing m3u8 go to a fixed video player package when it is installed. App targets use the
 * package's launch intent, activity targets start the named class, and fragment targets are handed
 * to News_HolderActivity. Whenever no start succeeded, including for an unknown type, a long
 * failure toast is shown.
 */
package app.launcher;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.valbebex.songdownloader.allvideodownloader.Downloader_All_News.News_HolderActivity;
import com.valbebex.songdownloader.allvideodownloader.R;

public class ModuleLauncher extends Fragment {
    public static String APP_TYPE = "app";
    public static String FRAGMENT_TYPE = "fragment";
    public static String ACTIVITY_TYPE = "activity";
    public static String URL_TYPE = "url";

    /**
     * The type is matched with equals against the four constants, so case matters; the array must
     * hold at least two elements.
     */
    public static void open(Activity context, String[] module) {
        // Set only after a startActivity call returns without throwing; it alone decides whether
        // the failure toast appears.
        boolean performed = false;
        System.out.println("Dev_performintent"+module[1]);

        if (module[1].equals(URL_TYPE)) {

            String url = module[0];
            if(! url.toLowerCase().contains("m3u8")) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    System.out.println("Dev_openurl"+url);
                    context.startActivity(intent);
                    performed = true;
                } catch (ActivityNotFoundException exception) {
                    exception.printStackTrace();
                }
            }else {
                // HLS streams go to MX Player when it is installed
                System.out.println("Dev_mx_m3u8");
                String playerPackage = "com.mxtech.videoplayer.ad";
                // This launch intent only tests whether the player is installed; the intent
                // actually started is a separate view intent pinned to that package.
                Intent playerLaunchIntent = context.getPackageManager().getLaunchIntentForPackage(playerPackage);
                if (playerLaunchIntent != null){
                    try {
                        Intent playerIntent = new Intent(Intent.ACTION_VIEW);
                        playerIntent.setPackage(playerPackage);
                        Uri uri = Uri.parse(url);
                        playerIntent.setDataAndType(uri,"video/*");
                        System.out.println("Dev_mx_intent_null");
                        context.startActivity(playerIntent);
                        performed = true;
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }else {
                    // Without the player, the stream URL falls back to the same generic view
                    // intent used for other URLs.
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        System.out.println("Dev_openurlnew"+url);
                        context.startActivity(intent);
                        performed = true;
                    } catch (ActivityNotFoundException exception) {
                        exception.printStackTrace();
                    }
                }

            }
        } else if (module[1].equals(APP_TYPE)) {
            String packageName = module[0];
            Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);

            // A package with no launch intent, such as one not installed, leaves performed false.
            if (launchIntent != null) {
                launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                context.startActivity(launchIntent);
                performed = true;
            }
        } else if (module[1].equals(ACTIVITY_TYPE)) {
            String className = module[0];
            try {
                // className must be a fully qualified class name for Class.forName.
                context.startActivity(new Intent(context, Class.forName(className)));
                performed = true;
            } catch (ClassNotFoundException exception) {
                exception.printStackTrace();
            }
        } else if (module[1].equals(FRAGMENT_TYPE)) {
            String className = module[0];
            try {
                // The fragment class opens with an empty argument array.
                News_HolderActivity.launch(context, (Class) Class.forName(className), new String[0]);
                performed = true;
            } catch (ClassNotFoundException exception) {
                exception.printStackTrace();
            }
        }

        // Reached on every path where no start succeeded, including an unmatched type.
        if (!performed) {
            Toast.makeText(context, context.getResources().getString(R.string.intent_failed), Toast.LENGTH_LONG).show();
        }
    }
}

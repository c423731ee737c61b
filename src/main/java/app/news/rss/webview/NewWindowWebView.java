/*
 * A web view whose client catches the address it is asked to load and hands it to the holder
 * activity's openUrl. The client returns true, so this view itself loads nothing.
 */
package app.news.rss.webview;

import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.valbebex.songdownloader.allvideodownloader.Downloader_All_News.News_HolderActivity;

/**
 * The web view handed to a page that opens a new window. It shows nothing itself: the address the
 * window goes to opens in a new holder screen.
 */
public class NewWindowWebView extends WebView {

    public NewWindowWebView(Context context) {
        super(context);
        setWebViewClient(new NewWindowClient());
    }

    public static class NewWindowClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            News_HolderActivity.openUrl(view.getContext(), url, false, false, null);
            return true;
        }
    }
}

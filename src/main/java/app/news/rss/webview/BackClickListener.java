/*
 * Steps the host's web view back one history entry on tap; with no earlier entry the tap does
 * nothing.
 */
package app.news.rss.webview;

import android.view.View;

public class BackClickListener implements View.OnClickListener {

    public final BrowserHost host;

    public BackClickListener(BrowserHost browserHost) {
        this.host = browserHost;
    }

    @Override
    public void onClick(View v) {
        if (this.host.webView.canGoBack()) {
            this.host.webView.goBack();
        }
    }

}

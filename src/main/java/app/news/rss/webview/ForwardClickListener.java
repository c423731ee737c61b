/*
 * Steps the host's web view forward one history entry on tap; when no later entry exists the tap
 * does nothing.
 */
package app.news.rss.webview;

import android.view.View;

public class ForwardClickListener implements View.OnClickListener {

    public final BrowserHost host;

    public ForwardClickListener(BrowserHost browserHost) {
        this.host = browserHost;
    }

    @Override
    public void onClick(View v) {
        if (this.host.webView.canGoForward()) {
            this.host.webView.goForward();
        }
    }

}

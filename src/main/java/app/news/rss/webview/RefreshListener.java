/*
 * Reloads the host's web view on a swipe-to-refresh gesture; BrowserWebViewClient.onPageFinished
 * later stops the spinner.
 */
package app.news.rss.webview;

import android.support.v4.widget.SwipeRefreshLayout;

public class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    public final BrowserHost host;

    public RefreshListener(BrowserHost browserHost) {
        this.host = browserHost;
    }

    @Override
    public void onRefresh() {
        this.host.webView.reload();
    }

}

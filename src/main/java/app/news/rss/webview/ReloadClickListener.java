/*
 * Reloads the host's web view on tap.
 */
package app.news.rss.webview;

import android.view.View;

public class ReloadClickListener implements View.OnClickListener {

    public final BrowserHost host;

    public ReloadClickListener(BrowserHost browserHost) {
        this.host = browserHost;
    }

    @Override
    public void onClick(View v) {
        // Opening and closing the document blanks the shown page before the reload starts.
        this.host.webView.loadUrl("javascript:document.open();document.close();");
        this.host.webView.reload();
    }

}

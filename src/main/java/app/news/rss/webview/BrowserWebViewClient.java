/*
 * Routes a browser web view's navigation and page events. Some links leave the view for other
 * apps, an SSL error asks the user whether to continue, and a finished load stops the host's
 * refresh spinner. Both URL-override callbacks funnel into handleExternalUrl, and the SSL prompt
 * hands the handler to SslProceedListener or SslCancelListener.
 */
package app.news.rss.webview;

import android.annotation.TargetApi;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.support.v7.app.AlertDialog;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.valbebex.songdownloader.allvideodownloader.R;

public class BrowserWebViewClient extends WebViewClient {

    public final BrowserHost host;

    public BrowserWebViewClient(BrowserHost browserHost) {
        this.host = browserHost;
    }

    /**
     * Returns true when the URL was sent to another app through an ACTION_VIEW intent, which tells
     * the web view not to load it; false lets the view load it itself.
     */
    public boolean handleExternalUrl(String url) {
        // String.valueOf turns a missing host into the text null, so a host-less URL such as vid:x
        // reaches the later checks instead of throwing.
        if (url.startsWith("market://")
                || url.startsWith("mailto:")
                || String.valueOf(Uri.parse(url).getHost()).contains("play.google")
                || url.startsWith("tel:")
                || url.startsWith("vid:")) {
            host.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            return true;
        }

        return false;
    }

    @Override
    public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(host.activity);
        alertDialogBuilder.setMessage(R.string.notification_error_ssl_cert_invalid);
        alertDialogBuilder.setPositiveButton(R.string.yes, new SslProceedListener(this, handler));
        alertDialogBuilder.setNegativeButton(R.string.cancel, new SslCancelListener(this, handler));
        alertDialogBuilder.setOnCancelListener(new SslCancelListener(this, handler));

        alertDialogBuilder.create().show();
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        host.refreshLayout.setRefreshing(false);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return handleExternalUrl(url);
    }

    @TargetApi(Build.VERSION_CODES.N)
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return handleExternalUrl(request.getUrl().toString());
    }

}

/*
 * Accepts an SSL-error prompt: the positive button tells the handler to proceed, so the page loads
 * despite the certificate error.
 */
package app.news.rss.webview;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

public class SslProceedListener implements DialogInterface.OnClickListener {

    public final SslErrorHandler handler;

    public SslProceedListener(BrowserWebViewClient browserWebViewClient, SslErrorHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        handler.proceed();
    }

}

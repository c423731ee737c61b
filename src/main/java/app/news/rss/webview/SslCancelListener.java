/*
 * Declines an SSL-error prompt: cancelling the handler stops loading the page whose certificate
 * failed, whether the user taps the button or dismisses the dialog.
 */
package app.news.rss.webview;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

public class SslCancelListener implements DialogInterface.OnClickListener, DialogInterface.OnCancelListener {

    public final SslErrorHandler handler;

    public SslCancelListener(BrowserWebViewClient browserWebViewClient, SslErrorHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        handler.cancel();
    }

    /** Back or a tap outside the dialog cancels the load too. */
    @Override
    public void onCancel(DialogInterface dialog) {
        handler.cancel();
    }

}

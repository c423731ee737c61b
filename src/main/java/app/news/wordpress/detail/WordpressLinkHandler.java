/*
 * Decides how links tapped in the detail activity's WebView are opened. Image URLs ending in .png,
 * .jpg or .jpeg go to the attachment viewer. Other http and https links open through
 * News_HolderActivity. Any other scheme is sent to whichever app can handle it.
 */
package app.news.wordpress.detail;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.valbebex.songdownloader.allvideodownloader.Downloader_All_News.News_HolderActivity;
import com.valbebex.songdownloader.allvideodownloader.Downloader_All_News.News_attachmentviewer.News_ui.NewsAttachmentActivity;
import com.valbebex.songdownloader.allvideodownloader.Downloader_All_News.News_providers.news_wordpress.ui.WordpressDetailActivity;

import java.util.List;

import app.media.Attachment;

public class WordpressLinkHandler extends WebViewClient {

	public final WordpressDetailActivity activity;

	public WordpressLinkHandler(WordpressDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {

		if (url != null && (url.endsWith(".png") || url.endsWith(".jpg") || url.endsWith(".jpeg"))) {
			NewsAttachmentActivity.startWithAttachment(activity, Attachment.fromUrl(url));
			return true;
		}

		if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {// links http e https vanno nel nostro browser
			News_HolderActivity.openUrl(activity, url, false, false, null);
			return true;
		}

		//altri link non http vengono lanciati col gestore di default
		Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		PackageManager packageManager = activity.getPackageManager();
		// Starting an intent that no activity can resolve would throw, so the intent is started
		// only when at least one activity matches it.
		List<ResolveInfo> list = packageManager.queryIntentActivities(i, 0);
		if  (list.size() > 0) {
			activity.startActivity(i);
		}
		// Every path returns true, so the WebView never loads a tapped link itself, even when no
		// app can open it.
		return true;
	}

}

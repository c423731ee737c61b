/*
 * Builds a web page screen from its arguments. onCreateView inflates the layout and configures the
 * web view. It wires pull-to-refresh and the back, forward and reload buttons to listeners that
 * hold this fragment, sets the bar's visibility, then loads either a url or inline html. The
 * marker interfaces tell the hosting screens that it handles back, the toolbar and configuration
 * changes itself and needs storage permissions. shouldCloseOnBack and refreshToolbar work on the
 * web view's history and need the view to exist.
 */
package app.news.rss.webview;

import android.Manifest;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import app.markers.BackPressHandler;
import app.markers.PermissionsFragment;
import app.markers.CollapseControllingFragment;
import app.markers.ConfigurationChangeFragment;

import com.valbebex.songdownloader.allvideodownloader.Download_Activity.MainActivity;
import com.valbebex.songdownloader.allvideodownloader.R;

/**
 * The web fragment of the news tabs and the holder screen. The first string under
 * MainActivity.dataKey is the url; "loadwithdata" holds inline html shown instead (the url is then
 * its base), and "hide_navigation" hides the back/forward/reload bar.
 */
public class BrowserHost extends Fragment implements BackPressHandler, CollapseControllingFragment,
        ConfigurationChangeFragment, PermissionsFragment {
    public Activity activity;
    /**
     * These views stay null until onCreateView runs, which is why the toolbar methods check
     * navigation first.
     */
    public WebView webView;
    public SwipeRefreshLayout refreshLayout;
    public View navigation;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.news_fragment_browser, container, false);
        activity = getActivity();
        webView = view.findViewById(R.id.browser_webview);
        refreshLayout = view.findViewById(R.id.browser_refresh);
        navigation = view.findViewById(R.id.browser_navigation);

        // JavaScript and DOM storage are enabled before any page loads, since the settings apply
        // to pages loaded after them.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // Pages that open a new window get a NewWindowWebView from the chrome client.
        webView.getSettings().setSupportMultipleWindows(true);
        // Both clients are set before loading so the first page already goes through them; the
        // chrome client gets the activity captured above.
        webView.setWebViewClient(new BrowserWebViewClient(this));
        webView.setWebChromeClient(new FullscreenChromeClient(activity));
        refreshLayout.setOnRefreshListener(new RefreshListener(this));
        view.findViewById(R.id.browser_back).setOnClickListener(new BackClickListener(this));
        view.findViewById(R.id.browser_forward).setOnClickListener(new ForwardClickListener(this));
        view.findViewById(R.id.browser_reload).setOnClickListener(new ReloadClickListener(this));
        // Called only after navigation has been found; otherwise prepareToolbar would return
        // without touching the bar.
        prepareToolbar();

        // The arguments must hold a string array under MainActivity.dataKey with at least one
        // entry, or this throws.
        String url = getArguments().getStringArray(MainActivity.dataKey)[0];
        String data = getArguments().getString("loadwithdata");
        if (data != null) {
            // The url serves as the base, so relative links and resources in the html resolve
            // against it.
            webView.loadDataWithBaseURL(url, data, "text/html", "UTF-8", null);
        } else {
            webView.loadUrl(url);
        }
        return view;
    }

    /**
     * Shows the back/forward/reload bar unless hide_navigation is set. Before the view exists (the
     * news screen calls it on a fresh instance) there is nothing to set up.
     */
    public void prepareToolbar() {
        if (navigation == null) {
            return;
        }
        boolean hidden = getArguments().getBoolean("hide_navigation", false);
        navigation.setVisibility(hidden ? View.GONE : View.VISIBLE);
    }

    /**
     * Enables back and forward as far as the page history allows.
     */
    public void refreshToolbar() {
        if (navigation == null) {
            return;
        }
        // canGoBack and canGoForward read the current history, so this must run again after each
        // navigation to stay accurate.
        navigation.findViewById(R.id.browser_back).setEnabled(webView.canGoBack());
        navigation.findViewById(R.id.browser_forward).setEnabled(webView.canGoForward());
    }

    /**
     * Back goes back in the page history; true when there is none left, so the screen may close.
     */
    public boolean shouldCloseOnBack() {
        // Example: after opening two pages, the first back returns to the first page and reports
        // false; the next back finds no history and reports true.
        if (webView.canGoBack()) {
            webView.goBack();
            return false;
        }
        return true;
    }

    /**
     * Pages may save what they offer to shared storage, so both storage permissions are asked for
     * before the tab shows.
     */
    public String[] requiredPermissions() {
        return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }
}

/*
 * Turns a submitted search into a video site search in MainActivity's web view, swapping the home
 * layout for the browser, download button and progress bar.
 */
package app.download.listeners;

import android.view.View;
import android.widget.SearchView;

import com.valbebex.songdownloader.allvideodownloader.Download_Activity.MainActivity;

public class SearchQueryListener implements SearchView.OnQueryTextListener {

    public final MainActivity activity;

    public SearchQueryListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {

        activity.homeLayout.setVisibility(View.GONE);
        activity.downloadButton.setVisibility(View.VISIBLE);
        activity.webView.setVisibility(View.VISIBLE);
        activity.progressBar.setVisibility(View.VISIBLE);
        // The query is appended as the last path segment, so "cats" loads ".../search/cats".
        activity.webView.loadUrl("https://www.dailymotion.com/search/" + query);
        // Returning false lets the SearchView run its default action as well.
        return false;


    }

    @Override
    public boolean onQueryTextChange(String s) {
        return false;
    }
}

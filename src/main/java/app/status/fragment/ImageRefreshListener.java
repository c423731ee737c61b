/*
 * Swipe-to-refresh handler: it shows the fragment's loading dialog, then restarts its load task
 * with a fresh adapter.
 */
package app.status.fragment;

import android.support.v4.widget.SwipeRefreshLayout;

public class ImageRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final StatusImageFragment fragment;
    public ImageRefreshListener(StatusImageFragment fragment) { this.fragment = fragment; }
    @Override
    public void onRefresh() {
        StatusImageFragment.showLoading(fragment);
        StatusImageFragment.reloadStatuses(fragment);
    }
}

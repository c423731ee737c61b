/*
 * Swipe-to-refresh handler that calls StatusVideoFragment's static showProgressFor and then
 * reloadVideos for its fragment.
 */
package app.status.fragment;

import android.support.v4.widget.SwipeRefreshLayout;

public class VideoRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final StatusVideoFragment fragment;
    public VideoRefreshListener(StatusVideoFragment fragment) { this.fragment = fragment; }
    @Override
    public void onRefresh() {
        StatusVideoFragment.showProgressFor(fragment);
        StatusVideoFragment.reloadVideos(fragment);
    }
}

/*
 * Permission callback for VideoFragment. On grant it rebuilds the list from the fragment's root
 * view and stops the refresh spinner; status messages do nothing.
 */
package app.download.fragment;

import app.permissions.PermissionCallback;

public class VideoPermissionListener extends PermissionCallback {
  public final VideoFragment fragment;

  public VideoPermissionListener(VideoFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onGranted() {
    VideoFragment.setupViewsOf(fragment, VideoFragment.getRootView(fragment));
    VideoFragment.getRefreshLayout(fragment).setRefreshing(false);
  }

  @Override
  public void onStatus(String message) {

  }
}

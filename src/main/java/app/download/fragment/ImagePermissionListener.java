/*
 * Permission callback for ImageFragment. On grant it rebuilds the grid from the fragment's root
 * view and stops the refresh spinner; status messages are ignored.
 */
package app.download.fragment;

import app.permissions.PermissionCallback;

public class ImagePermissionListener extends PermissionCallback {
  public final ImageFragment fragment;

  public ImagePermissionListener(ImageFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onGranted() {
    ImageFragment.setupViewsOf(fragment, fragment.rootView);
    ImageFragment.getRefreshLayout(fragment).setRefreshing(false);
  }

  @Override
  public void onStatus(String message) {

  }
}

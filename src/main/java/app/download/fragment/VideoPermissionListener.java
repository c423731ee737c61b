package app.download.fragment;

import c.b.a.f_2;

public class VideoPermissionListener extends f_2 {
  public final VideoFragment fragment;

  public VideoPermissionListener(VideoFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void a() {
    fragment.setupViewsOf(fragment, fragment.getRootView(fragment));
    fragment.getRefreshLayout(fragment).setRefreshing(false);
  }

  @Override
  public void a(String message) {

  }
}

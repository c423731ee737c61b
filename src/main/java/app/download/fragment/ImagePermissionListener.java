package app.download.fragment;

import c.b.a.f_2;

public class ImagePermissionListener extends f_2 {
  public final ImageFragment fragment;

  public ImagePermissionListener(ImageFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void a() {
    fragment.setupViewsOf(fragment, fragment.rootView);
    fragment.getRefreshLayout(fragment).setRefreshing(false);
  }

  @Override
  public void a(String message) {

  }
}

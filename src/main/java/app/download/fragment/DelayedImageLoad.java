/*
 * Runnable that asks its ImageFragment to request storage permission when run.
 */
package app.download.fragment;

public class DelayedImageLoad implements Runnable {
  public final ImageFragment fragment;

  public DelayedImageLoad(ImageFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void run() {
    fragment.requestStoragePermission();
  }

}

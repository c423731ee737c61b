/*
 * Runnable that asks its VideoFragment to request storage permission when run.
 */
package app.download.fragment;

public class DelayedVideoLoad implements Runnable {
  public final VideoFragment fragment;

  public DelayedVideoLoad(VideoFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void run() {
    fragment.requestStoragePermission();
  }

}

package app.download.fragment;

import java.util.Comparator;

import app.io.channel.StringHolder;

public class VideoDateComparator implements Comparator {
  public VideoDateComparator(VideoFragment videoFragment) {
  }

  @Override
  public int compare(Object first, Object second) {
    // Sorts descending by dateModified, compared as strings. A null dateModified throws.
    return ((StringHolder) second).dateModified.compareTo(((StringHolder) first).dateModified);
  }
}

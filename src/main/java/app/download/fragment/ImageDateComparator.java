package app.download.fragment;

import java.util.Comparator;

import app.io.channel.StringHolder;

public class ImageDateComparator implements Comparator {
  public ImageDateComparator(ImageFragment imageFragment) {
  }

  @Override
  public int compare(Object obj, Object obj2) {
    // Sorts descending by dateModified, compared as strings. A null dateModified throws.
    return ((StringHolder) obj2).dateModified.compareTo(((StringHolder) obj).dateModified);
  }
}

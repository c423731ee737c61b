package app.download.fragment;

import java.util.Comparator;

import app.io.channel.StringHolder;

public class ImageDateComparator implements Comparator {
  public ImageDateComparator(ImageFragment imageFragment) {
  }

  @Override
  public int compare(Object obj, Object obj2) {
    // Sorts descending by text6, compared as strings. A null text6 throws.
    return ((StringHolder) obj2).text6.compareTo(((StringHolder) obj).text6);
  }
}

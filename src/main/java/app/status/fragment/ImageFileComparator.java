/*
 * Orders File objects by lastModified, newest first; ImageLoadTask sorts the folder listing with
 * it.
 */
package app.status.fragment;

import java.io.File;
import java.util.Comparator;

// newest files first
public class ImageFileComparator implements Comparator {
    public ImageFileComparator(StatusImageFragment.ImageLoadTask imageLoadTask) {
    }

    /**
     * For example, times 2000 and 1000 give -1, so the newer file comes first; equal times give 0.
     */
    public int compare(Object first, Object second) {
        if (((File) first).lastModified() > ((File) second).lastModified()) {
            return -1;
        }
        return ((File) first).lastModified() < ((File) second).lastModified() ? 1 : 0;
    }
}

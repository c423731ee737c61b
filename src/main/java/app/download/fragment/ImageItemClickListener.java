/*
 * Opens the image viewer for a tapped grid cell. It passes the path of the entry at that position
 * in the fragment's current images list under imgposition, with downloadmyimage set to false.
 */
package app.download.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.valbebex.songdownloader.allvideodownloader.Download_Activity.Image_View_Activity;

public class ImageItemClickListener implements AdapterView.OnItemClickListener {
  public final ImageFragment fragment;

  public ImageItemClickListener(ImageFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
    String filePath = fragment.images.get(position).path;
    Intent intent = new Intent(fragment.getActivity(), Image_View_Activity.class);
    intent.putExtra("imgposition", filePath);
    intent.putExtra("downloadmyimage", false);
    // No activity options bundle is passed.
    fragment.startActivity(intent, null);
  }
}

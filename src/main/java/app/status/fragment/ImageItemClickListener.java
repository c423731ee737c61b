/*
 * Handles a tap on a grid cell by opening the image viewer activity for that cell's file.
 */
package app.status.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.valbebex.songdownloader.allvideodownloader.Download_Activity.Image_View_Activity;

public class ImageItemClickListener implements AdapterView.OnItemClickListener {
    public final StatusImageFragment fragment;
    public ImageItemClickListener(StatusImageFragment fragment) { this.fragment = fragment; }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item is the adapter's path string. It and the true flag are the same extras the
        // adapter's view menu action sends.
        String currentPosition = (String) parent.getItemAtPosition(position);

        Intent intent = new Intent(fragment.getActivity(), Image_View_Activity.class);
        intent.putExtra("imgposition", currentPosition);
        intent.putExtra("downloadmyimage", true);
        fragment.getActivity().startActivity(intent);
    }
}

/*
 * Handles a tap on a video grid cell by opening the player activity for that cell's file.
 */
package app.status.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.valbebex.songdownloader.allvideodownloader.Download_Activity.Activity_VideoPlay;

public class VideoItemClickListener implements AdapterView.OnItemClickListener {
    public final StatusVideoFragment fragment;
    public VideoItemClickListener(StatusVideoFragment fragment) { this.fragment = fragment; }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item is the adapter's path string. It and the true flag match the extras sent by the
        // adapter's play menu action.
        String currentPosition = (String) parent.getItemAtPosition(position);

        Intent intent = new Intent(fragment.getActivity(), Activity_VideoPlay.class);
        intent.putExtra("videoposition", currentPosition);
        intent.putExtra("videoboolean", true);
        fragment.getActivity().startActivity(intent);
    }
}

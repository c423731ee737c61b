/*
 * Row click handler that starts the playback activity for the video at its stored position,
 * passing the file path under the "videoposition" extra and false under "videoboolean".
 */
package app.download.adapter;

import android.content.Intent;
import android.view.View;

import com.valbebex.songdownloader.allvideodownloader.Download_Activity.Activity_VideoPlay;

/**
 * A tap on a row plays its video, as the popup's play item does.
 */
public class VideoItemClickListener implements View.OnClickListener {
    public final VideoListAdapter adapter;
    public final int position;

    public VideoItemClickListener(VideoListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(adapter.context, Activity_VideoPlay.class);
        // The position is read at tap time, so the list must still hold an entry there.
        intent.putExtra("videoposition", adapter.videos.get(position).path);
        intent.putExtra("videoboolean", false);
        adapter.context.startActivity(intent);
    }
}

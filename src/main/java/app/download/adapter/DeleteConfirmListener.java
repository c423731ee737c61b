/*
 * Confirm button of the delete dialog: it removes the video from disk, from the MediaStore index
 * and from the adapter's list, then redraws the list and dismisses the dialog.
 */
package app.download.adapter;

import android.content.DialogInterface;
import android.provider.MediaStore;

import java.io.File;

import app.io.channel.StringHolder;

/**
 * Deletes the video file and its MediaStore row, then removes its row from the list.
 */
public class DeleteConfirmListener implements DialogInterface.OnClickListener {
    public final VideoListAdapter adapter;
    public final StringHolder videoInfo;
    public final int index;

    public DeleteConfirmListener(VideoListAdapter adapter, StringHolder videoInfo, int index) {
        this.adapter = adapter;
        this.videoInfo = videoInfo;
        this.index = index;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        new File(videoInfo.path).delete();
        // Deletes every row of the external files table whose _data column equals the path, so
        // media listings stop showing a file that was just removed.
        adapter.context.getContentResolver().delete(MediaStore.Files.getContentUri("external"), "_data=?", new String[]{videoInfo.path});
        // Removes the holder object itself rather than the entry at index.
        adapter.videos.remove(videoInfo);
        adapter.notifyDataSetChanged();
        dialog.dismiss();
    }
}

/*
 * Confirm button of the rename dialog: it builds the new name, renames the file within its own
 * folder and, only when the rename succeeds, points the holder at the new file and redraws the
 * list.
 */
package app.download.adapter;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import java.io.File;

import app.io.channel.StringHolder;

/**
 * Renames the video file to the typed name (keeping its extension) and updates its row.
 */
public class RenameConfirmListener implements View.OnClickListener {
    public final VideoListAdapter adapter;
    public final EditText nameEditText;
    public final StringHolder videoInfo;
    public final String title;

    public RenameConfirmListener(VideoListAdapter adapter, EditText nameEditText, StringHolder videoInfo, String title) {
        this.adapter = adapter;
        this.nameEditText = nameEditText;
        this.videoInfo = videoInfo;
        this.title = title;
    }

    @Override
    public void onClick(View view) {
        // title is the display name without its extension, so the rest of the name is the
        // extension.
        String newName = nameEditText.getText().toString().trim() + videoInfo.displayName.substring(title.length());
        File file = new File(videoInfo.path);
        File renamed = new File(file.getParent(), newName);
        // renameTo reports failure by returning false; the holder then keeps its old path and
        // name, and a toast says so.
        if (file.renameTo(renamed)) {
            videoInfo.path = renamed.getPath();
            videoInfo.thumbnailPath = renamed.getPath();
            videoInfo.displayName = newName;
            adapter.notifyDataSetChanged();
        } else {
            Toast.makeText(adapter.context, "Video Does Not Rename...", Toast.LENGTH_SHORT).show();
        }
        // The dialog closes whether or not the rename worked.
        adapter.dialog.dismiss();
    }
}

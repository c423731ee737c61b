/*
 * Click handler of a row's more button; it passes the clicked view as the menu's anchor and the
 * row position it was built with to the holder.
 */
package app.download.adapter;

import android.view.View;

/**
 * Opens the row's popup menu (play, share, rename, delete, details).
 */
public class MoreButtonClickListener implements View.OnClickListener {
    public final VideoListAdapter adapter;
    public final VideoListAdapter.VideoViewHolder holder;
    public final int position;

    public MoreButtonClickListener(VideoListAdapter adapter, VideoListAdapter.VideoViewHolder holder, int position) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        holder.showPopupMenu(view, position);
    }
}

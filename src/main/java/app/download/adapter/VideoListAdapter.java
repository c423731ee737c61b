/*
 * Binds each StringHolder row of a video list to a RecyclerView item. The item shows a
 * Glide-loaded thumbnail, the display name, a formatted duration and a readable size.
 * onCreateViewHolder inflates the item layout into a VideoViewHolder, and onBindViewHolder fills
 * it and attaches click listeners that carry the row's position. Opening a row's popup menu
 * records that position in selectedPosition. onMenuItemClick then reads it to play, share, show
 * the path of, rename or delete that row's video. The rename and delete dialogs hand the row and
 * this adapter to their listener objects.
 */
package app.download.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.view.ContextThemeWrapper;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.valbebex.songdownloader.allvideodownloader.Download_Activity.Activity_VideoPlay;
import com.valbebex.songdownloader.allvideodownloader.R;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.Locale;

import app.download.fragment.VideoFragment;
import app.io.channel.StringHolder;

/**
 * Lists downloaded videos from StringHolder rows. path is used for play, share and details,
 * duration is in ms and size in bytes.
 */
public class VideoListAdapter extends RecyclerView.Adapter {
    /**
     * Built once against the fragment's activity and reused for every detail dialog. setMessage
     * and setPositiveButton overwrite the previous row's values before each create.
     */
    public AlertDialog.Builder detailDialogBuilder;
    public Context context;
    /**
     * Holds the latest rename dialog, set in showRenameDialog, and stays null until the first
     * rename.
     */
    public AlertDialog dialog = null;
    /**
     * Row index of the last popup opened. It is shared by all holders, so every menu action
     * applies to the row whose popup was shown most recently.
     */
    public int selectedPosition;
    /**
     * Static, so it refers to the fragment passed to the most recently constructed adapter.
     */
    public static VideoFragment fragment;
    public ArrayList<StringHolder> videos;

    public VideoListAdapter(Context context, ArrayList<StringHolder> videos, VideoFragment videoFragment) {
        this.videos = videos;
        this.context = context;
        fragment = videoFragment;
        // The builder takes the fragment's activity as its context, not the context argument.
        this.detailDialogBuilder = new AlertDialog.Builder(fragment.getActivity());
    }

    /**
     * Caches an item's views once per inflated layout and also acts as the click listener for that
     * item's popup menu.
     */
    public class VideoViewHolder extends RecyclerView.ViewHolder implements PopupMenu.OnMenuItemClickListener {
        public View anchor;
        public RelativeLayout container;
        public TextView duration;
        public ImageView moreButton;
        public TextView size;
        public ImageView thumbnail;
        public TextView title;

        public VideoViewHolder(View view) {
            super(view);
            this.thumbnail = view.findViewById(R.id.thumb_download);
            this.title = view.findViewById(R.id.txtTitle_download);
            this.duration = view.findViewById(R.id.txtDuration_download);
            this.size = view.findViewById(R.id.txtSize_download);
            this.container = view.findViewById(R.id.relative111);
            this.anchor = view.findViewById(R.id.view_popup_anchor);
            this.moreButton = view.findViewById(R.id.item_more);
        }

        /**
         * The menu is anchored to the holder's anchor view; the view argument only supplies the
         * context for the popup theme. The position is stored so that onMenuItemClick knows which
         * row the chosen item targets.
         */
        public void showPopupMenu(View view, int position) {
            PopupMenu popupMenu = new PopupMenu(new ContextThemeWrapper(view.getContext(), R.style.MyPopupMenu), this.anchor, Gravity.NO_GRAVITY);
            popupMenu.inflate(R.menu.dow_popup_download_videos);
            popupMenu.setOnMenuItemClickListener(this);
            popupMenu.show();
            VideoListAdapter.this.selectedPosition = position;
        }

        @Override
        public boolean onMenuItemClick(MenuItem item) {
            switch (item.getItemId()) {
                case R.id.popup_video_delete:
                    showDeleteDialog(videos.get(selectedPosition), selectedPosition);
                    break;
                case R.id.popup_video_detail:
                    // The dialog message is the row's file path, and DetailOkListener receives
                    // this holder.
                    detailDialogBuilder.setMessage(videos.get(selectedPosition).path).setCancelable(false).setPositiveButton("Ok", new DetailOkListener(this));
                    AlertDialog alert = VideoListAdapter.this.detailDialogBuilder.create();
                    alert.setTitle("Video Location");
                    alert.show();
                    break;
                case R.id.popup_video_play:
                    Intent intent = new Intent(VideoListAdapter.this.context, Activity_VideoPlay.class);
                    // The path travels under the videoposition key, with videoboolean set to
                    // false.
                    intent.putExtra("videoposition", videos.get(selectedPosition).path);
                    intent.putExtra("videoboolean", false);
                    VideoListAdapter.this.context.startActivity(intent);
                    break;

                case R.id.popup_video_rename:
                    showRenameDialog(videos.get(selectedPosition), selectedPosition);
                    break;

                case R.id.popup_video_share:
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("video/*");
                    // The shared stream is a file URI built directly from path.
                    shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(videos.get(selectedPosition).path)));
                    // The chooser lets the user pick which app receives the video stream.
                    context.startActivity(Intent.createChooser(shareIntent, "Share Video !!!"));
            }
            // Returns false for every menu item, including the ones handled above.
            return false;
        }
    }

    public final void showRenameDialog(final StringHolder videoInfo, final int index) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
        final LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.downloader_custom_rename_dialog, null);
        final EditText nameEditText = view.findViewById(R.id.rename_edit);
        Button cancelButton = view.findViewById(R.id.rename_cancel);
        Button okButton = view.findViewById(R.id.rename_ok);
        String title = videoInfo.displayName;
        // file name without its extension (a name without one stays whole)
        title = title.lastIndexOf('.') < 0 ? title : title.substring(0, title.lastIndexOf('.'));
        // Example: clip.v2.mp4 becomes clip.v2, since only the text after the last dot is cut. The
        // cursor is then placed at the end of the name.
        nameEditText.setText(title);
        nameEditText.setSelection(nameEditText.getText().length());
        cancelButton.setOnClickListener(new RenameCancelListener(this));
        // The confirm listener gets the edit field, the row and the stripped title, so it can
        // compare the typed name against the old one.
        okButton.setOnClickListener(new RenameConfirmListener(this, nameEditText, videoInfo, title));
        builder.setView(view);
        builder.setCancelable(true);
        // Stored in the dialog field, which the cancel and confirm listeners can reach through the
        // adapter they receive.
        this.dialog = builder.create();
        this.dialog.show();
    }

    /**
     * Asks for confirmation. Only the Yes listener gets the row and its index; the No listener
     * gets just the adapter.
     */
    public final void showDeleteDialog(final StringHolder videoInfo, final int index) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
        AlertDialog alertDialog = builder.create();
        alertDialog.setTitle("Delete Video");
        alertDialog.setMessage("Are You Sure Want To Delete Video?");
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Yes", new DeleteConfirmListener(this, videoInfo, index));
        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "No", new DeleteCancelListener(this));
        alertDialog.show();
    }

    @Override
    public int getItemCount() {
        // Counts the list passed to the constructor, so changes to that list appear after a notify
        // call.
        return this.videos.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        VideoViewHolder videoViewHolder = (VideoViewHolder) viewHolder;
        if (this.videos != null) {
            // Each row's thumbnailPath is loaded as a file URI, with no_data_image shown while the
            // load is pending.
            Glide.with(this.context).load(Uri.fromFile(new File(this.videos.get(position).thumbnailPath))).placeholder(R.drawable.no_data_image).into(videoViewHolder.thumbnail);
            videoViewHolder.title.setText(this.videos.get(position).displayName);

            // parseLong throws NumberFormatException on a null or non-numeric duration.
            long timeInMilliSeconds = Long.parseLong(this.videos.get(position).duration);
            TextView durationView = videoViewHolder.duration;


            String secondsString;
            StringBuilder durationBuilder = new StringBuilder();
            // A fresh builder is created on each bind because Formatter appends to it; a shared
            // builder would keep text from earlier rows.
            Formatter mFormatter = new Formatter(durationBuilder, Locale.getDefault());
            // Only durations above zero and under one day (86400000 ms) are formatted. Zero,
            // negative or longer values show 00:00.
            if (timeInMilliSeconds > 0 && timeInMilliSeconds < 86400000) {

                // Example: 3725000 ms gives 3725 s, so seconds is 5, minutes is 62 % 60 = 2 and
                // hours is 1, shown as 1:02:05. For 95000 ms hours is 0, so the short form gives
                // 01:35.
                long totalSeconds = timeInMilliSeconds / 1000;
                int seconds = (int) (totalSeconds % 60);
                int minutes = (int) ((totalSeconds / 60) % 60);
                int hours = (int) (totalSeconds / 3600);

                if (hours > 0) {
                    secondsString = mFormatter.format("%d:%02d:%02d", hours, minutes, seconds).toString();
                } else {
                    secondsString = mFormatter.format("%02d:%02d", minutes, seconds).toString();
                }
            } else {
                secondsString = "00:00";
            }

            durationView.setText(secondsString);


            TextView sizeView = videoViewHolder.size;

            double unit = 1024.0;
            // size must parse as a long, or this throws.
            double size = Long.parseLong(this.videos.get(position).size);
            String temp = null;
            double kb = size / unit;
            double mb = kb / unit;
            double gb = mb / unit;
            double tb = gb / unit;
            DecimalFormat dec = new DecimalFormat("0.0");
            // Picks the largest unit whose value is strictly above 1 and prints it with one
            // decimal. For example, 5242880 bytes give mb 5.0, shown as 5.0 MB. Exactly 1048576
            // bytes give mb 1.0, which is not above 1, so the result is 1024.0 KB.
            temp = tb > 1 ? dec.format(tb).concat(" TB") : gb > 1 ? dec.format(gb).concat(" GB") : mb > 1 ? dec.format(mb).concat(" MB") : kb > 1 ? dec.format(kb).concat(" KB") : dec.format(size).concat(" B");
            sizeView.setText(temp);


            // Both listeners get the position this holder is bound to, and each rebind replaces
            // them.
            videoViewHolder.container.setOnClickListener(new VideoItemClickListener(this, position));

            videoViewHolder.moreButton.setOnClickListener(new MoreButtonClickListener(this, videoViewHolder, position));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        // attachToRoot is false because the RecyclerView adds the item view itself.
        return new VideoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.download_video_item, parent, false));
    }
}

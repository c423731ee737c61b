/*
 * Backs the image status grid with a list of file paths. Each row shows a Glide thumbnail and the
 * file name, and its more button opens a popup menu. Opening the menu records the row in pos, and
 * onMenuItemClick reads pos to view, save or share that file. Saving copies the file into a fixed
 * download folder unless its name already appears in a stored preference string.
 * StatusImageFragment's load task fills and clears the list from outside.
 */
package app.status.adapter;

import app.util.AppHelper;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.support.v7.view.ContextThemeWrapper;
import android.support.v7.widget.PopupMenu;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.status.fragment.StatusImageFragment;

import com.bumptech.glide.Glide;
import com.valbebex.songdownloader.allvideodownloader.Download_Activity.Image_View_Activity;
import com.valbebex.songdownloader.allvideodownloader.R;

import java.io.File;
import java.util.ArrayList;

public class ImageStatusAdapter extends BaseAdapter implements PopupMenu.OnMenuItemClickListener {
    /**
     * Absolute file paths, one per row; getCount, getItem and getView read it by index.
     */
    public ArrayList<String> paths = new ArrayList<>();
    /**
     * The row whose menu was opened last. Every menu action uses this, not anything taken from the
     * MenuItem.
     */
    public int pos;

    public Context context;
    public final StatusImageFragment fragment;

    public ImageStatusAdapter(StatusImageFragment statusImageFragment, Context context) {
        fragment = statusImageFragment;
        this.context = context;
    }

    public int getCount() {
        return paths.size();
    }

    public Object getItem(int i) {
        return paths.get(i);
    }

    public long getItemId(int i) {
        return 0;
    }

    public View getView(final int i, View view, ViewGroup viewGroup) {
        View row;
        // Reuses a recycled row when one is given. The thumbnail, title and click listener are all
        // rebound below, so nothing from the previous path shows.
        if (view == null) {
            row = fragment.getActivity().getLayoutInflater().inflate(R.layout.downloader_status_img, null);
        } else {
            row = view;
        }
        ImageView imageView = row.findViewById(R.id.image_status);
        Glide.with(fragment.getActivity()).load(Uri.fromFile(new File(paths.get(i)))).placeholder(R.drawable.no_data_image).into(imageView);
        final ImageView moreButton = row.findViewById(R.id.whtsapp_more_img);
        ((TextView) row.findViewById(R.id.image_status_title)).setText(new File(paths.get(i)).getName());
        // A new listener on each bind captures this row's current position, so a recycled view
        // opens the menu for the path it now shows.
        moreButton.setOnClickListener(new ImageMoreClickListener(this, i, moreButton));
        return row;
    }

    public static void openMenuFor(ImageStatusAdapter adapter, View anchor, int position, ImageView moreButton) {
        adapter.showPopupMenu(anchor, position, moreButton);
    }

    /**
     * The clicked view only supplies the themed context; the menu is anchored to moreButton.
     */
    public final void showPopupMenu(View view, int position, ImageView moreButton) {
        ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(view.getContext(), R.style.MyPopupMenu);
        PopupMenu popupMenu = new PopupMenu(contextThemeWrapper, moreButton, Gravity.NO_GRAVITY);
        popupMenu.inflate(R.menu.dow_popup_whtsapp_status_img);
        popupMenu.setOnMenuItemClickListener(this);
        popupMenu.show();
        // Item clicks arrive later through the listener, so they read this position.
        pos = position;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.popup_action_view) {
            Intent intent = new Intent(context, Image_View_Activity.class);
            intent.putExtra("imgposition", paths.get(pos));
            intent.putExtra("downloadmyimage", true);
            context.startActivity(intent);
        } else if (itemId == R.id.popup_action_save) {
            try {
                // The target is the fixed download folder plus the source file's own name.
                String targetPath = String.valueOf(new File("/storage/emulated/0/Video Downloader HD/" + new File(paths.get(pos)).getName()));
                File file = new File(paths.get(pos));
                SharedPreferences sharedPreferences = context.getSharedPreferences("checkstatusimage", Context.MODE_PRIVATE);
                String savedNames = sharedPreferences.getString("statusimage", "");
                if (savedNames != null) {
                    // This is a substring test on the whole stored string. Any stored text
                    // containing this file's name counts as already saved, and no copy is made.
                    if (savedNames.contains(file.getName())) {
                        Toast.makeText(context, "Image Alredy Downloaded !!!", Toast.LENGTH_SHORT).show();
                    } else {
                        AppHelper.copyFile(false, file, targetPath, context);
                        Toast.makeText(context, "Image Download !!!", Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (itemId == R.id.popup_action_share) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/*");
            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(paths.get(pos))));
            context.startActivity(Intent.createChooser(shareIntent, "Share Image !!!"));
        }
        // Returns false for every item, so the click is reported as not consumed.
        return false;
    }

}

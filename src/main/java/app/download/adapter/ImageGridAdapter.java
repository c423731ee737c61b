/*
 * Backs a grid view with the list of image holders it is given. The list is shared with the
 * caller, so changes made there show once the grid refreshes. getView reuses a recycled cell or
 * inflates a new one, then has Glide load the file at the holder's path into it.
 */
package app.download.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.valbebex.songdownloader.allvideodownloader.R;

import java.io.File;
import java.util.ArrayList;

import app.download.fragment.ImageFragment;
import app.io.channel.StringHolder;

/**
 * Grid of downloaded images; each cell shows the file at the row's path path.
 */
public class ImageGridAdapter extends BaseAdapter {
    public final ImageFragment fragment;
    public final Context context;
    public final ArrayList<StringHolder> images;

    public ImageGridAdapter(ImageFragment fragment, Context context, ArrayList<StringHolder> images) {
        this.fragment = fragment;
        this.context = context;
        this.images = images;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Object getItem(int position) {
        return images.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they change whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is reused as it is; only a fresh one needs inflating, with attachToRoot
        // false because the grid adds the cell itself.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.download_image_item, parent, false);
        }
        ImageView imageView = convertView.findViewById(R.id.img_download_item);
        // Glide shows the placeholder drawable until the file has loaded, and loading into a
        // reused view replaces the request left over from that view's previous position.
        Glide.with(context).load(new File(images.get(position).path)).placeholder(R.drawable.no_data_image).into(imageView);
        return convertView;
    }
}

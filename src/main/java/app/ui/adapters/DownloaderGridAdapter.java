/*
 * Grid adapter that shows one cell per title and pairs each of the first four positions with a
 * fixed icon; items carry no objects or distinct ids.
 */
package app.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valbebex.songdownloader.allvideodownloader.R;

import java.util.ArrayList;

public class DownloaderGridAdapter extends BaseAdapter {

    public Context context;
    /**
     * getCount follows this list's size; cells past index 3 get no icon or title set in getView.
     */
    public final ArrayList<String> titles;

    public DownloaderGridAdapter(final Context context, final ArrayList<String> titles) {
        this.context = context;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        return this.titles.size();
    }

    @Override
    public Object getItem(final int position) {
        // Returns null for every position, so the adapter exposes no item objects.
        return null;
    }

    @Override
    public long getItemId(final int position) {
        // Every item has id 0, so ids cannot tell cells apart.
        return 0;
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        final LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = convertView;
        // Only a null convertView is inflated; otherwise the recycled cell is reused.
        if (convertView == null) {
            // Inflated with no parent, so the grid's layout params are not applied to the item
            // root at inflation.
            view = inflater.inflate(R.layout.downloader_grid_screen_item, null);
        }
        // A recycled cell gets this position's icon and title.
        final TextView textView = view.findViewById(R.id.grid_text);
        final ImageView imageView = view.findViewById(R.id.grid_image);
        // Each branch pairs a fixed drawable with the title at the same index; position 2, for
        // example, shows btn_whatsapp with titles.get(2).
        if (position == 0) {
            imageView.setImageResource(R.drawable.btn_vimeo);
            textView.setText(this.titles.get(0));
        }
        if (position == 1) {
            imageView.setImageResource(R.drawable.btn_dailymotion);
            textView.setText(this.titles.get(1));
        }
        if (position == 2) {
            imageView.setImageResource(R.drawable.btn_whatsapp);
            textView.setText(this.titles.get(2));
        }
        if (position == 3) {
            imageView.setImageResource(R.drawable.btn_mydownload);
            textView.setText(this.titles.get(3));
        }
        return view;
    }

}

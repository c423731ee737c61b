/*
 * Base adapter that adds one status row after a subclass's content rows. Subclasses supply the
 * content count, view types, holders and binding, and this class adds a loading, error or footer
 * row chosen from loadState and hasMore. Content view types must be 0 or more, because negative
 * types are routed to the built-in status rows. Binding the footer calls the listener's
 * onMoreRequested, which drives paging; callers change loadState and hasMore and then notify the
 * adapter.
 */
package app.util;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valbebex.songdownloader.allvideodownloader.R;

/**
 * A RecyclerView adapter of content rows followed by one extra row that depends on loadState and
 * hasMore: a loading row (state 3), an error row (state 2), or, once loaded (state 1), a footer
 * that asks the DataLoadListener for more while hasMore is set.
 */
public abstract class BaseCardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int TYPE_FOOTER = -1;
    public static final int TYPE_LOADING = -2;
    public static final int TYPE_ERROR = -3;

    public Context context;
    public DataLoadListener loadListener;
    /** 1 loaded, 2 failed, 3 loading. */
    public int loadState = 3;
    public boolean hasMore = false;

    public BaseCardAdapter(Context context, DataLoadListener loadListener) {
        this.context = context;
        this.loadListener = loadListener;
    }

    public abstract int getContentCount();

    public abstract int getContentViewType(int position);

    public abstract RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindContentViewHolder(RecyclerView.ViewHolder holder, int position);

    @Override
    public int getItemCount() {
        // Example: 10 content rows with loadState 1 and hasMore false give 10 items; while
        // loading, after a failure, or with more pages to fetch there are 11.
        return getContentCount() + (loadState != 1 || hasMore ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (position < getContentCount()) {
            return getContentViewType(position);
        }
        if (loadState == 2) {
            return TYPE_ERROR;
        }
        // A loaded list with hasMore set ends up here and gets the footer.
        return loadState == 3 ? TYPE_LOADING : TYPE_FOOTER;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType >= 0) {
            return onCreateContentViewHolder(parent, viewType);
        }
        // The footer also uses the loading layout, so it looks like a spinner while the next page
        // is requested.
        View row = LayoutInflater.from(parent.getContext()).inflate(viewType == TYPE_ERROR
                ? R.layout.downloader_list_error : R.layout.downloader_list_loading, parent, false);
        RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(row) { };
        // Status rows span the full width when the list is a staggered grid.
        trackHolder(holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position < getContentCount()) {
            onBindContentViewHolder(holder, position);
        } else if (holder.getItemViewType() == TYPE_FOOTER && loadListener != null) {
            // The footer came into view: the end of the list is reached.
            loadListener.onMoreRequested();
        }
    }

    /** Lets a row span the whole width when the list is a grid. */
    public void trackHolder(RecyclerView.ViewHolder holder) {
        ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
        if (params instanceof StaggeredGridLayoutManager.LayoutParams) {
            ((StaggeredGridLayoutManager.LayoutParams) params).setFullSpan(true);
        }
    }

    public interface DataLoadListener {
        void onMoreRequested();
    }
}

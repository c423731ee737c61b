/*
 * Forwards a tap on a list row to the adapter's itemClickListener, passing a null parent, the
 * row's view, the position captured when the row was bound and an id of 0.
 */
package app.posts.list;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class PostClickListener implements View.OnClickListener {
    public final PostAdapter adapter;
    public final RecyclerView.ViewHolder holder;
    public final int position;

    public PostClickListener(PostAdapter adapter, RecyclerView.ViewHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        adapter.itemClickListener.onItemClick(null, holder.itemView, position, 0);
    }
}

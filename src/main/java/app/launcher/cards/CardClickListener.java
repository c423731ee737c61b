/*
 * Handles a tap on a card by looking up the TabItem at the holder's current adapter position and
 * opening its fragment class with its arguments through News_HolderActivity.
 */
package app.launcher.cards;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import app.launcher.cards.host.CardsFragment;
import app.tabs.menu.TabItem;

import com.valbebex.songdownloader.allvideodownloader.Downloader_All_News.News_HolderActivity;

public class CardClickListener implements View.OnClickListener {
    public final RecyclerView.ViewHolder holder;
    public final CardAdapter adapter;

    public CardClickListener(CardAdapter adapter, RecyclerView.ViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // The host activity comes from the adapter's listener, which must be a CardsFragment.
        CardsFragment listener = (CardsFragment) adapter.listener;
        TabItem tab = adapter.cards.get(holder.getAdapterPosition());

        News_HolderActivity.launch(listener.getActivity(),
                tab.fragmentClass,
                tab.args);
    }
}
